/*
 * Fixed view of a rectangle within a Texture, both in pixels and as UV coordinates divided by the
 * texture's stored size. A flipped region has its width and height swapped at construction, and
 * the spans and matches both use the swapped values. getGlId reads the texture's current id on
 * each call.
 */
package com.solbelor.glengine3d.texture;

public class TextureRegion {
	private final Texture texture;
	private final float regionX;
	private final float regionY;
	private final float regionWidth;
	private final float regionHeight;
	private final float u;
	private final float v;
	private final float uSpan;
	private final float vSpan;
	private boolean flipped;

	/**
	 * Example: on a 256x128 texture, x=64, y=32, w=32, h=16 gives u=0.25, v=0.25, uSpan=0.125 and
	 * vSpan=0.125. When flipped, the stored size becomes 16x32, so uSpan=0.0625 and vSpan=0.25.
	 */
	protected TextureRegion(Texture texture, float regionX, float regionY,
			float regionWidth, float regionHeight, boolean flipped) {
		this.flipped = flipped;
		this.regionX = regionX;
		this.regionY = regionY;
		if (flipped) {
			this.regionWidth = regionHeight;
			this.regionHeight = regionWidth;
		} else {
			this.regionWidth = regionWidth;
			this.regionHeight = regionHeight;
		}
		this.u = regionX / texture.getWidth();
		this.v = regionY / texture.getHeight();
		this.uSpan = (this.regionWidth / texture.getWidth());
		this.vSpan = (this.regionHeight / texture.getHeight());

		this.texture = texture;
	}

	public boolean matches(Texture texture, float regionX, float regionY,
			float regionWidth, float regionHeight) {
		return (this.texture == texture) && (this.regionX == regionX)
				&& (this.regionY == regionY)
				&& (this.regionWidth == regionWidth)
				&& (this.regionHeight == regionHeight);
	}

	public boolean isFlipped() {
		return this.flipped;
	}

	public float getRegionX() {
		return this.regionX;
	}

	public float getRegionY() {
		return this.regionY;
	}

	public float getU() {
		return this.u;
	}

	public float getU2() {
		return this.u + this.uSpan;
	}

	public float getV2() {
		return this.v + this.vSpan;
	}

	public float getV() {
		return this.v;
	}

	public float getUSpan() {
		return this.uSpan;
	}

	public float getVSpan() {
		return this.vSpan;
	}

	public float getRegionWidth() {
		return this.regionWidth;
	}

	public float getRegionHeight() {
		return this.regionHeight;
	}

	public int getGlId() {
		return this.texture.getTextureId();
	}

	public Texture getTexture() {
		return this.texture;
	}
}
