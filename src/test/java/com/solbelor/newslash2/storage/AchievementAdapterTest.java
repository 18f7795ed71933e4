/*
 * Checks that AchievementAdapter fills a list row from an Achievement with its title, description
 * and progress written as current over total, and that the row has a flag view. It also checks
 * that a row passed back in is reused rather than built again.
 */
package com.solbelor.newslash2.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solbelor.newslash2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AchievementAdapterTest {

    @Test
    public void rowShowsTitleDescriptionAndProgressFromTheAppResources() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ArrayList<Achievement> list = new ArrayList<Achievement>();
        // The title comes from the app's strings, which hold "Fast Slash" for this id.
        list.add(new Achievement(activity.getString(R.string.archtitle_fast_slash),
                activity.getString(R.string.archdesc_fast_slash), 1, 1));
        // Shown as "3/10", so the third argument is the total and the fourth the progress.
        list.add(new Achievement("Marathon", "Spend 10 minutes", 10, 3));

        AchievementAdapter adapter = new AchievementAdapter(activity, list);
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, null);
        assertEquals("Fast Slash", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("1/1", ((TextView) first.findViewById(R.id.progress)).getText().toString());
        assertNotNull(first.findViewById(R.id.flag));

        // Passing the first row as the view to convert must return that same view, refilled for
        // item 1.
        View second = adapter.getView(1, first, null);
        assertEquals(first, second);
        assertEquals("Spend 10 minutes", ((TextView) second.findViewById(R.id.desc)).getText().toString());
        assertEquals("3/10", ((TextView) second.findViewById(R.id.progress)).getText().toString());
    }
}
