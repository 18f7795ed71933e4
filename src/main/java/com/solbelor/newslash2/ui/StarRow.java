package com.solbelor.newslash2.ui;

import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;

/**
 * A row of small stars showing a tool's upgrade level (0 to 10): one lit star
 * a level, the others dimmed; at the top level all are lit in gold.
 */
public class StarRow extends Node {
	private static final int COUNT = 10;
	private static final float SCALE = 0.6f;

	private final Sprite[] stars = new Sprite[COUNT];
	private float step;

	public StarRow() {
		for (int i = 0; i < COUNT; i++) {
			stars[i] = new Sprite(GameManager.assets.getTexture("star_small"));
			stars[i].setScale(SCALE);
			addChild(stars[i]);
		}
		step = stars[0].getWidth();
		for (int i = 0; i < COUNT; i++) {
			stars[i].setPosition(step / 2 + i * step, -step / 2);
		}
		setCount(0);
	}

	/** Places the row's top-left corner at (x, y) of the parent. */
	public void setCornerPosition(int x, int y) {
		setPosition(x, y);
	}

	public void setCount(int level) {
		for (int i = 0; i < COUNT; i++) {
			stars[i].setColor(1, 1, 1, i < level ? 1 : 0.3f);
		}
	}

	public void setMaxed() {
		for (int i = 0; i < COUNT; i++) {
			stars[i].setColor(1, 0.84f, 0, 1);
		}
	}
}
