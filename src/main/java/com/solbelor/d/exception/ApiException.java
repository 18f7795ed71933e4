/*
 * Checked exception wrapping transport and JSON failures; errorCode is 0 from both constructors.
 */
package com.solbelor.d.exception;

public class ApiException extends Exception
{
	protected int	errorCode;

	public ApiException()
	{
		this.errorCode = 0;
	}

	public ApiException(Throwable e)
	{
		super(e);
	}
}
