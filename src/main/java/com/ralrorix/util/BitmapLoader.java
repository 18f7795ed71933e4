/*
 * Loads bitmaps from file paths into a static cache and wraps them as drawables scaled for the
 * screen density.
 */
package com.ralrorix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {

	/**
	 * Keyed by file path; entries are added only after a read completes without an IOException and
	 * are never removed.
	 */
	private static Map cache = new HashMap();
	
	public static Bitmap loadBitmap(Context context,String name){
		if(cache.containsKey(name)){
			return (Bitmap)cache.get(name);
		}
		Bitmap bitmap;
		try {
			FileInputStream in = new FileInputStream(name);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			cache.put(name,bitmap);
		} catch (IOException e) {
			// On a read failure a blank 50x50 RGB_565 bitmap is returned without caching, so the
			// next call tries the file again.
			bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
		}
		
		return bitmap;
	}
	
	/**
	 * Screen dpi, read on the first toDrawable call and reused after that.
	 */
	private static int density=0;
	public static Drawable toDrawable(Context context,Bitmap bitmap){
		if(density ==0){
			DisplayMetrics metrics = new DisplayMetrics();
		    ((WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		    density = metrics.densityDpi;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
    	// Target density is dpi squared over 240: 240 stays 240, and 320 becomes 426 (426.67
    	// truncated).
    	drawable.setTargetDensity((int)(density * (density*1.0f / 240))); 
    	return drawable;
	}
	
	public static Drawable loadDrawable(Context context,String name){
		return toDrawable(context, loadBitmap(context, name));
	}
}
