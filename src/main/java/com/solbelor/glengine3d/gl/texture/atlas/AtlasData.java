/*
 * Atlas entries as AtlasLoader reads them, in the frames array's order.
 */
package com.solbelor.glengine3d.gl.texture.atlas;

import java.util.ArrayList;

public class AtlasData {
	public ArrayList<AtlasEntry> entries = new ArrayList<AtlasEntry>();
}
