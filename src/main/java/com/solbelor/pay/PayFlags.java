/*
 * Holds a shared seven-slot int array of payment type flags; markInitialized sets slot 0 to 1, and
 * getFlags returns the live array itself rather than a copy.
 */
package com.solbelor.pay;

public class PayFlags
{
	private static int[] flags = new int[7];

	static
	{
		for (int i = 0; i < flags.length; i++)
		{
			flags[i] = 0;
		}
	}

	public static void markInitialized()
	{
		flags[0] = 1;
	}

	public static int[] getFlags()
	{
		return flags;
	}
}
