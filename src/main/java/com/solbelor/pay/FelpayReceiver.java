/*
 * Receives payment broadcasts and keeps only those whose decoded package name equals this app's
 * package. For RESULT_CODE_PAID it calls the subclass's onPaymentSuccess with a freshly parsed
 * PayInfo once PayUtil.verifyPaymentIntent accepts the intent. Other result codes, other packages
 * and any thrown exception end handling with no callback.
 */
package com.solbelor.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class FelpayReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			PayInfo payInfo = PayUtil.parsePaymentInfo(intent);
			String pkg = payInfo.packageName;
			int result;

			if (context.getPackageName().equals(pkg))
			{
				// A missing result extra defaults to 3, which matches no case, so the broadcast is
				// ignored.
				result = intent.getIntExtra(PayUtil.PARAM_RESULT, 3);

				switch (result)
				{
					case PayUtil.RESULT_CODE_PAID:
					{
						Log.e("Felpay", "Receive paid success info, verifying...");

						if (PayUtil.verifyPaymentIntent(intent))
						{
							Log.e("Felpay", "Verify Success!");
							onPaymentSuccess(context, PayUtil.parsePaymentInfo(intent));
						}
						else
						{
							Log.e("Felpay", "Verify failed!");
						}
						break;
					}
					default:
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called from onReceive only after both the package check and token verification pass.
	 */
	public abstract void onPaymentSuccess(Context context, PayInfo payInfo);

}
