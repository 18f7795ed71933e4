package com.sponsorpay.sdk.android.publisher.transaction;

/**
 * Dummy output class for error case when no Internet connectivity is present
 * 
 */
public class NoInternetTransaction extends TransactionOperation
{
	public NoInternetTransaction()
	{
		// The result code is fixed at construction, since no response is ever parsed. The
		// inherited dispatchResult still notifies a listener.
		resultCode = ResultCode.ERROR_NO_INTERNET_CONNECTION;
	}
	
	@Override
	public void parseResponse()
	{
		// do nothing
	}
	
	@Override
	public void notifyListener()
	{
		// do nothing
	}
	
}
