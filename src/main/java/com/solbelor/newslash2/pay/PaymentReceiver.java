/*
 * Credits a verified purchase to the player: currencyType values below 2 add coins and the rest
 * adjust stars. When GameManager.levelCounters exists, the live counters change, both counter
 * displays refresh if present, and commit runs on a new thread; otherwise the amount is added
 * straight to the stored preference totals. The currency type is then passed to
 * EventLogger.logIapSuccess.
 */
package com.solbelor.newslash2.pay;

import android.content.Context;

import com.solbelor.newslash2.analytics.EventLogger;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.pay.FelpayReceiver;
import com.solbelor.pay.PayInfo;
import com.solbelor.util.prefs.PrefsStore;

public class PaymentReceiver extends FelpayReceiver
{

	@Override
	public void onPaymentSuccess(Context context, PayInfo payInfo)
	{
		if (GameManager.levelCounters != null)
		{
			// Example: currencyType 0 or 1 credits coins, 2 or more credits stars; the
			// stored-totals branch below uses the same split.
			if (payInfo.currencyType < 2)
			{
				GameManager.levelCounters.addCoins(payInfo.amount);
			}
			else
			{
				GameManager.levelCounters.adjustStars(payInfo.amount);
			}

			if (GameManager.chapterMenu != null)
			{
				GameManager.chapterMenu.refreshCounters();
			}

			if (GameManager.statusPanel != null)
			{
				GameManager.statusPanel.refreshCounters();
			}
			
			
				// Commit runs on its own thread so onPaymentSuccess returns without waiting for
				// it.
				new Thread(){

					@Override
					public void run()
					{
						GameManager.levelCounters.commit();
						
					}}.start();
		}
		else
		{
			// No game session is active, so the reward goes straight into the stored totals
			if (payInfo.currencyType < 2)
			{
				// Read-modify-write: a stored 120 plus an amount of 50 becomes 170, and a missing
				// key counts as 0.
				PrefsStore.putInt(
						context,
						"slash2_coin_left",
						PrefsStore.getInt(context,
								"slash2_coin_left", 0)
								+ payInfo.amount);
			}
			else
			{
				PrefsStore.putInt(
						context,
						"slash2_star_collect",
						PrefsStore.getInt(context,
								"slash2_star_collect", 0)
								+ payInfo.amount);
			}
		}
		
		EventLogger.logIapSuccess(payInfo.currencyType);
	}

}
