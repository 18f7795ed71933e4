/*
 * Holds a GL blend factor pair and a clip rectangle, defaulting to GL_ONE and
 * GL_ONE_MINUS_SRC_ALPHA. copyFrom keeps this object's own clip and calls set on it, and isSameAs
 * compares all three fields.
 */
package com.solbelor.glengine3d.blend;

import com.solbelor.glengine3d.math.geom.Rect2;

import javax.microedition.khronos.opengles.GL10;

public class BlendState {
	public int srcFactor;
	public int dstFactor;
	public Rect2 clip;

	public BlendState() {
		srcFactor = GL10.GL_ONE;
		dstFactor = GL10.GL_ONE_MINUS_SRC_ALPHA;
		clip = new Rect2();
	}

	public void copyFrom(BlendState blend) {
		srcFactor = blend.srcFactor;
		dstFactor = blend.dstFactor;
		clip.set(blend.clip);
	}

	public boolean isSameAs(BlendState blend) {
		return srcFactor == blend.srcFactor && dstFactor == blend.dstFactor
				&& clip.equalsRect(blend.clip);
	}
}
