package com.solbelor.glengine3d.graphics.vertex;

/**
 * Fills vertex arrays in place.
 */
public class VertexUtil {

	/**
	 * Writes the point (x, y), scaled, rotated by angle degrees and moved to
	 * (posX, posY), at out[offset], out[offset + 1].
	 */
	public static void fillVertex(float[] out, int offset, float x, float y,
			float angle, float scaleX, float scaleY, float posX, float posY) {
		final double rad = Math.toRadians(angle);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float sx = x * scaleX;
		final float sy = y * scaleY;
		out[offset] = sx * cos - sy * sin + posX;
		out[offset + 1] = sx * sin + sy * cos + posY;
	}

	/**
	 * Writes the corners left, top, right, bottom moved inwards by the
	 * margins at out[offset .. offset + 3].
	 */
	public static void fillVertex(float[] out, int offset, float left,
			float top, float right, float bottom, float marginLeft,
			float marginTop, float marginRight, float marginBottom) {
		out[offset] = left + marginLeft;
		out[offset + 1] = top + marginTop;
		out[offset + 2] = right - marginRight;
		out[offset + 3] = bottom - marginBottom;
	}

	/**
	 * Mirrors the x and/or y coordinates of the (x, y) pairs in verts.
	 */
	public static void applyFlip(float[] verts, boolean flipX, boolean flipY) {
		for (int i = 0; i + 1 < verts.length; i += 2) {
			if (flipX) {
				verts[i] = -verts[i];
			}
			if (flipY) {
				verts[i + 1] = -verts[i + 1];
			}
		}
	}
}
