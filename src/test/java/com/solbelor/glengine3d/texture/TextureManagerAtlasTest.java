/*
 * Robolectric tests of TextureManager's atlas loading and of TextureRegionCache. Textures load
 * without waiting for a GL thread; a JSON atlas from the assets is parsed into a map from region
 * name to TextureRegion on the given texture, and each region's pixel rectangle and normalized
 * values are checked. tearDown destroys the manager and clears the cache, as both are static and
 * would otherwise carry regions into the next test.
 */
package com.solbelor.glengine3d.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.solbelor.newslash2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerAtlasTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		TextureManager.destroy();
		TextureRegionCache.clear();
	}

	private Texture load(int resId) {
		// as GameResources loads it, without waiting for a GL thread
		return TextureManager.getInstance().loadTexture(context.getResources(), resId, false);
	}

	@Test
	public void atlasLoadsIntoNamedRegionsOfItsTexture() {
		Texture texture = load(R.drawable.loading);
		// The normalized checks below divide pixel values by 1024.
		assertEquals(1024, texture.getWidth());

		HashMap<String, TextureRegion> regions = TextureManager.getInstance()
				.loadAtlas(context, "loading.json", texture);

		assertEquals(6, regions.size());
		TextureRegion bg = regions.get("loading_bg");
		assertSame(texture, bg.getTexture());
		assertEquals(0f, bg.getRegionX(), 0f);
		assertEquals(0f, bg.getRegionY(), 0f);
		assertEquals(480f, bg.getRegionWidth(), 0f);
		assertEquals(854f, bg.getRegionHeight(), 0f);
		// vSpan is the region height over the texture size: 854 / 1024 is about 0.834.
		assertEquals(854f / 1024, bg.getVSpan(), 1e-6f);
		assertFalse(bg.isFlipped());

		TextureRegion bar = regions.get("loading_process_bar");
		assertEquals(300f, bar.getRegionWidth(), 0f);
		assertEquals(24f, bar.getRegionHeight(), 0f);
		assertEquals(304f, bar.getRegionX(), 0f);
		assertEquals(856f, bar.getRegionY(), 0f);
		// u is the region's left edge over the texture width: 304 / 1024 is about 0.297.
		assertEquals(304f / 1024, bar.getU(), 1e-6f);
	}

	@Test
	public void atlasesMergeIntoOneMapEachOnItsOwnTexture() {
		// The i-th texture goes with the i-th atlas file, so this order must match the file names
		// below.
		Texture[] textures = { load(R.drawable.second_menu_ui), load(R.drawable.second_menu_bg) };

		HashMap<String, TextureRegion> regions = TextureManager.getInstance().loadAtlases(context,
				new String[] { "second_menu_ui.json", "second_menu_bg.json" }, textures);

		assertSame(textures[0], regions.get("common_return").getTexture());
		assertSame(textures[1], regions.get("secondmenu").getTexture());
	}

	@Test
	public void regionStoredTurnedIsFoundAgainAndNotGivenForAnUnturnedOne() {
		Texture texture = load(R.drawable.loading);
		TextureRegionCache cache = TextureRegionCache.getInstance();

		// A turned 30x60 region covers the same area as an unturned 60x30 one; the cache must
		// still give a separate, unflipped region for the latter.
		TextureRegion turned = cache.obtainRegion(texture, 0, 0, 30, 60, true);
		assertSame(turned, cache.obtainRegion(texture, 0, 0, 30, 60, true));
		assertFalse(cache.obtainRegion(texture, 0, 0, 60, 30).isFlipped());
	}
}
