/*
 * Holds one item as public fields with no logic or checks.
 */
package com.solbelor.pay;

public class PayItem
{
	public String packageName;

	public String title;

	public String description;

	public String productId;

	public int amount;

	public float price;

	public int index;
}
