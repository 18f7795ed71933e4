/*
 * Adds each entry's node as a child, then places the nodes side by side along x at y 0, each
 * centred in a slot of its width plus padding on both sides. Positions are computed only in
 * setAlignment, so call it again after any node's width changes.
 */
package com.solbelor.glengine3d.core.scene.node.sprite;

import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.layout.PackEntry;

/**
 * Lays its entries out in a row that starts (1), is centred (2) or ends (3)
 * at its position.
 */
public class Packer extends Node {
	private static final int LEFT = 1;
	private static final int CENTER = 2;

	private final PackEntry[] entries;

	public Packer(PackEntry[] entries) {
		this.entries = entries;
		for (int i = 0; i < entries.length; i++) {
			addChild(entries[i].node);
		}
		setAlignment(LEFT);
	}

	public void setAlignment(int alignment) {
		float total = 0;
		for (int i = 0; i < entries.length; i++) {
			total += entries[i].node.getWidth() + 2 * entries[i].padding.space;
		}
		// Any value other than 1 or 2 ends the row at the position. Example: two nodes 40 wide
		// with padding 5 give a total of 100; centred, x starts at -50, so the centres land at -25
		// and 25.
		float x = alignment == LEFT ? 0 : alignment == CENTER ? -total / 2 : -total;
		for (int i = 0; i < entries.length; i++) {
			float w = entries[i].node.getWidth();
			x += entries[i].padding.space;
			entries[i].node.setPosition(x + w / 2, 0);
			x += w + entries[i].padding.space;
		}
	}
}
