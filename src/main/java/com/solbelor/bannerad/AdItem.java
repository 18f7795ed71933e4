package com.solbelor.bannerad;

import android.graphics.Bitmap;

import com.solbelor.d.notice.AppNotice;

/*
 * Contains ad info and its icon and banner bitmaps.
 */
public class AdItem {
	/**
	 * The notice this item was built from; its names and links are read from here.
	 */
	public AppNotice info;
	
	// icon image
	public Bitmap icon;
	
	// banner image
	public Bitmap image;
}
