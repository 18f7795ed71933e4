package com.sponsorpay.sdk.android.publisher.transaction;

import org.json.JSONObject;

/**
 * 
 * An instance of this class represents a Delta of Coins request.
 *  
 */
public class DeltaOfCoinsRequest extends TransactionOperation
{

	// the Delta of Coins parsed by {@link #parseResponse()}  
	private double deltaOfCoins;
	
	// the last transaction id parsed by {@link #parseResponse()}
	private String latestTransactionId;

	/**
	 * This will return the delta of coins parsed from the
	 * server response.
	 * 
	 * @return the parsed delta.
	 */
	public double getDeltaOfCoins()
	{
		return deltaOfCoins;
	}

	/**
	 * This will return the last transactionId parsed from the server response.
	 * 
	 * @return the last transactionId.
	 */
	public String getLatestTransactionId()
	{
		return latestTransactionId;
	}

	@Override
	public void parseResponse()
	{
		try
		{
			JSONObject json = new JSONObject(responseBody);
			// Any failure, including a null body or a missing key, maps to ERROR_INVALID_RESPONSE.
			// Fields parsed before the failure keep their new values.
			deltaOfCoins = json.getDouble("delta_of_coins");
			latestTransactionId = json.getString("latest_transaction_id");
			resultCode = ResultCode.NO_ERROR;
		}
		catch (Exception e)
		{
			resultCode = ResultCode.ERROR_INVALID_RESPONSE;
		}
	}

	@Override
	public void notifyListener()
	{
		if (listener != null)
		{
			// The static type picks the DeltaOfCoinsRequest overload of onTransactionCompleted,
			// not the TransactionOperation one that dispatchResult calls.
			listener.onTransactionCompleted(this);
		}
	}
}
