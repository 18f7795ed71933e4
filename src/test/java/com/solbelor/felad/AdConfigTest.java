package com.solbelor.felad;

import static com.solbelor.bannerad.Background.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.solbelor.d.server.ServerStandIn;
import com.solbelor.newslash2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * Joins the simple class names of the visible children only, in child order; an empty result
     * means none is visible.
     */
    private static String shown(RelativeLayout wrapper) {
        String shown = "";
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            if (wrapper.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown += wrapper.getChildAt(i).getClass().getSimpleName();
            }
        }
        return shown;
    }

    // as NewSlash2Activity.initGameView sets the banner up; the wrapper once the config has reached it
    private static BannerAdManager load(final RelativeLayout wrapper) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrapper.setId(R.id.ad_wrapper);
        activity.setContentView(wrapper);
        AdConfig.setConfigPath(activity, "default-id", activity.getPackageName());
        BannerAdManager banner = new BannerAdManager(activity, R.id.ad_wrapper);
        // Registered before loadAds so the listener is in place when the parsed config arrives.
        AdConfig.addListener(banner);
        AdConfig.loadAds();
        waitFor(() -> wrapper.getChildCount() == 2); // initAds put the configured AdMob view in the default's place and added Mobclix
        return banner;
    }

    @Test
    public void configIsReadFromTheServerAndTheBannerNetworkPickedByItsWeight() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        server.reset();
        String config = "felad/com.solbelor.newslash2.txt";
        server.putFile(config, "1;1;0\n0.4:sage-id;0.6:smart-id\n1:admob-id;0.5:backup-id\n0.3;0.7\n2:60;3:90\nx\n"
                .getBytes("UTF-8"));
        RelativeLayout wrapper = new RelativeLayout(RuntimeEnvironment.getApplication());
        BannerAdManager banner = load(wrapper);

        // The fields are static, so these read what the latest load left.
        assertFalse(AdConfig.useLocalDefault);
        assertFalse(AdConfig.isEnableSlide);
        assertEquals(0.6f, AdConfig.smartmadRate, 0);
        assertEquals("backup-id", AdConfig.fallbackAdmobId);
        assertEquals(0.3f, AdConfig.offerWallTapjoyWeight, 0);
        assertEquals(90, AdConfig.shortcutDelay);
        assertEquals("x", AdConfig.extraConfig);
        banner.startAds(); // outside China, AdMob at weight 1
        assertEquals("AdView", shown(wrapper));

        // A second file at the same path replaces the first; a new wrapper and manager load it.
        server.putFile(config, "1;1\n0:a;0:b\n0:admob-id\n0;1\n1:0;1:0\n\n".getBytes("UTF-8"));
        wrapper = new RelativeLayout(RuntimeEnvironment.getApplication());
        load(wrapper).startAds(); // AdMob at weight 0: Mobclix
        assertEquals(MobclixMMABannerXLAdView.class.getSimpleName(), shown(wrapper));
    }
}
