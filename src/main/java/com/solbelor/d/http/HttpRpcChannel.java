/*
 * Sends RPC calls as HTTP POSTs: the method name is appended to the config's base URL and the
 * argument string becomes the body, encoded in the config's charset. initClient builds one
 * DefaultHttpClient from the config's HTTP/1.1, charset, connect-timeout and TCP_NODELAY settings,
 * and request reuses that client for every call. A 200 reply returns the body as text; any other
 * status aborts the post and surfaces as an IOException carrying the status line.
 */
package com.solbelor.d.http;

import com.solbelor.net.RemoteRequest;
import com.solbelor.d.server.ServerConfig;
import com.solbelor.log.LoggerHolder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpRpcChannel implements RemoteRequest
{
	protected DefaultHttpClient	httpClient;

	protected String			baseUrl;

	protected ServerConfig		config;

	public HttpRpcChannel(ServerConfig config) throws URISyntaxException
	{
		this.config = config;
		initClient();
	}

	protected void initClient()
	{
		BasicHttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, config.getCharset());

		HttpConnectionParams.setConnectionTimeout(params, config.getTimeout());

		HttpConnectionParams.setTcpNoDelay(params, true);

		baseUrl = config.getBaseUrl();

		httpClient = new DefaultHttpClient(params);
		// No connection is kept after a response, so each request opens a fresh one.
		httpClient.setReuseStrategy(new NoConnectionReuseStrategy());

		LoggerHolder.instance.logInfo(HttpRpcChannel.class, "create rpc http channel instance,base url:" + baseUrl);
	}

	@Override
	public String request(String methodName, String args) throws IOException, URISyntaxException
	{
		// No separator is added, so the base URL must end with a slash: e.g. ".../gamebox-server/"
		// + "getrank" gives ".../gamebox-server/getrank".
		URI url = new URI(baseUrl + methodName);

		LoggerHolder.instance.logInfo(HttpRpcChannel.class, "invoke json rpc call to url:" + url.toString());

		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(args, config.getCharset()));

		post.setHeader("Content-Type", config.getContentType());
		post.setHeader("Content-Encoding", config.getCharset());

		if (httpClient == null)
		{
			initClient();
		}

		HttpResponse response = httpClient.execute(post);

		if (response.getStatusLine().getStatusCode() == 200)
		{
			
			return EntityUtils.toString(response.getEntity(), config.getCharset());
		}

		// Releases the connection without reading the error body before the failure is reported.
		post.abort();

		LoggerHolder.instance.logInfo(HttpRpcChannel.class, "invoke json rpc call failed:" + response.getStatusLine() + ",Error Code:"
				+ response.getStatusLine().getStatusCode());

		throw new IOException("Network Error:" + response.getStatusLine() + ",Error Code:"
				+ response.getStatusLine().getStatusCode());
	}
}
