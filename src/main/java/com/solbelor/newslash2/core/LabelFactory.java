package com.solbelor.newslash2.core;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solbelor.glengine3d.core.scene.node.sprite.Packer;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.core.scene.node.sprite.layout.PackEntry;
import com.solbelor.glengine3d.core.scene.node.sprite.layout.Padding;
import com.solbelor.glengine3d.text.TextBoard;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.texture.TextureRegionCache;
import com.solbelor.newslash2.game.GameManager;

import java.util.ArrayList;

/**
 * Labels and numbered frame lists. The labels draw with a font of their own:
 * no atlas holds one, so init() draws the characters the game shows (numbers,
 * prices, times, percents) once on a TextBoard and takes a region per glyph.
 * Frame lists are the atlas keys prefix_from .. prefix_to (both included).
 */
public class LabelFactory {
	private static final String CHARS = "0123456789.:%s-";
	private static final int GLYPH_HEIGHT = 48;

	private static TextureRegion[] glyphs;

	/** Draws the font; off the GL thread (the board waits for its upload). */
	public static void init() {
		TextBoard board = TextBoard.create(512, 64);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(40);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		TextureRegion[] regions = new TextureRegion[CHARS.length()];
		float x = 0;
		for (int i = 0; i < CHARS.length(); i++) {
			String c = CHARS.substring(i, i + 1);
			float width = Math.max(1, (float) Math.ceil(paint.measureText(c)));
			board.drawText(c, x, 0, width, GLYPH_HEIGHT, paint);
			regions[i] = TextureRegionCache.getInstance().obtainRegion(
					board.getTexture(), x, 0, width, GLYPH_HEIGHT);
			x += width + 2;
		}
		glyphs = regions;
	}

	public static TextNode createLabel() {
		return new TextNode(glyphs, CHARS);
	}

	public static TextNode createLabel(float scale) {
		TextNode label = createLabel();
		label.setScale(scale);
		return label;
	}

	public static String[] getLabels(int from, int to, String prefix) {
		String[] keys = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			keys[i - from] = prefix + "_" + i;
		}
		return keys;
	}

	public static TextureRegion[] loadNumberRegions(int from, int to, String prefix) {
		String[] keys = getLabels(from, to, prefix);
		TextureRegion[] regions = new TextureRegion[keys.length];
		for (int i = 0; i < keys.length; i++) {
			regions[i] = GameManager.assets.getTexture(keys[i]);
		}
		return regions;
	}

	public static TextureRegion[] createSprite(int from, int to, String prefix) {
		return loadNumberRegions(from, to, prefix);
	}

	/** The pieces of a word, side by side and centred. */
	public static Packer createText(int from, int to, String prefix) {
		TextureRegion[] pieces = loadNumberRegions(from, to, prefix);
		PackEntry[] entries = new PackEntry[pieces.length];
		float width = 0;
		float height = 0;
		for (int i = 0; i < pieces.length; i++) {
			entries[i] = new PackEntry(new Sprite(pieces[i]), new Padding(0));
			width += entries[i].node.getWidth();
			height = Math.max(height, entries[i].node.getHeight());
		}
		Packer word = new Packer(entries);
		word.setAlignment(2);
		word.setSize(width, height);
		return word;
	}

	/** count frames from base_start on */
	public static ArrayList<TextureRegion> createAnimation(String base, int start, int count) {
		ArrayList<TextureRegion> frames = new ArrayList<TextureRegion>();
		for (int i = start; i < start + count; i++) {
			frames.add(GameManager.assets.getTexture(base + "_" + i));
		}
		return frames;
	}
}
