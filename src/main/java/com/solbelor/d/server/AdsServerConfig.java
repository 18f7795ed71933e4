/*
 * Ads-service settings: the base URL is the solbelor.server property, or a built-in default host,
 * plus ads-server/, with text/json bodies in UTF-8.
 */
package com.solbelor.d.server;

public class AdsServerConfig extends ServerConfig
{
	protected String	baseUrl	= System.getProperty("solbelor.server", "http://ads.example:8080/") + "ads-server/";

	@Override
	public String getBaseUrl()
	{
		return baseUrl;
	}

	@Override
	public String getContentType()
	{
		return "text/json";
	}

	@Override
	public String getCharset()
	{
		return "UTF-8";
	}
}
