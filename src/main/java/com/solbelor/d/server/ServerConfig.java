/*
 * Base settings read by HttpRpcChannel; subclasses must override getBaseUrl, which throws here,
 * while timeout defaults to 0.
 */
package com.solbelor.d.server;

public class ServerConfig
{
	public String getBaseUrl()
	{
		throw new UnsupportedOperationException();
	}

	public String getContentType()
	{
		return "application/vnd.example";
	}

	public String getCharset()
	{
		return "UTF-8";
	}

	public int getTimeout()
	{
		return 0;
	}
}
