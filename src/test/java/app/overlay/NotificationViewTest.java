/*
 * Checks under Robolectric that a NotificationView driven by a main-looper Handler shows a
 * reward's content, tells its listener, and after the reward's 3000 ms delay takes itself off the
 * screen with a dismissal not caused by a click. The test moves the main looper's clock by hand,
 * so the timing is checked without waiting.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.sdk.config.NotificationContent;
import app.sdk.config.NotificationSettings.Placement;
import app.sdk.reward.Reward;

@RunWith(RobolectricTestRunner.class)
public class NotificationViewTest {

    @Test
    public void rewardToastShowsThenHidesAfterItsDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<String>();
        NotificationView view = new NotificationView(activity, new Handler(Looper.getMainLooper()), new NotificationView.NotificationListener() {
            @Override
            public void onShown(Reward reward) {
                events.add("shown " + reward.getContent().title);
            }

            @Override
            public void onDismissed(Reward reward, boolean viaClick) {
                events.add("dismissed " + viaClick);
            }
        });
        // The 3000 is the time the test expects the view to stay up; the three trailing arguments
        // are null.
        Reward reward = new Reward(new NotificationContent(Placement.NOTIFICATION_TOP_CENTER, "50 stars", "for clearing the chapter", null), 3000, null, null, null);
        view.setNotification(reward);
        view.show();

        assertTrue(view.isShowing());
        assertEquals("[shown 50 stars]", events.toString());
        assertNotNull(view.container.getParent());
        // Child 2 of the view holds the second text of the content, not the title.
        assertEquals("for clearing the chapter", ((TextView) view.view.getChildAt(2)).getText().toString());

        // 2900 ms is short of the 3000 ms delay, so the view must still be up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(view.isShowing());
        // 500 ms more makes 3400 ms in all, past the delay, so the posted hide has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(view.isShowing());
        assertNull(view.container.getParent());
        // The false is viaClick: the view went away by its timer.
        assertEquals("[shown 50 stars, dismissed false]", events.toString());
    }
}
