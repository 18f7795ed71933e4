// Stand-in for SponsorPay's base of the requests to its servers (com.sponsorpay.sdk.android.publisher.PublisherRequest).
// Nothing is sent: a request gets its answer only from a test (g.answer).
package com.sponsorpay.sdk.android.publisher;

public abstract class PublisherRequest {
    public enum ResultCode {
        NO_ERROR,
        ERROR_INVALID_RESPONSE,
        ERROR_NO_INTERNET_CONNECTION
    }

    protected String responseBody;
    protected ResultCode resultCode;

    public ResultCode getResultCode() {
        return resultCode;
    }

    public abstract void parseResponse();

    // tells the listener of a parsed answer
    public abstract void notifyListener();

    // tells the listener of a result that came without an answer
    public abstract void dispatchResult();

    void onResponse(String body) {
        responseBody = body;
        parseResponse();
        notifyListener();
    }
}
