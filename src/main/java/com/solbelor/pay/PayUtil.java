/*
 * Builds, sends, checks and parses payment requests exchanged with a separate payment package
 * through intents. purchase fills a PayInfo from a PayItem, and launchPaymentChooser sends it as a
 * colon-joined, BytesCodec-encoded PARAM_CONTENT extra. parsePaymentInfo reverses that encoding,
 * and verifyPaymentIntent recomputes a token through native jniEncodeToken and compares it with
 * PARAM_TOKEN. Helpers check whether the plugin is installed, show an install dialog that opens a
 * store page, and report purchases to ApiClient on a background thread.
 */
package com.solbelor.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.solbelor.net.api.ApiClient;
import com.solbelor.d.exception.ApiException;
import com.solbelor.util.AppConfig;
import com.solbelor.util.BytesCodec;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.LocaleUtil;
import com.solbelor.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PayUtil
{
	public static final String PARAM_CONTENT = "PARAM_CONTENT";
	public static final String PARAM_KEY = "PARAM_KEY";
	public static final String PARAM_TOKEN = "PARAM_TOKEN";
	public static final String PARAM_RESULT = "PARAM_RESULT";
	public static final String PARAM_TYPE = "PARAM_TYPE";
	public static final String PARAM_ENABLE_TYPE_ARRAY = "PARAM_ENABLE_TYPE_ARRAY";
	public static final int RESULT_CODE_PAID = 1;

	/**
	 * encodeToken fills these parameters in order: key goes to token, orderId to productKey and
	 * packageName to userId.
	 */
	protected native static String jniEncodeToken(String token, String price, String productId,
			String productKey, String userId);

	private static String dialogTitle = "";

	private static String dialogMessage = "Please install safe payment plugin"
			+ " before you buying virtual goods.";

	private static String installButtonText = "Install";

	private static String cancelButtonText = "Cancel";

	private static BitmapDrawable dialogIcon = null;

	static
	{
		System.loadLibrary("");
	}

	/**
	 * No target component is set here; launchPaymentChooser adds it.
	 */
	public static Intent createPaymentIntent(PayInfo info)
	{
		Intent intent = new Intent();
		intent.putExtra(PARAM_CONTENT, serializePaymentInfo(info));
		intent.putExtra(PARAM_TYPE, info.paymentType);
		intent.putExtra(PARAM_ENABLE_TYPE_ARRAY, info.enabledTypes);

		return intent;
	}

	public static PayInfo parsePaymentInfo(Intent intent)
			throws UnsupportedEncodingException
	{
		PayInfo info = deserializePaymentInfo(intent);
		// A missing PARAM_TYPE extra defaults to 1, and a missing type array leaves enabledTypes
		// null.
		info.paymentType = intent.getIntExtra(PARAM_TYPE, 1);
		info.enabledTypes = intent.getIntArrayExtra(PARAM_ENABLE_TYPE_ARRAY);
		return info;
	}

	public static boolean verifyPaymentIntent(Intent intent)
	{
		String key = intent.getStringExtra(PARAM_KEY);
		String givenToken = intent.getStringExtra(PARAM_TOKEN);

		try
		{
			if (StringUtil.isEmpty(givenToken) && StringUtil.isEmpty(key))
			{
				return false;
			}

			PayInfo payInfo = parsePaymentInfo(intent);

			// Verification passes only when this recomputed string equals the given token exactly;
			// an encoding failure returns false.
			String anotherToken = encodeToken(payInfo, key);

			if (givenToken.equals(anotherToken))
			{
				return true;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static String encodeToken(PayInfo info, String key)
	{
		// Price becomes text through Float's string form, so 0.99f gives "0.99" and 1f gives
		// "1.0".
		return jniEncodeToken(key, info.price + "", info.productId, info.orderId, info.packageName);
	}

	public static void launchPaymentChooser(Context context, PayInfo info)
	{
		if (context != null)
		{
			try
			{
				// Fills the shared PayFlags array, so every request sends the same array object
				// with slot 0 set to 1.
				info.enabledTypes = getEnabledPayTypes();

				Intent intent = PayUtil.createPaymentIntent(info);
				// Targets the ChoosePayment activity in AppConfig.PAYMENT_PACKAGE; if it is
				// absent, startActivity throws and the exception is only printed.
				intent.setComponent(new ComponentName(AppConfig.PAYMENT_PACKAGE, AppConfig.PAYMENT_PACKAGE
						+ ".ChoosePayment"));
				context.startActivity(intent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	public static void purchase(Activity activity, PayItem item)
	{
		PayInfo info = new PayInfo();
		info.packageName = item.packageName;
		info.productId = item.productId;
		// A new random UUID for each purchase gives every order its own ID, which also feeds the
		// verification token.
		info.orderId = UUID.randomUUID().toString();
		info.buyerId = DeviceInfo.getDeviceSerial(activity);
		info.amount = item.amount;
		info.price = item.price;
		// The item's index becomes currencyType, which PaymentReceiver uses to pick coins (below
		// 2) or stars.
		info.currencyType = item.index;
		launchPaymentChooser(activity, info);
	}

	private static int[] getEnabledPayTypes()
	{
		PayFlags.markInitialized();
		return PayFlags.getFlags();
	}

	private static String serializePaymentInfo(PayInfo info)
	{
		// Fields are joined with ':' in a fixed order that deserializePaymentInfo splits by
		// position, e.g. "pkg:prod:order:buyer:50:0.99:1", so no string field may contain a colon.
		String content = info.packageName + ":" + info.productId + ":"
				+ info.orderId + ":" + info.buyerId + ":" + info.amount + ":" + info.price + ":"
				+ info.currencyType;
		return BytesCodec.encode(content.getBytes());
	}

	private static PayInfo deserializePaymentInfo(Intent intent)
			throws UnsupportedEncodingException
	{

		String content = intent.getStringExtra(PARAM_CONTENT);
		String decodedContent = new String(BytesCodec.decode(content));

		PayInfo info = new PayInfo();
		// Fewer than seven fields throws ArrayIndexOutOfBoundsException, and a non-numeric amount,
		// price or type throws NumberFormatException; FelpayReceiver catches these.
		String[] tokens = decodedContent.split(":");

		info.packageName = tokens[0];
		info.productId = tokens[1];
		info.orderId = tokens[2];
		info.buyerId = tokens[3];
		info.amount = Integer.parseInt(tokens[4]);
		info.price = Float.parseFloat(tokens[5]);
		info.currencyType = Integer.parseInt(tokens[6]);

		return info;
	}

	public static boolean isPaymentPluginReady(Context context)
	{
		// Must run where a dialog can be shown, since a missing plugin opens the install dialog
		// before false is returned.
		boolean ready = isPluginInstalled(context);
		if (!ready)
		{
			showInstallDialog(context);
		}
		return ready;
	}

	public static boolean openAppStorePage(Context context, String packageName)
	{
		// A name rejected by StringUtil.isNotEmpty returns false without starting anything.
		if (!StringUtil.isNotEmpty(packageName))
		{
			return false;
		}
		Uri uri;
		// Picks one of three link forms: a direct link, an APK download path built from
		// AppConfig.getApkName, or the market details URI.
		if (AppConfig.isDirectLink())
		{
			uri = Uri.parse("" + packageName);
		}
		else if (AppConfig.useApkDownload)
		{
			uri = Uri.parse("http://www.apps-download.example/games/"
					+ AppConfig.getApkName(packageName) + ".apk");
		}
		else
		{
			uri = Uri.parse("market://details?id=" + packageName);
		}

		return launchAppStore(context, uri);
	}

	private static boolean launchAppStore(Context context, Uri uri)
	{
		try
		{
			// Any exception, such as no activity handling the URI, is swallowed and reported only
			// as false.
			context.startActivity(new Intent("android.intent.action.VIEW", uri));
			return true;
		}
		catch (Exception ex)
		{

		}
		return false;
	}

	private static void loadDialogResources(Context context)
	{
		// Under a Chinese locale the dialog texts are replaced, and because the fields are static
		// they stay changed for later dialogs.
		if (LocaleUtil.isChinese())
		{
			PayUtil.dialogTitle = "";
			PayUtil.dialogMessage = "您需要先安装一个安全支付插件,请点击安装。";
			PayUtil.installButtonText = "";
			PayUtil.cancelButtonText = "";
		}

		try
		{
			InputStream input = context.getAssets().open("payment_icon.png");
			// A decode failure, including OutOfMemoryError, is printed and leaves the previous
			// dialogIcon, possibly null, which showInstallDialog checks.
			PayUtil.dialogIcon = new BitmapDrawable(BitmapFactory.decodeStream(input));
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		catch (OutOfMemoryError e2)
		{
			e2.printStackTrace();
		}
	}

	public static void showInstallDialog(final Context context)
	{
		loadDialogResources(context);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (dialogIcon != null)
		{
			builder.setIcon(dialogIcon);
		}
		builder.setTitle(PayUtil.dialogTitle);
		builder.setMessage(dialogMessage);
		builder.setPositiveButton(installButtonText,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The install button opens the payment package's store page; cancel only
						// closes the dialog.
						openAppStorePage(context, AppConfig.PAYMENT_PACKAGE);
					}
				});
		builder.setNegativeButton(cancelButtonText,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		builder.show();
	}

	public static boolean isPluginInstalled(Context context)
	{
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		// Scans every installed package with a case-insensitive name match and stops at the first
		// hit.
		List<PackageInfo> pkgIfList = pm.getInstalledPackages(0);

		for (int i = 0; i < pkgIfList.size(); i++)
		{
			PackageInfo pkgInfo = pkgIfList.get(i);
			if (pkgInfo.packageName.equalsIgnoreCase(AppConfig.PAYMENT_PACKAGE))
			{
				installed = true;
				break;
			}
		}
		return installed;
	}

	public static void reportPurchase(final Context context,
			final int payType, final String packageName)
	{
		// Nothing is reported when AppConfig.isAdsDisabled() returns true.
		if (AppConfig.isAdsDisabled())
		{
			return;
		}

		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String lang = Locale.getDefault().getDisplayLanguage();
					String country = Locale.getDefault().getCountry();

					// An empty packageName falls back to this app's own package; the rest of the
					// submission is the same.
					if (StringUtil.isEmpty(packageName))
					{
						ApiClient.instance.submitPayment(context
								.getPackageName(), DeviceInfo.getDeviceSerial(context), lang, country,
								payType);
					}
					else
					{
						ApiClient.instance.submitPayment(packageName, DeviceInfo.getDeviceSerial(context),
								lang, country, payType);
					}
				}
				catch (ApiException e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
}
