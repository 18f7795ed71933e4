/*
 * Keeps ad and analytics settings in static fields whose defaults stay in use until a plain-text
 * config fetched over HTTP is parsed. setConfigPath stores the activity and default AdMob id and
 * builds the config URL, so it is expected to run before loadAds. loadAds fetches on a background
 * thread, reads six lines in fixed order and hands each to its own parser; each parser swallows
 * its errors, so a bad line only keeps the earlier values for that line. The outcome goes to
 * loadHandler as message 0 or 1, which notifies BannerAdListeners, the LoadListener and the
 * FinishListener on the handler's thread. initAnalytics, startSession and endSession drive the
 * analytics services separately.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.apps.analytics.h;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/* 
 * This class is used to load the configuration file from the web server;
 * if loading fails, the values set by the developer stay in use.
 */
public class AdConfig {
	
	/**
	 * Checked only by loadAds and notifyPause; nothing here clears it once set.
	 */
	public static boolean disabled = false;
	
	//disable all advertisement.
	public static void disable() {
		disabled = true;
	}
	
	/**
	 * These switches default to on and are overwritten by parseSwitches.
	 */
	public static boolean isEnableAd = true;
	public static boolean isEnableLocale = true;
	public static boolean isEnableSlide = true;
	//using the server settings or local default
	public static boolean useLocalDefault = true;
	
	public static String defaultAdmobId;
	
	public static float offerWallTapjoyWeight = 0;
	public static float offerWallSponspayWeight = 1f;
	
	/**
	 * These stay 0 or null until the config is parsed.
	 */
	public static float mobsageWeight;
	public static String mobsageId;
	
	public static float smartmadRate;
	public static String smartmadId;
	
	public static float admobRate;
	public static String admobId;
	
	//a backup config for admob
	public static float fallbackAdmobRate;
	public static String fallbackAdmobId;
	
	//notified once the configuration has been loaded
	private static ArrayList<BannerAdListener> listeners = new ArrayList<BannerAdListener>();
	/**
	 * Static reference handed to every listener's initAds.
	 */
	public static Activity activity;
	private static String configPath = "";
	
	//sixth line of the configuration file, kept unparsed
	public static String extraConfig;
	
	/**
	 * Only the private setConfigPath sets this, and the public overloads pass null.
	 */
	private static LoadListener loadListener;
	
	public static int defaultDelay = 600;
	public static int defaultCreateType = 1;
	
	public static int createTypeTwo = 2;
	public static int createTypeThree = 3;
	
	/**
	 * Copied from the defaults when the class initializes, so later changes to defaultDelay or
	 * defaultCreateType do not reach these.
	 */
	public static int shortcutCreateTypeCn = defaultCreateType;
	public static int shortcutDelayCn = defaultDelay;
	
	public static int shortcutCreateType = defaultCreateType;
	public static int shortcutDelay = defaultDelay;
	
	/**
	 * Both public setConfigPath overloads force this to true.
	 */
	public static boolean autoLoad = false;
	
	//whether we use google analytics, tapjoy and flurry
	private static boolean analyticsEnabled;
	private static boolean tapjoyEnabled;
	private static boolean flurryEnabled;
	
	private static String analyticsKey = null;
	private static String tapjoyAppId = null;
	private static String tapjoyAppSecret = null;
	private static String flurryKey = null;
	
	private static h analyticsTracker ;

	/**
	 * A static Handler built without a Looper, so it is bound to the thread that first initializes
	 * AdConfig; listener callbacks run there.
	 */
	private static Handler loadHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
			
			case 0:
				AdLog.info("Load Success!");
				//when ad loading completed
				if(autoLoad) {
					
					// Listeners are told first, then loadListener, then finishListener.
					notifyListeners();
					
					if(loadListener != null) {
						
						loadListener.onFinished();
					}
					
					if(finishListener != null) {
						
						finishListener.onDone();
					}
				}
				
				break;
				
			case 1:
				
				if(loadListener != null) {
					
					// The failure message is logged only when a loadListener is set.
					AdLog.info("Load Failed!");
					
					loadListener.onFinished();
				}
				
				if(finishListener != null) {
					
					finishListener.onDone();
				}
				
