/*
 * Singleton that turns bitmaps into GL textures and tracks them. loadTexture and createTexture
 * prepare a bitmap on the caller's thread and queue it with its Texture under lock. uploadPending,
 * given a live GL10, uploads that queue and starts tracking each texture. Releases are deferred in
 * the same way: releaseTexture only moves a texture to a released list, and deleteReleased deletes
 * the GL names later.
 */
package com.solbelor.glengine3d.texture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.glengine3d.gl.texture.atlas.AtlasData;
import com.solbelor.glengine3d.gl.texture.atlas.AtlasEntry;
import com.solbelor.glengine3d.gl.texture.atlas.AtlasLoader;
import com.solbelor.glengine3d.gl.GLState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;

public class TextureManager {
	private static TextureManager instance = null;
	/**
	 * Guards pendingBitmaps and textureByBitmap, which are touched both by loading callers and by
	 * uploadPending.
	 */
	private Object lock;
	private ArrayList<Bitmap> pendingBitmaps;
	private HashMap<Bitmap, Texture> textureByBitmap;
	private ArrayList<Texture> textures;
	private ArrayList<Texture> releasedTextures;

	public TextureManager() {
		this.lock = new Object();
		this.pendingBitmaps = new ArrayList<Bitmap>();
		this.textureByBitmap = new HashMap<Bitmap, Texture>();
		this.textures = new ArrayList<Texture>();
		this.releasedTextures = new ArrayList<Texture>();

		Logger2.debug("new TextureManager");
	}

	/**
	 * Only textures whose id is -1 are uploaded again, so call invalidateAll first when every
	 * texture must be rebuilt.
	 */
	public void reloadAll(GL10 gl, Resources resources) {
		for (int i = 0; i < this.textures.size(); i++)
			this.textures.get(i).load(gl, resources);
	}

	public void invalidateAll() {
		for (int i = 0; i < this.textures.size(); i++)
			this.textures.get(i).invalidate();
	}

	/**
	 * With null options the stream is decoded with defaults; otherwise only options.config is
	 * applied, as the preferred bitmap config. The stream is always closed, and any failure while
	 * closing is ignored.
	 */
	protected Bitmap decodeBitmap(Resources resources, int resID,
			Texture.TextureOptions options) {
		InputStream is = resources.openRawResource(resID);
		try {
			if (options == null)
				return BitmapFactory.decodeStream(is);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = options.config;

			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Uploads on the calling thread, which must hold the GL context, and tracks the texture at
	 * once instead of queueing it. Sizes are rounded up to powers of two, so a 100x60 resource
	 * gives a 128x64 texture.
	 */
	public Texture loadTextureNow(GL10 gl, Resources resources, int resID) {
		Bitmap bitmap = decodeBitmap(resources, resID, null);

		int width = nextPowerOfTwo(bitmap.getWidth());
		int height = nextPowerOfTwo(bitmap.getHeight());
		Texture texture = new Texture(resID, width, height);
		uploadPowerOfTwo(gl, bitmap, texture);

		this.textures.add(texture);

		return texture;
	}

	public Texture loadTexture(Resources resources, int resID) {
		return loadTexture(resources, resID, true);
	}

	public Texture loadTexture(Resources resources, int resID,
			boolean waitUpload) {
		return loadTexture(resources, resID, waitUpload, null);
	}

	/**
	 * The bitmap is decoded here, but the GL upload waits for uploadPending. With waitUpload true
	 * this call blocks in waitForUpload, so it must not run on the thread that calls
	 * uploadPending.
	 */
	public Texture loadTexture(Resources resources, int resID,
			boolean waitUpload, Texture.TextureOptions options) {
		Bitmap bitmap = decodeBitmap(resources, resID, options);

		int width = nextPowerOfTwo(bitmap.getWidth());
		int height = nextPowerOfTwo(bitmap.getHeight());
		Texture texture = new Texture(resID, width, height, options);

		synchronized (this.lock) {
			this.pendingBitmaps.add(bitmap);
			this.textureByBitmap.put(bitmap, texture);
		}

		if (waitUpload)
			waitForUpload();
		return texture;
	}

	/**
	 * Uses the same queueing as loadTexture, but with a blank ARGB_8888 bitmap and a
	 * placeholder-backed Texture whose size is used as given, not rounded.
	 */
	public Texture createTexture(int width, int height, boolean waitUpload) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Texture texture = new Texture(width, height);

		synchronized (this.lock) {
			this.pendingBitmaps.add(bitmap);
			this.textureByBitmap.put(bitmap, texture);
		}

		if (waitUpload)
			waitForUpload();
		return texture;
	}

	/**
	 * The GL name stays alive until deleteReleased runs with a GL context, while cached regions
	 * for the texture are dropped now. A null texture is ignored.
	 */
	public void releaseTexture(Texture texture) {
		if (texture != null) {
			this.textures.remove(texture);
			this.releasedTextures.add(texture);
			TextureRegionCache.getInstance().removeRegionsOf(texture);
		}
	}

	/**
	 * Waits on this manager's own monitor, not on lock, and rechecks the queue only after
	 * notifyUpload is called. An interrupt ends the wait early after printing the stack trace.
	 */
	public synchronized void waitForUpload() {
		try {
			while (hasPendingUploads())
				wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public synchronized void notifyUpload() {
		notify();
	}

	/**
	 * Drains the queue in insertion order while holding lock. Each texture's isMipmapped flag
	 * picks between the mipmapped upload and the padded power-of-two upload.
	 */
	public void uploadPending(GL10 gl) {
		synchronized (this.lock) {
			while (this.pendingBitmaps.size() != 0) {
				Bitmap bitmap = this.pendingBitmaps.remove(0);
				Texture texture = this.textureByBitmap.remove(bitmap);

				if (texture.isMipmapped())
					uploadBitmap(gl, bitmap, texture);
				else {
					uploadPowerOfTwo(gl, bitmap, texture);
				}

				this.textures.add(texture);
			}
		}
	}

	public boolean hasPendingUploads() {
		synchronized (this.lock) {
			return this.pendingBitmaps.size() != 0;
		}
	}

	public boolean hasPendingReleases() {
		return this.releasedTextures.size() != 0;
	}

	public void deleteReleased(GL10 gl) {
		for (int i = 0; i < this.releasedTextures.size(); i++) {
			this.releasedTextures.get(i).release(gl);
		}
		this.releasedTextures.clear();
	}

	/**
	 * Uploads level 0, then halves each side until both reach 1, leaving a side alone once it is
	 * 1. A 4x2 bitmap gives levels 4x2, 2x1 and 1x1. Intermediate copies are recycled, but the
	 * original bitmap is left to the caller.
	 */
	private void generateMipmaps(GL10 gl, Bitmap bitmap) {
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		int targetW = bitmap.getWidth();
		int targetH = bitmap.getHeight();
		int levels = 0;

		Bitmap src = bitmap;

		while (true) {
			if (targetW > 1)
				targetW /= 2;
			if (targetH > 1) {
				targetH /= 2;
			}

			levels++;

			boolean atEnd = (targetW == 1) && (targetH == 1);
			Bitmap dest = Bitmap
					.createScaledBitmap(src, targetW, targetH, true);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, levels, dest, 0);

			if (src != bitmap) {
				src.recycle();
			}

			if (atEnd) {
				if (dest != bitmap) {
					dest.recycle();
				}
				return;
			}
			src = dest;
		}
	}

	protected void uploadBitmap(GL10 gl, Bitmap bitmap, Texture texture) {
		int[] htextures = new int[1];

		gl.glGenTextures(1, htextures, 0);
		GLState.bindTexture(gl, htextures[0]);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		generateMipmaps(gl, bitmap);

		texture.setTextureId(htextures[0]);

		bitmap.recycle();
	}

	/**
	 * Sets linear filtering, repeat wrapping and the modulate texture mode. A size that is not a
	 * power of two is padded: for a 100x60 bitmap a blank 128x64 image is uploaded, and the bitmap
	 * is then written at offset 0,0 with texSubImage. The bitmap is recycled unless the Texture is
	 * backed by a Bitmap.
	 */
	protected void uploadPowerOfTwo(GL10 gl, Bitmap bitmap, Texture texture) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int actualWidth;
		int actualHeight;

		actualWidth = nextPowerOfTwo(w);

		actualHeight = nextPowerOfTwo(h);

		int[] htextures = new int[1];

		gl.glGenTextures(1, htextures, 0);
		GLState.bindTexture(gl, htextures[0]);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		if ((w == actualWidth) && (h == actualHeight)) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			Logger2.info("bitmap size is not the power of 2!!!!");
			Bitmap tmp = Bitmap.createBitmap(actualWidth, actualHeight,
					Bitmap.Config.ARGB_8888);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, tmp, 0);
			tmp.recycle();

			GLState.texSubImage(gl, 0, 0, bitmap);
		}

