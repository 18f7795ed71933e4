/*
 * Singleton list that hands out one shared TextureRegion per texture, position, size and flip,
 * creating regions on demand. TextureManager drops a texture's regions here when that texture is
 * released.
 */
package com.solbelor.glengine3d.texture;

import com.solbelor.glengine3d.log.Logger2;

import java.util.ArrayList;

public class TextureRegionCache {
	private static TextureRegionCache instance;
	private ArrayList<TextureRegion> regions;

	protected TextureRegionCache() {
		this.regions = new ArrayList<TextureRegion>();
	}

	public TextureRegion obtainRegion(Texture texture, float regionX,
			float regionY, float regionWidth, float regionHeight) {
		return obtainRegion(texture, regionX, regionY, regionWidth,
				regionHeight, false);
	}

	/**
	 * Searches linearly, swapping width and height for flipped lookups because matches compares
	 * the swapped stored size. New regions go to the front, so the most recently created ones are
	 * checked first.
	 */
	public TextureRegion obtainRegion(Texture texture, float regionX,
			float regionY, float regionWidth, float regionHeight,
			boolean flipped) {
		TextureRegion region;

		for (int i = 0; i < this.regions.size(); i++) {
			region = this.regions.get(i);
			if (region.isFlipped() == flipped && region.matches(texture, regionX, regionY,
					flipped ? regionHeight : regionWidth, flipped ? regionWidth : regionHeight)) {
				return region;
			}
		}

		region = new TextureRegion(texture, regionX, regionY, regionWidth,
				regionHeight, flipped);
		this.regions.add(0, region);

		Logger2.debug("new TextureRegion!" + "SIZE:" + this.regions.size());

		return region;
	}

	/**
	 * Walks backwards so that removals do not shift entries not yet visited. It compares GL ids
	 * rather than Texture objects.
	 */
	protected void removeRegionsOf(Texture texture) {
		for (int i = this.regions.size() - 1; i >= 0; i--) {
			TextureRegion region = this.regions.get(i);
			if (region.getTexture().getTextureId() != texture.getTextureId())
				continue;
			this.regions.remove(i);
		}
	}

	public static void clear() {
		if (instance != null) {
			instance.regions.clear();
			instance = null;
		}
	}

	public static TextureRegionCache getInstance() {
		if (instance == null)
			instance = new TextureRegionCache();
		return instance;
	}
}
