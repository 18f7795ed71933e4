// Stand-in for Kuguo's request description (com.ralrorix.connection.HttpRequestInfo): method, URL, form body, headers.
package com.ralrorix.connection;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestInfo {
    private final int method;
    private final String url;
    private final String body;
    private final Map headers = new HashMap();

    // method 0 is GET, any other POST
    public HttpRequestInfo(int method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public Map getHeaders() {
        return headers;
    }

    // the GET form: the body goes on the URL as its query
    @Override
    public String toString() {
        if (body == null || body.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + body;
    }
}
