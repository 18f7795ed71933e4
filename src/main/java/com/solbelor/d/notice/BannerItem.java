package com.solbelor.d.notice;

public class BannerItem
{
	public int type;
	public String url;
	public String label;
}
