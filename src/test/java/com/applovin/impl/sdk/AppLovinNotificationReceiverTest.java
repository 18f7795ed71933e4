/*
 * Tests under Robolectric that the notification service keeps listeners by notification type,
 * registered through its method a. A push intent broadcast to the app reaches only the listeners
 * of the type named in its "type" extra. Delivery goes through the main looper, so each test idles
 * the looper before it checks. The second test checks that a listener removing itself while it is
 * being notified does not stop the other listeners of that push.
 */
package com.applovin.impl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.applovin.impl.sdk.AppLovinNotificationServiceImpl.NotificationType;
import com.applovin.notifications.AppLovinNotificationMessage;
import com.applovin.sdk.AppLovinNotificationListener;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinNotificationReceiverTest {

    @Test
    public void receivedPushReachesTheListenersOfItsType() {
        Context context = RuntimeEnvironment.getApplication();
        AppLovinNotificationServiceImpl service = (AppLovinNotificationServiceImpl) AppLovinSdk.getInstance(context).getNotificationService();
        List<String> bar = new ArrayList<String>();
        List<AppLovinNotificationMessage> user = new ArrayList<AppLovinNotificationMessage>();
        // The BAR listener must stay empty: the push names USER, so this proves the filtering by
        // type.
        service.a(NotificationType.BAR, (message, ctx) -> bar.add(message.getTitle()));
        service.a(NotificationType.USER, (message, ctx) -> user.add(message));

        // The action and the package-name category address the push to this app; the title and
        // subtitle extras come back as the message's title and subtitle.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(context.getPackageName()).putExtra("type", "USER").putExtra("title", "Level pack").putExtra("subtitle", "10 new boards");
        context.sendBroadcast(push);
        // Nothing has arrived before the looper runs, so delivery is asynchronous.
        assertTrue(user.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, user.size());
        assertEquals("Level pack", user.get(0).getTitle());
        assertEquals("10 new boards", user.get(0).getSubtitle());
        assertTrue(bar.isEmpty());
    }

    @Test
    public void listenerThatRemovesItselfLeavesTheOthersNotified() {
        Context context = RuntimeEnvironment.getApplication();
        AppLovinNotificationServiceImpl service = (AppLovinNotificationServiceImpl) AppLovinSdk.getInstance(context).getNotificationService();
        List<String> got = new ArrayList<String>();
        service.a(NotificationType.TOAST, new AppLovinNotificationListener() {
            @Override
            public void notificationRecieved(AppLovinNotificationMessage message, Context ctx) {
                got.add("once");
                // It removes itself during its own callback, so only the first push reaches it.
                service.removeNotificationListener(this);
            }
        });
        service.a(NotificationType.TOAST, (message, ctx) -> got.add("second"));
        service.a(NotificationType.TOAST, (message, ctx) -> got.add("third"));

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(context.getPackageName()).putExtra("type", "TOAST").putExtra("title", "Daily coins");
        context.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        context.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // Trace: the first push gives once, second, third; the second push finds the first
        // listener gone and gives second, third.
        assertEquals("[once, second, third, second, third]", got.toString());
    }
}
