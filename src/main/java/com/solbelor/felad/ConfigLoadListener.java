package com.solbelor.felad;

//told by loadConfig whether the configuration file was fetched and read
public interface ConfigLoadListener {
	
	public void onSuccess();
	
	public void onFailure();
}
