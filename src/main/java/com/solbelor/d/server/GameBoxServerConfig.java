package com.solbelor.d.server;

public class GameBoxServerConfig extends ServerConfig
{
	/**
	 * A solbelor.server value must end with "/", because "gamebox-server/" is appended directly.
	 */
	protected String	baseUrl			= System.getProperty("solbelor.server", "http://gamebox.example:8080/") + "gamebox-server/";

	@Override
	public String getBaseUrl()
	{
		return baseUrl;
	}

	@Override
	public String getContentType()
	{
		return "text/json";
	}

	@Override
	public String getCharset()
	{
		return "UTF-8";
	}
}
