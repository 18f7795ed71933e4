package com.sponsorpay.sdk.android.publisher.transaction;

import com.sponsorpay.sdk.android.publisher.PublisherRequest;

/**
 * Used as a base class for operations which require contacting the server
 * (e.g. a {@link DeltaOfCoinsRequest} ).
 */
public abstract class TransactionOperation extends PublisherRequest
{	
	protected TransactionListener listener;
	
	public void setListener(TransactionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void dispatchResult()
	{
		if (listener != null)
		{
			// Always resolves to the TransactionOperation overload, even for subclasses.
			listener.onTransactionCompleted(this);
		}
	}

	/**
	 * Creates the proper subclass instance
	 * given a valid {@link Transaction.Type}
	 * @param type transaction type
	 * @return instance of subclass, or null if invalid {@code type}
	 */
	public static TransactionOperation createForType(Transaction.Type type)
	{
		TransactionOperation result = null;
		
		// A null type throws NullPointerException in the switch. Any type other than DELTA_COINS
		// returns null.
		switch (type)
		{
		case DELTA_COINS:
			result = new DeltaOfCoinsRequest();
			break;
		default:
			break;
		}
		
		return result;
	}
}
