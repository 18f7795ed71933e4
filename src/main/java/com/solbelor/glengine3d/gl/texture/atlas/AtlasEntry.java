/*
 * One AtlasLoader frame: its key, top-left x/y, size and rotated flag.
 */
package com.solbelor.glengine3d.gl.texture.atlas;

public class AtlasEntry {
	public String name;
	public float x;
	public float y;
	public float width;
	public float height;
	public boolean flipped;
}
