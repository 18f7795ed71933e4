package com.solbelor.glengine3d.core.scene.node.sprite.layout;

import com.solbelor.glengine3d.core.scene.node.Node;

/**
 * A node placed in a row by a Packer, with its padding.
 */
public class PackEntry {
	public final Node node;
	public final Padding padding;

	public PackEntry(Node node, Padding padding) {
		this.node = node;
		this.padding = padding;
	}
}
