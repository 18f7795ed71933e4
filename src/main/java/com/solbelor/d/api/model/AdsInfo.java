/*
 * Holder for the ad settings parsed by GameServiceClient.loadAds; only version is set when it is
 * 0.
 */
package com.solbelor.d.api.model;

import java.util.List;

public class AdsInfo
{
	public int		version;

	public int		numberOfImages;

	public int		fps;

	public String	marketLink;
	
	public String	realMarketLink;
	
	public String	httpLink;
	
	public String	paymentPackage;

	public List<String>	imageLinks;
}
