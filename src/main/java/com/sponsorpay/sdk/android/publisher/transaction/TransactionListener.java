package com.sponsorpay.sdk.android.publisher.transaction;

/**
 * Methods to be notified when a transaction request has completed.
 * 
 */
public interface TransactionListener {
    /**
     * Delivered after the delta of coins is retrieved from the server.
     * 
     * @param request Request with the result
     */
    void onTransactionCompleted(DeltaOfCoinsRequest request);
    
    /**
     * Delivered after a transaction operation has completed.
     *
     * @param transaction TransactionOperation instance with the result
     */
    void onTransactionCompleted(TransactionOperation transaction);
	
}
