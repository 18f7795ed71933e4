package com.solbelor.glengine3d.core.scene.node;

/**
 * A node that only groups its children.
 */
public class Container extends Node {

	/** Creates an empty group at child position index and returns it. */
	public Container createChildAt(int index) {
		Container child = new Container();
		insertChild(index, child);
		return child;
	}
}
