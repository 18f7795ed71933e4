/*
 * Two parallel four-entry tables in which index i pairs amounts[i] with prices[i].
 */
package com.solbelor.newslash2.model;

public class IapConfig {

	public static int[] amounts = { 30000, 120000, 20, 80 };
	public static float[] prices = { 0.99f, 2.99f, 0.99f, 2.99f };

}
