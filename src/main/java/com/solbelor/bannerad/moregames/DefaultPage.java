/*
 * Activity base that, on creation, shows either the unpacked offline page or a fallback page, then
 * asks the server in the background for a newer page zip. Download state lives in PrefsStore under
 * zip_tag, version_code, first_install, download_tag and file_name, plus the static
 * MoreGamesSettings fields. checkIndexExists must run before downloadZip because it sets
 * MoreGamesSettings.filesPath, which the download path is built from. Subclasses supply unzipPages
 * and showFallbackPage.
 */
package com.solbelor.bannerad.moregames;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.solbelor.bannerad.moregames.settings.MoreGamesSettings;
import com.solbelor.net.api.ApiClient;
import com.solbelor.d.notice.BannerItem;
import com.solbelor.d.exception.ApiException;
import com.solbelor.util.AppConfig;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.FileDownloader;
import com.solbelor.util.prefs.PrefsStore;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public abstract class DefaultPage extends Activity
{
	/**
	 * Version of the last downloaded zip, 0 when none; loaded in onCreate, then read and
	 * overwritten by the download thread.
	 */
	private int versionCode = 0;
	private boolean sdcardMounted = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if ( AppConfig.isAmazon() )
		{
			showFallbackPage();
		}
		else
		{
			// Without mounted external storage, no index check and no download happen on this
			// launch.
			this.sdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			
			if (sdcardMounted)
			{
				boolean zipTag = PrefsStore.getBoolean(getApplicationContext(), "zip_tag", false);
				this.versionCode = PrefsStore.getInt(getApplicationContext(), "version_code", 0);
	            MoreGamesSettings.firstInstall = PrefsStore.getBoolean(getApplicationContext(), "first_install", true);
		
				System.err.println("[ZIP]default page->first: zip_tag = " 
		        		+ zipTag 
		        		+ " versionCode = " 						
		        		+ this.versionCode
		        		+ " isFirstInstall = " + MoreGamesSettings.firstInstall);
				// zipTag and versionCode were read before this call, so a prefs reset it performs
				// is only seen on a later launch.
				if (checkIndexExists())
				{
					// unzipPages runs only when index.html exists and zip_tag is true; both other
					// cases show the fallback.
					if (zipTag)
						unzipPages();
					else
						showFallbackPage();
				}
				else
				{
					showFallbackPage();
				}
				
	            // Runs whichever page was shown, so the server is checked on every launch with
	            // mounted storage.
	            downloadZip();
			}
			else
			{
				showFallbackPage();
				System.err.println("[ZIP]no sdcard");
			}
		}
	}
	
	public void downloadZip() 
	{
		new Thread()
	    {
	        @Override
	        public void run()
	        {	    	
	        	String deviceId = DeviceInfo.getDeviceSerial(DefaultPage.this);
	    		String lang = Locale.getDefault().getDisplayLanguage();
	    		String country = Locale.getDefault().getCountry();
	    		int os = Build.VERSION.SDK_INT;
	    		String packageName = getPackageName();
	    		
		        BannerItem bannerItem = null;
		        try
				{
					// Called on this worker thread; lang is the language's display name rather
					// than its code.
					bannerItem = ApiClient.instance.fetchMoreGames(
							deviceId, 
							lang,
							country,
							os,
							packageName);
		        	System.err.println("[ZIP]download serve info->vesionCode = " 
		        			+ bannerItem.versionCode
		        			+ " fileName = "
		        			+ bannerItem.fileName
		        			+ " link = "
		        			+ bannerItem.downloadUrl);
				} 
				catch (ApiException e1) 
				{
					e1.printStackTrace();
					// An API failure leaves every stored pref unchanged.
					return;
				}

				// Example: stored 3 and server 5 downloads; server 3 or server 0 does nothing, so
				// a server version of 0 never triggers a download.
				if ((bannerItem.versionCode > 0) && (versionCode < bannerItem.versionCode))
				{
					System.err.println("[ZIP]begin to download!");
					try 
					{
						final String filePath = MoreGamesSettings.filesPath 
					        					+ "/.publisher"
					        					+ "/zip" 
					        					+ "/" 
					        					+ bannerItem.fileName;
						System.err.println("[ZIP]download file path = " + filePath);
						FileDownloader.download(
												bannerItem.downloadUrl, filePath, true);
						// Version, file name and download_tag are stored only after download
						// returns without an IOException.
						versionCode = bannerItem.versionCode;
						PrefsStore.putInt(getApplicationContext(), "version_code", versionCode);
						PrefsStore.putString(getApplicationContext(), "file_name", bannerItem.fileName);
						PrefsStore.putBoolean(getApplicationContext(), "download_tag", true);
						System.err.println("[ZIP]download end: fileName = " 
											+ PrefsStore.getString(getApplicationContext(), "file_name", "") 
											+ " versionCode = " 
											+ PrefsStore.getInt(getApplicationContext(), "version_code", 0)
											+ " download_tag = "
											+ PrefsStore.getBoolean(getApplicationContext(), "download_tag", false));
						
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						System.err.println("[ZIP]download failure!");
						// version_code keeps its old value here, so the next launch compares
						// against it and tries the download again.
						PrefsStore.putBoolean(getApplicationContext(), "download_tag", false);
					}
				}
	        }
	    }.start();
	}
	
	/**
	 * Get the app's own files path, which other apps cannot write to
	 */
    private String getFilesPath()
    {
    	return getFilesDir().toString();
    }
	
	/**
	 * Checks whether the offline page (index.html) exists; when it is missing
	 * and this is not the first install, the stored download state is reset.
	 * 
	 * @return true if index.html exists
	 */
	public boolean checkIndexExists()
	{
		// Side effect: sets the shared static path that downloadZip and MoreGamesPage build their
		// file paths from.
		MoreGamesSettings.filesPath = getFilesPath();

		boolean ret = false;
		try
			{
				ret = new File(MoreGamesSettings.filesPath  + "/.publisher" +"/moregames" + "/index.html").exists();
				
				System.err.println("[ZIP]check index.html is exist? = " + ret);
				if(!ret){
					if (MoreGamesSettings.firstInstall)
	                {
						System.err.println("first download && unzip");
					}
					else
					{
						// If the index is missing after an earlier install, all five prefs return
						// to first-install values, so version_code 0 lets any server version above
						// 0 download again.
						PrefsStore.putBoolean(getApplicationContext(), "first_install", true);
						PrefsStore.putBoolean(getApplicationContext(), "zip_tag", false);
						PrefsStore.putInt(getApplicationContext(), "version_code", 0);
						PrefsStore.putBoolean(getApplicationContext(), "download_tag", false);
						PrefsStore.putString(getApplicationContext(), "file_name", "");
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure counts as no index, which sends onCreate to the fallback page.
				ret = false;
			}

		return ret;
	}
	
	abstract public void unzipPages();
	abstract public void showFallbackPage();
}
