/*
 * Gathers phone and device identifiers through TelephonyManager, turning nulls and exceptions into
 * empty strings. getDeviceSerial builds a serial by falling back from the IMEI to the system
 * serial property and then to the stored identity from DeviceIdentity. It hashes the result in
 * sandbox or verbose builds.
 */
package com.solbelor.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solbelor.log.LoggerHolder;

import org.apache.commons.codec.digest.DigestUtils;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceInfo {
	// exits the process after two seconds
	public static void exitDelayed() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				System.exit(0);
			}
		};
		// The timer is a daemon, so the pending exit does not by itself keep the process alive;
		// the delay is 2000 ms.
		new Timer(true).schedule(task, 2000);
	}

	public static final String getPhoneNumber(Context ctx) {
		String number = "";

		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (Exception e) {
			// prevent potential null pointer in tm.getLine1Number()
			number = "";
		}

		if (StringUtil.isEmpty(number)) {
			number = "";
		}

		return number;
	}

	public static final String getSubscriberId(Context ctx) {
		String subscriberId = "";

		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tm.getSubscriberId();

			if (subscriberId == null) {
				subscriberId = "";
			}
		} catch (Exception e) {
			// e.g. a SecurityException without the phone state permission
			subscriberId = "";
		}

		return subscriberId;
	}

	public static final boolean hasDeviceId(Context ctx) {
		String imei = getImei(ctx);
		return !StringUtil.isEmpty(imei);
	}

	/**
	 * Tries three sources in order, each only if the previous gave an empty value: the IMEI, the
	 * ro.serialno system property, then the DeviceIdentity file. The last can itself be "" when
	 * that file cannot be read or created.
	 */
	public static final String getDeviceSerial(Context ctx) {
		String serial = getImei(ctx);

		if (StringUtil.isEmpty(serial)) {
			// fall back to the hardware serial from the hidden SystemProperties API
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				// The second argument is the default returned when the property is unset. The
				// class object is passed as receiver, which a static method ignores.
				serial = (String) (get.invoke(c, "ro.serialno", ""));

				if (serial == null) {
					serial = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (StringUtil.isEmpty(serial)) {
			serial = DeviceIdentity.getIdentity(ctx);
		}

		// In sandbox or verbose builds, callers get the 32-character lowercase hex MD5 of the
		// serial instead of the raw value.
		if (AppConfig.isSandbox() || AppConfig.isVerbose()) {
			serial = DigestUtils.md5Hex(serial);
		}

		return serial;

	}

	public static String getDeviceModel(Context ctx) {
		return Build.MODEL;
	}

	/**
	 * Unlike the other getters here, a failure is logged, and the empty starting value is
	 * returned.
	 */
	protected static String getImei(Context ctx) {
		String imei = "";

		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();

			if (imei == null) {
				imei = "";
			}
		} catch (Exception e) {
			LoggerHolder.instance.logInfo(DeviceInfo.class, "getIMEI error",
					e.getMessage());
		}

		return imei;
	}
}
