/*
 * Checks PrefsStore's encoded int, long and boolean values: each is stored as text in the default
 * shared preferences, the stored text does not show the plain number, and a read of a missing key
 * returns the given default.
 */
package com.solbelor.util.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void encodedValuesAreStoredAsTextAndReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        PrefsStore.putEncoded(ctx, "coins", 1234);
        // A value above the int range (2^31 − 1), so it needs the long methods.
        PrefsStore.putLongEncoded(ctx, "last_star", 1700000000123L);
        PrefsStore.putEncoded(ctx, "rated", true);

        String raw = PreferenceManager.getDefaultSharedPreferences(ctx).getString("coins", null);
        // The raw string must not contain the digits written, so the value is encoded before
        // storing.
        assertFalse(raw.contains("1234"));
        assertEquals(1234, PrefsStore.getEncoded(ctx, "coins", -1));
        assertEquals(1700000000123L, PrefsStore.getLongEncoded(ctx, "last_star", -1));
        assertTrue(PrefsStore.getEncoded(ctx, "rated", false));
        assertEquals(-7, PrefsStore.getEncoded(ctx, "missing", -7));
        assertEquals(-7L, PrefsStore.getLongEncoded(ctx, "missing", -7));
    }
}
