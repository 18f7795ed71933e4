// Stand-in for SponsorPay's transaction types (com.sponsorpay.sdk.android.publisher.transaction.Transaction).
package com.sponsorpay.sdk.android.publisher.transaction;

public final class Transaction {
    public enum Type {
        DELTA_COINS
    }

    private Transaction() {
    }
}