		texture.setTextureId(htextures[0]);

		if (!texture.isBitmapBacked())
			bitmap.recycle();

		Logger2.info("resources,load to hardware:" + texture.getTextureId());
	}

	public void startThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		Logger2.info("start thread");
		thread.start();
	}

	/**
	 * Each atlas entry becomes a cached region of the given texture, keyed by the entry's name,
	 * and a later entry with the same name replaces an earlier one. On an IO or JSON error the
	 * stack trace is printed and null is returned.
	 */
	public HashMap<String, TextureRegion> loadAtlas(Context context,
			String atlas, Texture texture) {
		try {
			AtlasData data = AtlasLoader.load(context, atlas);
			HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
			ArrayList<AtlasEntry> entries = data.entries;
			for (int i = 0; i < entries.size(); i++) {
				AtlasEntry entry = entries.get(i);
				regions.put(entry.name, TextureRegionCache.getInstance()
						.obtainRegion(texture, entry.x, entry.y, entry.width,
								entry.height, entry.flipped));
			}

			return regions;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * atlas[i] is read against texture[i], so the arrays must be in matching order. All regions
	 * share one map, so a name repeated across atlases keeps the last one read. Any error discards
	 * the partial map and returns null.
	 */
	public HashMap<String, TextureRegion> loadAtlases(Context context,
			String[] atlas, Texture[] texture) {
		try {
			HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
			for (int i = 0; i < atlas.length; i++) {
				AtlasData data = AtlasLoader.load(context, atlas[i]);
				ArrayList<AtlasEntry> entries = data.entries;
				for (int j = 0; j < entries.size(); j++) {
					AtlasEntry entry = entries.get(j);
					regions.put(entry.name, TextureRegionCache.getInstance()
							.obtainRegion(texture[i], entry.x, entry.y,
									entry.width, entry.height, entry.flipped));
				}
			}

			return regions;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void init() {
		if (instance == null)
			instance = new TextureManager();
	}

	public static TextureManager getInstance() {
		if (instance == null)
			init();
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	/**
	 * Starts at 2 and doubles until the result reaches number, so 64 gives 64, 100 gives 128, and
	 * values of 1 or less give 2.
	 */
	private static int nextPowerOfTwo(int number) {
		int result = 1;
		do {
			result *= 2;
		} while (result < number);
		return result;
	}
}
