/*
 * Hosts the game's GL view and wires ads, analytics, offer walls, payments and notification
 * sessions around it. The framework hooks initSettings, initGameView, shortLoad, loadResources and
 * onResourcesLoaded set up the engine, the views and the game. The public ad, loading-indicator
 * and offer-wall methods only post numbered messages to messageHandler, which changes the views on
 * the main thread. Coins from offer walls and stars from purchases go into GameManager.playerData,
 * or into preferences when that data is not loaded yet. onStart and onStop open and close the ad
 * and notification sessions, and pause and resume control the sound.
 */
package com.solbelor.newslash2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;
import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.bannerad.SlideAd;
import com.solbelor.bannerad.links.AdActionHandler;
import com.solbelor.felad.AdConfig;
import com.solbelor.glengine3d.EngineConfig;
import com.solbelor.glengine3d.core.graphics.GLRenderer;
import com.solbelor.glengine3d.core.sound.SoundManager;
import com.solbelor.glengine3d.display.Screen;
import com.solbelor.glengine3d.framework.GameCallback;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.newslash2.analytics.EventLogger;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.model.IapConfig;
import com.solbelor.offerwall.gl3d.FTOfferWallActivity;
import com.solbelor.offerwall.gl3d.OfferWallLauncher;
import com.solbelor.pay.PayItem;
import com.solbelor.pay.PayUtil;
import com.solbelor.util.AppConfig;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.StringUtil;
import com.solbelor.util.prefs.PrefsStore;
import com.ralrorix.ad.RalrorixAdsManager;
import com.tapjoy.e;

import rewards.sdk.core.NotificationSettings;
import rewards.sdk.core.NotificationSettings.PurchaseListener;

import javax.microedition.khronos.opengles.GL10;

