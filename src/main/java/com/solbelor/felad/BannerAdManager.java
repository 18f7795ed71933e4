/*
 * Rotates banner ads from several networks inside a RelativeLayout that is looked up by id in the
 * activity. The constructor adds a hidden AdMob view built with the default id. initAds swaps it
 * for one using AdConfig.admobId when the two ids differ, adds a Mobclix view, and, under the
 * enabled China locale, adds smartView; every view starts hidden. loadAds draws a random number
 * and, using the AdConfig weights and the locale, calls one show method, which makes the container
 * and the chosen view visible and hides the others. An invalid-ad event from smartView posts a
 * message to eventHandler that switches to AdMob. pauseAds clears admobLoaded so the next AdMob
 * show sends a fresh request.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

/**
 * 
 * A simple manager to help load ads.
 * 
 * 简单的广告控制类，用于轮循加载广告。
 * 
 * 
 */

public class BannerAdManager implements BannerAdListener {

    /**
     * When true, initAds only rebuilds the AdMob view, and loadAds always shows AdMob.
     */
    private boolean useDefaultAds = false;


    private AdView smartView;
    private com.google.ads.AdView admobView;
    private MobclixMMABannerXLAdView mobclixView;

    /**
     * Maps message codes 0 to 3 to the four show methods. The no-argument Handler binds to the
     * constructing thread's Looper, so the switches run on that thread.
     */
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showSmartAd();
                    break;
                case 1:
                    showMobsageAd();
                    break;
                case 2:
                    showAdmobAd();
                    break;
                case 3:
                    showMobclixAd();
                    break;

