/*
 * Activity base that shows the unpacked index.html from MoreGamesSettings.filesPath in a WebView
 * with JavaScript on and a BannerAdBridge registered as bannerAd, plus a close button. Subclasses
 * provide closeImage through initContent and the close action through closePage. The bitmap is
 * recycled when the activity is destroyed.
 */
package com.solbelor.bannerad.moregames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solbelor.bannerad.AppResources;
import com.solbelor.bannerad.moregames.settings.MoreGamesSettings;

public abstract class MoreGamesPage extends Activity
{
	private WebView webView;
	private ImageView closeButton;
	protected Bitmap closeImage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
            
        setContentView(AppResources.layout.more_games);

        // Must run before the button is set up, because closeImage is read right after it.
        initContent();

        closeButton = (ImageView) findViewById(AppResources.id.close_button);
        closeButton.setImageBitmap(closeImage);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
                closePage();
			}
		});
		
		initWebView();
	}

	private void initWebView()
	{
		this.webView = (WebView) this.findViewById(AppResources.id.web_view);
		
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Registered before loadUrl so scripts in the page find bannerAd when it loads.
		webView.addJavascriptInterface(new BannerAdBridge(getApplicationContext()), "bannerAd");

		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setSupportZoom(false);
		
		// Relies on filesPath having been set earlier in the process, as
		// DefaultPage.checkIndexExists does.
		final String path = "file:///"
		                	+ MoreGamesSettings.filesPath 
		                	+ "/.publisher" 
		                	+ "/moregames" 
		                	+ "/index.html";
		
		System.err.println("[ZIP]webview url= " + path);
		webView.loadUrl(path);
		
		webView.requestFocus(); 
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if ( null != closeImage && !closeImage.isRecycled() )
		{
		    closeImage.recycle();
		}
	}
	
	@Override
	public void onBackPressed()
	{
	    // Back ends the activity directly, without calling closePage.
	    finish();
	}

	abstract public void initContent();
	abstract public void closePage();
	
}