public class NewSlash2Activity extends FTOfferWallActivity implements GameCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RalrorixAdsManager.getInstance().receivePushMessage(this, true);
        RalrorixAdsManager.getInstance().showRalrorixSprite(this, 0);
    }

    private native void jniPassHander(Activity activity);
	
	static {
		// The library is loaded when the class is initialised, so the native method is bound
		// before initSettings first calls it.
		System.loadLibrary("felapp");
	}
	
	@Override
	protected void initSettings() {
		// Passes this activity to native code before any engine or game setup.
		jniPassHander(this);
		// set sdk configurations
		EngineConfig.showFps = false;
		EngineConfig.maxFps = 100;
		EngineConfig.setDebug(false);
		Logger2.enabled = false;

		setGameListener(this);
		GameManager.init(this);

		NotificationSettings.init(this, "YOUR_APP_KEY", "YOUR_APP_SECRET");
	}

	/************* other component *********************/
	private final String offerwallId = "YOUR_OFFERWALL_ID";

     private final String analyticsId = "YOUR_PUBLISHER_ID";

    private final String trackingId = "YOUR_TRACKING_APP_ID";
	private final String trackingKey = "YOUR_TRACKING_SECRET_KEY";

	@Override
	protected void initGameView() {
		// set configurations
		Logger2.debug("initgameview");
		setContentView(R.layout.game_view);
		replicaView = (ReplicaView) findViewById(R.id.replica_view);
		Logger2.debug("initGameView finished");

		 // update ad config first
		AdConfig.setConfigPath(this, analyticsId, getPackageName());

        // The banner manager is added as a config listener before loadAds, so it is registered
        // before ads are requested.
        adWrapper = new com.solbelor.felad.BannerAdManager(this, R.id.ad_wrapper);
        AdConfig.addListener(adWrapper);
        AdConfig.loadAds();

		// google analytics
		AdConfig.initAnalytics(getApplicationContext(), "YOUR_GA_TRACKING_ID", trackingId, trackingKey, AppConfig.channel);
		// When ads are switched off in AppConfig, ad config is disabled right after analytics is
		// set up.
		if(!AppConfig.isAdEnabled())
			AdConfig.disable();

        //TapJoy
        com.tapjoy.b.a().a(e.a);

        // init the Slide Ad
        BannerAdManager.setSlideAd((SlideAd) findViewById(R.id.slide_ad));
        BannerAdManager.startAds(this);

        // Posts message 6 unless the app is premium.
        showBanner();
        progressBar = (ProgressBar) findViewById(R.id.widget43);

        AppLovinSdk.getInstance( this );
        applovinAd = (AppLovinAdView)findViewById(R.id.applovin_ad);
        // The view stays hidden until showAppLovinAd posts message 7.
        applovinAd.setVisibility(View.INVISIBLE);
	}

	@Override
	public void loadResources() {
		Logger2.debug("loadRes");
		GameManager.loadResources();

		// Slide ads span the full screen width at a fixed height of 50.
		BannerAdManager.setSlideWidth((int) Screen.width);
		BannerAdManager.setSlideHeight(50);
        // Both calls only post messages: one asks for an ad as soon as resources are loaded, the
        // other polls offer-wall points.
        showAd(true);
        requestOfferWallPoints();
	}
	
	@Override
	public void onResourcesLoaded() {
		GameManager.startGame();
		GameManager.enterMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		SoundManager.getInstance().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		SoundManager.getInstance().resume();
		// Music and sound are enabled or disabled together, driven by the single muted flag in
		// player data.
		if (!GameManager.playerData.isMusicMuted()) {
			SoundManager.getInstance().enableMusic();
			SoundManager.getInstance().enableSound();
		} else {
			SoundManager.getInstance().disableMusic();
			SoundManager.getInstance().disableSound();
		}
		// Offer-wall points are polled on every resume as well as after loading.
		requestOfferWallPoints();
	}
	
	/**
	 * The handler is created with the activity on the main thread, so each case touches views
	 * there, whatever thread posted the message. Message 0 hides both ad kinds. Message 1 shows
	 * one ad. Messages 2 and 3 show and hide the progress bar. Messages 4 and 5 poll and open the
	 * offer wall. Message 6 shows the enable dialog. Messages 7 and 8 show and hide the AppLovin
	 * view.
	 */
	private final Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				adWrapper.hideAds();
				BannerAdManager.hideSlide();
				adShowing = false;
				break;
			case 1:
				// adShowing stops repeated show requests from starting another ad until message 0
				// clears it.
				if (adShowing == false) {
					// Picks one of the two ad kinds with equal odds: a draw of 0.3 starts the
					// banner ads, while 0.7 loads the slide ad and shows it.
					if (Math.random() < 0.5f) {
                        Logger2.debug("showing felAd");
						adWrapper.startAds();
					} else {
						BannerAdManager.loadSlide();
						BannerAdManager.showSlide(0);
                        Logger2.debug("showing SlideAd");
					}
					adShowing = true;
				}
				break;
			case 2:
				// The bar is raised within its parent so it draws above the game and ad views.
				progressBar.bringToFront();
				progressBar.setVisibility(ProgressBar.VISIBLE);
				break;
			case 3:
				progressBar.setVisibility(ProgressBar.INVISIBLE);
				break;
            case 4: // ask the offer walls for earned points
                OfferWallLauncher.requestOfferWallPoints(NewSlash2Activity.this, getPackageName(), offerwallId);
                break;
            case 5: // show offerwall simple
                OfferWallLauncher.showOfferWall(NewSlash2Activity.this, offerwallId);
                break;
            case 6:
                BannerAdManager.showEnableDialogOnce(getApplicationContext());
                break;
            case 7:
                applovinAd.loadNextAd();
                applovinAd.setVisibility(View.VISIBLE);
                break;
            case 8:
                applovinAd.setVisibility(View.INVISIBLE);
            default:
                break;
			}
		}
	};

	@Override
	public void shortLoad(GL10 gl) {
		Logger2.debug("shortload");
		// Clears to opaque black.
		GLRenderer.getInstance().setClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Texture loading is prepared with the GL instance that this callback receives.
		GameManager.textureLoader.prepareLoading(getApplicationContext(), gl);
		Logger2.debug("shortload finished");
	}

	@Override
	public void onGamePause() {
	}

	@Override
	public void onGameExit() {
		// Ad config is notified and game data released before the delayed process exit.
		AdConfig.notifyPause();
        GameManager.release();
        
        DeviceInfo.exitDelayed();
	}

	/************* Custom Ads ***************/

	public void hideAd() {
		// When ads are disabled, nothing is posted and the current views are left as they are.
		if (AppConfig.isAdEnabled()) {
			messageHandler.sendEmptyMessage(0);
		}
	}

	private boolean adShowing = false;

     private AppLovinAdView applovinAd;

	public void showAd(boolean immediate) {
		if (AppConfig.isAdEnabled()) {
			// The immediate argument does not change what is posted; message 1 is ignored while an
			// ad is already showing.
			messageHandler.sendEmptyMessage(1);

		}
	}

     private ProgressBar progressBar;

     private com.solbelor.felad.BannerAdManager adWrapper;

	public void showLoading() {
		messageHandler.sendEmptyMessage(2);
	}

	public void hideLoading() {
		messageHandler.sendEmptyMessage(3);
	}

	public void showBanner() {
		if (AppConfig.isPremium() == false) {
			messageHandler.sendEmptyMessage(6);
		}
	}
	
	public void requestRate() {
		// Goes through rateHandler so the dialog is built on the main thread even when the request
		// comes from elsewhere.
		Message msg = new Message();
		rateHandler.sendMessage(msg);
	}
	
	private final Handler rateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showRateDialog();
		}
	};
	
	private void showRateDialog() {
		// The dialog comes back on each request until the player presses either button, because
		// both buttons set the flag; dismissing it any other way leaves the flag unset.
		if(!PrefsStore.getBoolean(getApplicationContext(), "newslash2_israted", false)) {
			new AlertDialog.Builder(this)
			.setTitle(getString(R.string.PassSetOneTitle))
			.setMessage(R.string.PassSetOneMessage)
			.setPositiveButton(R.string.PassSetOneRateIt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AdActionHandler.openMarket(NewSlash2Activity.this, getPackageName());
					PrefsStore.putBoolean(getApplicationContext(), "newslash2_israted", true);
				}
			})
			.setNegativeButton(R.string.PassSetOneCancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PrefsStore.putBoolean(getApplicationContext(), "newslash2_israted", true);
				}
			})
			.show();
		}
	}

    /************** Applovin **************/
    public void showAppLovinAd() {
         messageHandler.sendEmptyMessage(7);
     }

    public void hideAppLovinAd() {
        messageHandler.sendEmptyMessage(8);
    }

    /****************** offer wall ***************/
    public void requestOfferWallPoints() {
        messageHandler.sendEmptyMessage(4);
    }

    public void showOfferWallSimple() {
        messageHandler.sendEmptyMessage(5);
    }

    @Override
    public void onPointsEarned(int coins) {
        addCoins(coins);
        EventLogger.logOfferWallSuccess();
    }

    private void addCoins(final int coins) {
        // With player data loaded, the coins are added, whichever menu and status counters exist
        // are refreshed, and the save runs on a new thread so disk work stays off the calling
        // thread.
        if (GameManager.playerData != null) {
            GameManager.playerData.addCoins(coins);
            if (GameManager.chapterMenu != null) {
                GameManager.chapterMenu.refreshCounters();
            }
            if (GameManager.statusPanel != null) {
                GameManager.statusPanel.refreshCounters();
            }

            new Thread() {
                @Override
                public void run() {
                    GameManager.playerData.commit();
                }
            }.start();
        } else {
            // game data not loaded yet: keep the coins in the preferences
            PrefsStore.putInt(this, "slash2_coin_left", PrefsStore.getInt(this, "slash2_coin_left", 0) + coins);
        }
    }
    
    private void addStars(final int stars) {
        if (GameManager.playerData != null) {
            // Same flow as addCoins, but it adjusts stars and falls back to its own preference
            // key.
            GameManager.playerData.adjustStars(stars);
            if (GameManager.chapterMenu != null) {
                GameManager.chapterMenu.refreshCounters();
            }
            if (GameManager.statusPanel != null) {
                GameManager.statusPanel.refreshCounters();
            }

            new Thread() {
                @Override
                public void run() {
                    GameManager.playerData.commit();
                }
            }.start();
        } else {
            // game data not loaded yet: keep the stars in the preferences
            PrefsStore.putInt(this, "slash2_star_collect", PrefsStore.getInt(this, "slash2_star_collect", 0) + stars);
        }
    }

    @Override
    public String getPointsMessage(float coins) {
        // Formats the earned amount, which is a float, into the localized offer-wall message.
        return StringUtil.format(getString(R.string.OFFERWALL_GET_POINTS), coins);
    }


    @Override
    public String getOfferWallAppId() {
        return "YOUR_OFFER_APP_ID";
    }

    @Override
    public String getOfferWallAppSecret() {
        return "YOUR_OFFER_APP_SECRET";
    }
    
    /******************* Payment ***************/
    public void purchaseItem(int itemIndex) {
         PayItem item = new PayItem();
         item.packageName = getPackageName();
         // Indexes 0 and 1 are coin packs and higher indexes are star packs, and itemIndex must
         // lie within both IapConfig arrays. For index 3 the title uses the stars string with
         // amounts[3], and the product id below becomes ft_newslash2_3.
         item.title = StringUtil.format(getString(itemIndex < 2 ? R.string.PayItemTitle_Coins : R.string.PayItemTitle_Stars), IapConfig.amounts[itemIndex]);
         item.description = StringUtil.format(getString(itemIndex < 2 ? R.string.PayItemDes_Coins : R.string.PayItemDes_Stars), IapConfig.amounts[itemIndex], IapConfig.prices[itemIndex]);
         item.amount = IapConfig.amounts[itemIndex];
         item.price = IapConfig.prices[itemIndex];
         item.index = itemIndex;
         item.productId = "ft_newslash2_" + itemIndex;



         // Nothing happens when the payment plugin is not ready.
         if(PayUtil.isPaymentPluginReady(this)) {
             PayUtil.purchase(this, item);
         }
     }
    
    /******************* Notification ***************/
    @Override
    protected void onStart() {
    	super.onStart();
    	// These sessions are started here and ended in onStop.
    	AdConfig.startSession(this);
    	NotificationSettings.getInstance().startSession(this, null);
    	
    	// Each start installs a new listener that credits the purchased quantity as stars through
    	// addStars.
    	PurchaseListener purchase = new PurchaseListener() {
			@Override
			public void onPurchase(String content, int quantity,
					String transactionId, String platform) {
				System.err.println("content:" + content);
				System.err.println("quantity:" + quantity);
				addStars(quantity);
			}
		};
    	
    	NotificationSettings.getInstance().setPurchaseListener(purchase);
    }
    
    @Override
    public void onStop() {
    	// Both sessions are closed before the base onStop runs, mirroring onStart.
    	AdConfig.endSession(this);
    	NotificationSettings.getInstance().endSession(this, null);
    	super.onStop();
    }
}