                default:
                    break;
            }
        }
    };

    private RelativeLayout adContainer;

    /**
     * Tracks whether a request was already sent to the current admobView; it is cleared whenever
     * that view is paused or replaced.
     */
    private boolean admobLoaded = false;

    public BannerAdManager(Activity ctx, int adWrapId) {
        // When disabled, adContainer stays null, and the null-safe show and hide helpers then do
        // nothing.
        if (AdConfig.disabled) {
            return;
        }
        adContainer = (RelativeLayout) ctx.findViewById(adWrapId);
        if (adContainer == null) {
            AdLog.error("AD wrapper doesn't exist!");
        } else {
            setupAdmob(ctx);
        }

    }

    private void postEvent(int what) {
        if (eventHandler != null) {
            // sendEmptyMessage only queues the code, so the switch happens after the caller
            // returns, on the handler's thread.
            eventHandler.sendEmptyMessage(what);
        }
    }

    private void setupAdmob(Activity ctx) {
        try {
            // The view built with the default id goes into the container hidden; if construction
            // throws, the error is printed and admobView may stay null.
            admobView = new com.google.ads.AdView(ctx, com.google.ads.d.a,
                    AdConfig.defaultAdmobId);
            adContainer.addView(admobView);
            admobView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupMobclix(Activity ctx) {
        try {
            mobclixView = new MobclixMMABannerXLAdView(ctx);
            adContainer.addView(mobclixView);
            mobclixView.setVisibility(View.GONE);

            // This listener only logs load success and failure; its other callbacks return false
            // or null.
            mobclixView.a(new com.mobclix.android.sdk.f() {

                @Override
                public void a(com.mobclix.android.sdk.e arg0) {
                    AdLog.error("Mobclix onSuccessfulLoad!");
                }

                @Override
                public void b(com.mobclix.android.sdk.e view, int errorCode) {
                    AdLog.error("Mobclix onFailedLoad：" + errorCode);
                }

                @Override
                public boolean a(com.mobclix.android.sdk.e arg0, int arg1) {
                    return false;
                }

                @Override
                public void b(com.mobclix.android.sdk.e arg0) {
                }

                @Override
                public void a(com.mobclix.android.sdk.e arg0, String arg1) {
                }

                @Override
                public String a() {
                    return null;
                }

                @Override
                public String b() {
                    return null;
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAds(Activity ctx) {
        try {
            if (AdConfig.disabled) {
                return;
            }

            if (useDefaultAds) {
                // In default mode the AdMob view is rebuilt only when the configured id differs
                // from the default one; otherwise the constructor's view stays.
                if (!AdConfig.defaultAdmobId.equals(AdConfig.admobId)) {
                    createAdmobView(ctx);
                }
            } else {
                if (AdConfig.useLocalDefault) {
                    return;
                }
                if (adContainer == null) {
                    return;
                }

                try {

                    // smartView is created only when locale checks are enabled and the locale is
                    // China; a null ctx is logged but still passed on.
                    if (AdConfig.isEnableLocale && AdConfig.isChinaLocale()) {
                        if (ctx == null) {
                            AdLog.error("ctx is null!");
                        }
                        prepareSmartAd(ctx);
                        setupSmart(ctx);

                    }
                    // AdMob and Mobclix are set up for every locale, so the second group is always
                    // available.
                    createAdmobView(ctx);
                    setupMobclix(ctx);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void createAdmobView(Activity ctx) {
        // The same id means the existing view is kept as it is.
        if (AdConfig.defaultAdmobId.equals(AdConfig.admobId)) {
            return;
        }

        // The old view is paused, its flag is cleared and it is removed before replacement, so the
        // container holds only one AdMob view.
        if (admobView != null) {
            admobView.a();
            admobLoaded = false;
            adContainer.removeView(admobView);
        }
        admobView = new com.google.ads.AdView(ctx, com.google.ads.d.a,
                AdConfig.admobId);

        admobView.a(new com.google.ads.b() {

            @Override
            public void a(com.google.ads.a arg0) {
                AdLog.error("Admob onReceiveAd!");
            }

            @Override
            public void b(com.google.ads.a arg0) {
            }

            @Override
            public void c(com.google.ads.a arg0) {
            }

            @Override
            public void a(com.google.ads.a ad, com.google.ads.c.a error) {
                AdLog.error("Admob onFailedToReceiveAd：" + error);
            }

            @Override
            public void d(com.google.ads.a arg0) {
            }

        });


        adContainer.addView(admobView);
        // The new view stays hidden and unrequested until showAdmobAd runs.
        admobView.setVisibility(View.GONE);
    }

    private void setupSmart(Activity ctx) {
        smartView = new AdView(ctx, null, 0, AdConfig.smartmadId, 60, 0, 3, false);
        adContainer.addView(smartView);
        smartView.setVisibility(View.GONE);

        smartView.setListener(new AdListener() {
            @Override
            public void onAdFullScreenStatus(boolean arg0) {

            }

            @Override
            public void onAdEvent(AdView view, int event) {
                AdLog.error("SMART onAdEvent：" + event);
                // 3: invalid ad, fall back to admob
                if (event == 3) {
                    AdLog.error("SMART EVENT_INVALIDAD");
                    // Posting code 2 instead of calling showAdmobAd directly lets the switch run
                    // on the handler's thread after this callback returns.
                    postEvent(2);
                }
            }
        });


    }

    private void prepareSmartAd(Activity ctx) {

    }


    /**
     * show mobsage ad layer.
     */
    private void showMobsageAd() {
        AdLog.info("show mobsage ad");
        // No network view is made visible here: the container is shown and all three managed views
        // are hidden.
        showView(adContainer);
        hideView(mobclixView);
        hideView(smartView);
        hideView(admobView);
    }

    /**
     * show smartmad ad layer.
     */
    private void showSmartAd() {
        AdLog.info("show smartmad ad");

        showView(adContainer);
        showView(smartView);

        hideView(mobclixView);
        hideView(admobView);
    }

    /**
     * show mobclix ad layer.
     */
    private void showMobclixAd() {
        AdLog.info("show mobclix ad");
        showView(adContainer);
        showView(mobclixView);
        if (mobclixView != null) {
            try {
                // f() is called on each show, and any exception is printed so the hides below
                // still run.
                mobclixView.f();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        hideView(smartView);
        hideView(admobView);
    }

    /**
     * show admob ad layer.
     */
    private void showAdmobAd() {
        AdLog.info("show admob ad");
        showView(adContainer);
        if (admobView != null) {
            admobView.setVisibility(View.VISIBLE);
            // A request is sent only once per view; later shows just make it visible again until
            // pauseAds or createAdmobView clears the flag.
            if (!admobLoaded) {
                AdLog.error("Load Admob Ad");
                admobView.a(new com.google.ads.c());
                admobLoaded = true;
            }

        }

        hideView(mobclixView);
        hideView(smartView);
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }


    private void showFirstGroupAd(float rand) {
        // Only rand <= mobsageWeight picks showMobsageAd, and both later branches call
        // showSmartAd. For example, with a weight of 0.3, rand 0.2 shows mobsage, while 0.6 or 0.9
        // shows smartView.
        if (rand >= 0f && rand <= AdConfig.mobsageWeight) {
            showMobsageAd();

        } else if (rand > AdConfig.mobsageWeight
                && rand <= AdConfig.mobsageWeight + AdConfig.smartmadRate) {
            showSmartAd();
        } else {
            showSmartAd();
        }
    }

    private void showSecondGroupAd(float rand) {
        // Because rand lies in [0,1), rand <= admobRate shows AdMob and anything above it shows
        // Mobclix; an admobRate of 0.7 gives AdMob about 70% of loads.
        if (rand >= 0f && rand <= AdConfig.admobRate) {
            showAdmobAd();
        } else if (rand > AdConfig.admobRate && rand <= 1f) {
            showMobclixAd();
        } else {
            showMobclixAd();
        }
    }

    private void showDefaultAds() {
        AdLog.info("Show default ads");
        showAdmobAd();
    }

    public void startAds() {
        loadAds();
    }

    public void loadAds() {
        try {
            if (!AdConfig.disabled) {

                if (useDefaultAds) {
                    showDefaultAds();
                } else {
                    // With isEnableAd false, nothing is shown and the current visibility stays as
                    // it is.
                    if (AdConfig.isEnableAd) {
                        if (AdConfig.useLocalDefault) {
                            showDefaultAds();
                        } else {
                            // There is one draw per load, and it is passed to whichever group the
                            // locale selects.
                            float rand = (float) Math.random();
                            // With locale checks off, the second group is used whatever the device
                            // locale.
                            if (AdConfig.isEnableLocale) {
                                AdLog.error("isEnableLocale");
                                if (AdConfig.isChinaLocale()) {
                                    showFirstGroupAd(rand);
                                } else {
                                    showSecondGroupAd(rand);
                                }
                            } else {
                                showSecondGroupAd(rand);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideAds() {
        // Only the container is hidden; each view keeps its own visibility, and the next show
        // makes the container visible again.
        if (!AdConfig.disabled && AdConfig.isEnableAd) {
            hideView(adContainer);
        }
    }

    public void pauseAds() {
        if (!AdConfig.disabled && AdConfig.isEnableAd) {

            if (admobView != null) {
                // Clearing the flag makes the next showAdmobAd send a new request through
                // admobView.a(new com.google.ads.c()).
                admobView.a();
                admobLoaded = false;
            }
        }
    }


}
