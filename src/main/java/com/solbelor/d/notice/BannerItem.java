/*
 * Plain holder for a banner's version code, file name and download URL.
 */
package com.solbelor.d.notice;

public class BannerItem
{
	public int versionCode;
	public String fileName;
	public String downloadUrl;
}
