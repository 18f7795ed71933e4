/*
 * Checks DeviceInfo under Robolectric: the device serial must come back unchanged once the
 * in-memory cache in DeviceIdentity is cleared, and hasDeviceId follows what the telephony service
 * reports.
 */
package com.solbelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceIdIsKeptAcrossRuns() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String first = DeviceInfo.getDeviceSerial(ctx);
        assertFalse(first.isEmpty());

        // a new run: nothing cached in memory, only what was kept on the device
        Field cached = DeviceIdentity.class.getDeclaredField("cachedIdentity");
        // The field is private and static, so access is opened and null is passed as the instance.
        cached.setAccessible(true);
        cached.set(null, null);

        assertEquals(first, DeviceInfo.getDeviceSerial(ctx));
    }

    @Test
    public void deviceIdCheckSaysWhetherThePhoneReportsOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The telephony shadow reports no device id until one is set.
        assertFalse(DeviceInfo.hasDeviceId(ctx));
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertTrue(DeviceInfo.hasDeviceId(ctx));
    }
}
