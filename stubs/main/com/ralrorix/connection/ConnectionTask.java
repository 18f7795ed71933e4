// Stand-in for Kuguo's connection task base (com.ralrorix.connection.ConnectionTask): a request's state and result,
// run by ConnectionDispatcher's queues. Status: -1 queued, -2 running, -3 failed or aborted, -4 no network, 200 done.
package com.ralrorix.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Map;

public abstract class ConnectionTask {
    // seconds allowed to connect and to read
    private static final float TIMEOUT = 30;

    private final Context context;
    private final HttpRequestInfo requestInfo;
    private volatile int status;
    private Exception exception;
    private Map responseHeaders;
    private InputStream responseStream;

    public ConnectionTask(Context context, HttpRequestInfo requestInfo) {
        this.context = context;
        this.requestInfo = requestInfo;
    }

    public abstract void execute();

    public abstract void abort();

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    // queued or running
    public boolean isActive() {
        return status == -1 || status == -2;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public float getTimeout() {
        return TIMEOUT;
    }

    // the device's HTTP proxy, if it has one
    public ProxyConfig getProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        return new ProxyConfig(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
    }

    public HttpRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setResponseHeaders(Map headers) {
        this.responseHeaders = headers;
    }

    public Map getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseStream(InputStream stream) {
        this.responseStream = stream;
    }

    public InputStream getResponseStream() {
        return responseStream;
    }
}
