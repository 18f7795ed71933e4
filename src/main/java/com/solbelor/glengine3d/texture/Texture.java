/*
 * Describes one GL texture and how to rebuild it. The source is a resource id, a Bitmap or a plain
 * placeholder object, and textureId holds the GL name, with -1 meaning nothing is on the GPU. load
 * rebuilds the image from that source through TextureManager. release and invalidate set the id
 * back to -1, so a later load uploads again.
 */
package com.solbelor.glengine3d.texture;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solbelor.glengine3d.log.Logger2;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	private Object source;
	private int textureId;
	private final int width;
	private final int height;
	private boolean mipmapped;
	private TextureOptions options;

	protected Texture(int resID, int width, int height) {
		this(resID, width, height, new TextureOptions());
	}

	public boolean isBitmapBacked() {
		return source instanceof Bitmap;
	}

	/**
	 * With the placeholder source, load falls through to a blank ARGB_8888 bitmap of width by
	 * height.
	 */
	protected Texture(int width, int height) {
		this.source = new Object();
		this.textureId = -1;
		this.width = width;
		this.height = height;
		this.mipmapped = false;
		this.options = new TextureOptions();
	}

	protected Texture(int resID, int width, int height, TextureOptions options) {
		this.source = resID;
		this.textureId = -1;
		this.width = width;
		this.height = height;
		this.mipmapped = false;
		this.options = options;
	}

	protected void setTextureId(int textureID) {
		this.textureId = textureID;
	}

	public int getTextureId() {
		return textureId;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isMipmapped() {
		return mipmapped;
	}

	protected void invalidate() {
		this.textureId = -1;
	}

	/**
	 * Does nothing while a GL name is held. The constructors leave mipmapped false, so by default
	 * the bitmap goes through uploadPowerOfTwo, which pads it to power-of-two size when needed.
	 */
	protected void load(GL10 gl, Resources resources) {
		if (this.textureId == -1) {
			Bitmap bitmap = null;
			if (this.source instanceof Integer) {
				bitmap = TextureManager.getInstance().decodeBitmap(resources,
						((Integer) source).intValue(), this.options);
			} else if (this.source instanceof String) {
				// String sources are not decoded here
			} else if (source instanceof Bitmap) {
				bitmap = (Bitmap) source;
			} else {
				bitmap = Bitmap.createBitmap(this.width, this.height,
						Bitmap.Config.ARGB_8888);
			}

			if (mipmapped) {
				TextureManager.getInstance().uploadBitmap(gl, bitmap, this);
			} else {
				TextureManager.getInstance().uploadPowerOfTwo(gl, bitmap, this);
			}
		}
	}

	public void release(GL10 gl) {
		int[] textures = { this.textureId };

		Logger2.debug("resources,delete texture:" + textureId);

		gl.glDeleteTextures(1, textures, 0);

		invalidate();
	}

	public static class TextureOptions {
		public boolean mipmap;
		public Bitmap.Config config;

		public TextureOptions() {
			mipmap = true;
			config = Bitmap.Config.ARGB_8888;
		}
	}
}
