/*
 * Runs one HTTP request with HttpClient and records the outcome on the task through the
 * ConnectionTask setters. execute does nothing unless the task is active; without network it sets
 * -4, otherwise it sets -2 while working, builds a GET or a POST with the body as a string entity,
 * applies timeout, proxy and headers, and stores the response headers and body stream. Any 2xx
 * code ends as HTTP_OK (200); any other code or exception ends as -3. abort, on an inactive task,
 * shuts down the client and clears the stored results.
 */
package com.ralrorix.connection;

import android.content.Context;

import com.ralrorix.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 使用HttpClient执行urlfetch请求
 */
public class HttpRequestTask extends ConnectionTask {

    /**
     * Kept as a field so abort can shut down the client created by the latest execute.
     */
    private HttpClient client;

    /**
     * 构造方法
     *
     * @param requestInfo urlfetch请求实体
     */
    public HttpRequestTask(Context context, HttpRequestInfo requestInfo) {
        super(context, requestInfo);
    }

    /**
     * 使用HttpClient执行请求
     */
    @Override
    public void execute() {
    	Logger.log("android__log","------ establish-------------");
        if (isActive()) {
        	 
            if(isNetworkAvailable()==false){
            	setStatus(-4);            	
            } else{            	
                // Clears any exception left from an earlier run before marking the task as in
                // progress with -2.
                setException(null);
                setStatus(-2);

                client = new DefaultHttpClient();

                //set read timeout
                float timeout = getTimeout();
                // Timeout is in seconds and becomes milliseconds for both the read and the connect
                // timeout, so 2.5 gives 2500; zero or less keeps the client defaults.
                if (timeout > 0) {
                    client.getParams().setParameter("http.socket.timeout", (int) (timeout * 1000));
                    client.getParams().setParameter("http.connection.timeout", (int) (timeout * 1000));
                }
                
                //set specified proxy.
                ProxyConfig proxy = getProxy();
                if (proxy != null) {
                    // The proxy is always reached over the http scheme, whatever the target URL.
                    HttpHost httpHost = new HttpHost(proxy.getHost(), proxy.getPort(), "http");
                    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
                }
                
                //connection
                HttpRequestInfo requestInfo = getRequestInfo();
                HttpUriRequest httpRequest = null;
                // 0 表示GET请求
                if (requestInfo.getMethod() == 0) {
                    // GET takes its URI from requestInfo.toString() rather than getUrl(), so that
                    // string must be the full URL including any query.
                    httpRequest = new HttpGet(requestInfo.toString());
                } else {
                    httpRequest = new HttpPost(requestInfo.getUrl());
                    try {
                    	String post = requestInfo.getBody();
                        // No charset is given here; if encoding fails, the stack trace is printed
                        // and the POST goes out without a body.
                        StringEntity sendEntity = new StringEntity(post);
                        ((HttpPost)httpRequest).setEntity(sendEntity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                //request header.
                Map requestHeaders = requestInfo.getHeaders();
                // Every header value is turned into a string with toString, so a null value in the
                // map throws here, outside the try below.
                Iterator nameIter = requestHeaders.keySet().iterator();
                Object name = null;
                while (nameIter.hasNext()) {
                    name = nameIter.next();
                    httpRequest.addHeader(name.toString(), requestHeaders.get(name).toString());
                }
                       
                try {
                	Logger.log("dev","---uri === " + httpRequest.getURI());
                    HttpResponse response = client.execute(httpRequest);
                    int connectionStatus = response.getStatusLine().getStatusCode();
                    Logger.log("android__log", "connection status : " + connectionStatus);
                    Map responseHeader = new HashMap();
                    // When a header name repeats, the map keeps the last value.
                    Header[] header = response.getAllHeaders();
                    Logger.log("android__log","--------------response header start------------------");
                    for (Header h : header) {
                        responseHeader.put(h.getName(), h.getValue());
                        Logger.log("android__log", h.getName() + " --- " + h.getValue());
                    }
                    Logger.log("android__log","--------------response header end ------------------");
                    setResponseHeaders(responseHeader);
                    //read contents
                    setResponseStream(response.getEntity().getContent());
                    // Success is judged by the first digit of the code's text: 204 gives HTTP_OK,
                    // while 301 or 404 give -3.
                    if (("" + connectionStatus).startsWith("2")) {
                        setStatus(HttpURLConnection.HTTP_OK);
                    } else {
                        setStatus(-3);
                    }
                    Logger.log("网络访问完成");
                } catch (Exception e) {
                    Logger.log("网络链接异常");
                    setException(e);
                    setStatus(-3);
                }
            }
        }
    }

    /**
     * 中止请求并清除结果
     */
    @Override
    public void abort() {
        // Acts only when the task is not active; a client exists only if execute has built one.
        if (!isActive()) {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            setResponseHeaders(null);
            setResponseStream(null);
            setException(null);
            setStatus(-3);
        }
    }
}
