package com.solbelor.bannerad.pushAd;

import static com.solbelor.bannerad.Background.ad;
import static com.solbelor.bannerad.Background.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.solbelor.bannerad.EnableDialog;
import com.solbelor.d.server.ServerStandIn;
import com.solbelor.util.AppConfig;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushAdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        server.reset();
        // Only the second ad carries the notification flags, and it is the one seen later as the
        // notification.
        server.given("loadBannerads").put("ads", new JSONArray().put(ad(server, "com.a", "Game A"))
                .put(ad(server, "com.b", "Game B").put("bannerLink", "").put("isNeedNoti", true)
                        .put("isCleanAble", true).put("isAppearOnce", false)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the user agrees in the enable dialog
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnableDialog dialog = new EnableDialog(activity);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushAdStorage.isUserEnabled(app));
        assertFalse(AppConfig.isAdsDisabled()); // else the receiver would System.exit
    }

    @After
    public void restoreZone() {
        // atHour changes the JVM-wide default, which would otherwise leak into later tests.
        TimeZone.setDefault(zone);
    }

    // a time zone in which it is now the given hour
    private static void atHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Wraps the difference into 0 to 23: for hour 12 at 20 UTC, (12 - 20) % 24 is -8, plus 24
        // then mod 24 gives 16.
        int offset = ((hour - utc) % 24 + 24) % 24;
        // Offsets above 12 are written west of UTC, so 16 becomes -8 and the zone is GMT-08:00,
        // where it is now 12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    // the phone is unlocked: the receiver starts the service, which runs its command
    private void unlock() {
        // Called directly with the unlock action; the service it starts is only recorded by the
        // application's shadow, not run.
        new PushAdReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.solbelor.bannerad.ACTION_PUSHAD", start.getAction());
        // The service is built from the recorded intent and its command run by hand.
        Robolectric.buildService(PushAdService.class, start).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    @Test
    public void fetchedAdBecomesANotificationWhoseClickOpensTheMarket() throws Exception {
        atHour(12);
        final CountDownLatch held = new CountDownLatch(1), returned = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (server) { // the stand-in answers once the service's command has returned
                held.countDown();
                try {
                    returned.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        }).start();
        held.await();
        unlock();
        // startCommand has returned while the fetch is still blocked, so the notification must
        // arrive later on its own.
        assertEquals(0, shadowOf(notifications()).size());
        returned.countDown();
        waitFor(() -> shadowOf(notifications()).size() > 0);

        // The fetch marks itself as coming from the push path.
        assertEquals("PUSH", server.received("loadBannerads").get(0).getString("buildType"));
        Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Game B", notice.tickerText.toString());

        // The intent saved inside the notification's pending intent is handed to the click
        // receiver by hand.
        Intent click = shadowOf(notice.contentIntent).getSavedIntent();
        new PushAdClickReceiver().onReceive(app, click);
        assertEquals("market://details?id=com.b", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noAdIsFetchedOrShownOutsideItsHours() throws Exception {
        atHour(3);
        unlock();

        Thread.sleep(200);
        assertEquals(0, server.received("loadBannerads").size());
        assertEquals(0, shadowOf(notifications()).size());
    }
}
