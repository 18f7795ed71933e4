/*
 * Describes one payment as public fields with no logic or checks.
 */
package com.solbelor.pay;

public class PayInfo
{
	public String packageName;

	public String productId;

	public String orderId;

	public String buyerId;

	public int amount;

	public float price;

	// below 2: coins, else stars
	public int currencyType;

	public int paymentType;

	/**
	 * Stays null until a caller sets it.
	 */
	public int[] enabledTypes;
}