				break;
			}
		}
	};
	
	private static FinishListener finishListener;

	public static void addListener(BannerAdListener listener){
		
		// Duplicates are kept, so a listener added twice gets initAds twice.
		listeners.add(listener);
	}
	
	private static void setConfigPath(Activity act, String defaultAdmobId, String configName,
			boolean autoLoad, LoadListener loadListener) {
		
		AdConfig.loadListener = loadListener;	
		AdConfig.autoLoad = autoLoad;
		AdConfig.defaultAdmobId = defaultAdmobId;
		AdConfig.activity = act;
		
		// The base comes from the solbelor.server system property, with a built-in default when it
		// is unset. For configName "game1", the path is that base followed by "felad/game1.txt".
		AdConfig.configPath = System.getProperty("solbelor.server", "http://ads.example/") + "felad/" + configName + ".txt";
	}
	
	public static void setConfigPathNoCallback(Activity act, String defaultAdmobId, String configName, boolean autoLoad) {
		
		//the given autoLoad flag is not used, auto loading is always switched on
		setConfigPath(act, defaultAdmobId, configName, true, null);
	}
	
	public static void setConfigPath(Activity act, String defaultAdmobId, String configName) {
		
		setConfigPathNoCallback(act, defaultAdmobId, configName, true);
	}
	
	//call advertisement loading manually
	public static void loadAds() {
		
		if(disabled)
			return;
		
		// The network work runs off the caller's thread, and its callbacks only post to
		// loadHandler.
		new Thread() {
			
			public void run() {
				
				loadConfig(new ConfigLoadListener() {
					
					@Override
					public void onSuccess() {
						
						AdConfig.useLocalDefault = false;
						
						if(loadHandler != null)
							loadHandler.sendEmptyMessage(0);
					}
					
					@Override
					public void onFailure() {
						
						AdConfig.useLocalDefault = true;

						if(loadHandler != null)
							loadHandler.sendEmptyMessage(1);
					}
				});
			}
			
		}.start();
	}
	
	private static void notifyListeners(){
		
		for(BannerAdListener listener : listeners){
			listener.initAds(activity);
		}
	}
	
	private static void loadConfig(ConfigLoadListener loadListener) {
		
		try {
			
			// The whole response is read into a string and then split into lines. readLine returns
			// null when the file is shorter, and each parser then fails inside its own try and
			// keeps its previous values.
			BufferedReader content = new BufferedReader(new StringReader(fetchConfig(configPath)));

			String switchesLine = content.readLine();
			String mobsageLine = content.readLine();
			String admobLine = content.readLine();
			String offerWallLine = content.readLine();
			String shortcutLine = content.readLine();
			String extraLine = content.readLine();
			// Logs the fifth (shortcut) line.
			AdLog.error("line5:" + shortcutLine);
			
			parseSwitches(switchesLine);
			parseMobsage(mobsageLine);
			parseAdmob(admobLine);
			parseOfferWall(offerWallLine);
			parseShortcut(shortcutLine);
			extraConfig = extraLine;

		    logDebugInfo();
		    
			// Reached even when some parsers failed, since they catch their own errors; only fetch
			// or read errors lead to onFailure.
			if(loadListener != null)
				loadListener.onSuccess();
			
		} catch (Exception e) {
			
			AdLog.error("Load Config Failed!");
			e.printStackTrace();
			AdLog.error(e.getMessage());
			
			if(loadListener != null)
				loadListener.onFailure();
		}
	}
	
	//parse the string of switches, usually the first line
	private static void parseSwitches(String str) {
		
		try {
			
			// Format is "ad;locale[;slide]" with 1 meaning on. For example, "1;0;1" gives ad on,
			// locale off and slide on, and "1;0" leaves isEnableSlide as it was.
			String[] line = str.split(";");

			// If line[1] fails to parse, isEnableAd has already been updated.
			isEnableAd = Integer.parseInt(line[0]) == 1;
			isEnableLocale = Integer.parseInt(line[1]) == 1;
			
			if(line != null && line.length > 2) {
				
				isEnableSlide = Integer.parseInt(line[2]) == 1;
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	//parse the string content of mobsage, usually the second line
	private static void parseMobsage(String str) {
		
		try {
			
			// Format is "weight:id;rate:id". For example, "0.3:abc;0.2:def" sets mobsageWeight
			// 0.3, mobsageId "abc", smartmadRate 0.2 and smartmadId "def". Only the text between
			// the first and second colon becomes the id.
			String[] line = str.split(";");
		
			String[] twolines = line[0].split(":");
			mobsageWeight = Float.parseFloat(twolines[0]);
			mobsageId = twolines[1];
			
			twolines = line[1].split(":");
			smartmadRate = Float.parseFloat(twolines[0]);
			smartmadId = twolines[1];

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}


	// parse the string content of admob, usually the third line
	private static void parseAdmob(String str) {

		try {

			// Format is "rate:id[;rate:id]"; without a second segment, the fallback values keep
			// their earlier contents.
			String[] line = str.split(";");
			String[] twolines = line[0].split(":");

			admobRate = Float.parseFloat(twolines[0]);
			admobId = twolines[1];
			
			if(line.length > 1) {
				
				twolines = line[1].split(":");
				
				fallbackAdmobRate = Float.parseFloat(twolines[0]);
				fallbackAdmobId = twolines[1];
			}
			
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	//parse offerwall configuration info, sponspay and tapjoy
	private static void parseOfferWall(String str) {
		
		try {
			
			// Format is "tapjoyWeight;sponspayWeight", for example "0.4;0.6".
			String[] line = str.split(";");
			
			offerWallTapjoyWeight = Float.parseFloat(line[0]);
			offerWallSponspayWeight = Float.parseFloat(line[1]);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			AdLog.error(e.getMessage());
		}
	}
	
	//parse the shortcut settings, usually the fifth line
	private static void parseShortcut(String str) {
		
		try {
			
			// Format is "type:delay;type:delay", with the first pair for the China locale and the
			// second for all others. For example, "2:300;1:600" sets type 2 and delay 300 for CN,
			// and type 1 and delay 600 otherwise.
			String[] line = str.split(";");
			String[] lineCn = line[0].split(":");
			String[] lineEn = line[1].split(":");
			
			shortcutCreateTypeCn = Integer.parseInt(lineCn[0]);
			shortcutDelayCn = Integer.parseInt(lineCn[1]);
			
			shortcutCreateType = Integer.parseInt(lineEn[0]);
			shortcutDelay = Integer.parseInt(lineEn[1]);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			AdLog.error(e.getMessage());
		}
	}
	
	//judge whether the default locale's country is China
	public static boolean isChinaLocale() {
		
		String locale = Locale.getDefault().getCountry();
		
		if(locale == null)
			return false;
		
		return locale.equals("CN");
	}
	
	public static void notifyPause(){
		
		if(disabled)
			return;
		
		if(listeners != null){
			
			for(BannerAdListener listener : listeners){
				listener.pauseAds();
			}
		}
	}
	
	//store the analytics keys and start tapjoy and google analytics
	public static void initAnalytics (Context context, final String analyticsKey,
									  String tapjoyAppId, String tapjoyAppSecret, String flurryKey) {
		
		// The keys are stored even when they are empty.
		AdConfig.analyticsKey= analyticsKey;
		AdConfig.tapjoyAppId = tapjoyAppId;
		AdConfig.tapjoyAppSecret = tapjoyAppSecret;
		AdConfig.flurryKey = flurryKey;
		
		analyticsEnabled = true;
		tapjoyEnabled = true;
		flurryEnabled = true;
		
		// A null or empty key turns off that service. Tapjoy checks only the app id, and the
		// secret is passed on as it is.
		if(tapjoyAppId == null || tapjoyAppId.equals("")) 
			tapjoyEnabled = false;

		if(flurryKey == null || flurryKey.equals("")) 
			flurryEnabled = false;
		
		if(analyticsKey == null || analyticsKey.equals("")) 
			analyticsEnabled = false;
		
		if(tapjoyEnabled)
			com.tapjoy.b.a(context, tapjoyAppId, tapjoyAppSecret);

		if(analyticsEnabled) {
			
			// The tracker is created only here, and startSession uses it only while
			// analyticsEnabled is true.
			analyticsTracker = h.a();
			
			analyticsTracker.a(analyticsKey, context);
		}
	}

	//used to start one session of analytics and flurry
	public static void startSession(Context context) {
		
		// Runs only when initAnalytics got a non-empty flurry key.
		if(flurryEnabled) 
			com.flurry.android.f.a(context, flurryKey);

		if(analyticsEnabled) {

			analyticsTracker.a("/gameScreen");
			analyticsTracker.b();
			analyticsTracker.d();
		}
	}
	
	//call this to end the session
	public static void endSession(Context context) {
		
		if(flurryEnabled) 
			com.flurry.android.f.a(context);
	}
	
	//fetch configuration file from web server
	private static String fetchConfig(String urlstr) throws URISyntaxException, IOException, Exception {
		
		URI url = new URI(urlstr);
		
		HttpGet getRequest = new HttpGet(url);
		
		getRequest.setHeader("Content-Type" , "text/json");
		getRequest.setHeader("Content-Encoding" , HTTP.UTF_8);
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(getRequest);
		
		String data = "";

		// A status other than 200 aborts the request and throws an IOException with that status;
		// loadConfig turns this into onFailure.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			
			getRequest.abort();
			
			throw new IOException("Network Error:" + response.getStatusLine() + ",Error Code:"
					+ response.getStatusLine().getStatusCode());
		}
						
		// EntityUtils decodes with the entity's charset, or ISO-8859-1 when the entity names none.
		data = EntityUtils.toString(response.getEntity());
		
		return data;
	}
	
	private static void logDebugInfo() {
		
		// Written through AdLog.error, so it shows only while AdLog.debug is true.
		AdLog.error("===================== DEBUG START ==================");
		AdLog.error("isEnableLocale:" + isEnableLocale);
		AdLog.error("isEnableAd:" + isEnableAd);
		AdLog.error("mobsageId:" + mobsageId);
		AdLog.error("mobsageWeight:" + mobsageWeight);
		AdLog.error("smartmadId:" + smartmadId);
		AdLog.error("smartmadRate:" + smartmadRate);
		AdLog.error("admobId:" + admobId);
		AdLog.error("defaultAdmobId:" + AdConfig.defaultAdmobId);
		AdLog.error("admobRate:" + admobRate);
		AdLog.error("configFilePath:" + configPath);
		AdLog.error("offerWallTapjoyWeight:" + offerWallTapjoyWeight);
		AdLog.error("offerWallSponspayWeight:" + offerWallSponspayWeight);
		AdLog.error("shotcutCreateTypeCN:" + shortcutCreateTypeCn);
		AdLog.error("shotcutDelayCN:" + shortcutDelayCn);
		AdLog.error("shotcutCreateType:" + shortcutCreateType);
		AdLog.error("shotcutDelay:" + shortcutDelay);
		AdLog.error("===================== DEBUG END ==================");
	}

}
