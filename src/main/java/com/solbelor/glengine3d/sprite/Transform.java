/*
 * Holds position, scale and tint for an object. applyMatrix turns the position and scale into a
 * matrix and multiplies it onto the current GL matrix.
 */
package com.solbelor.glengine3d.sprite;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Transform {
	public float posX;
	public float posY;
	public float posZ;

	public float scaleX;
	public float scaleY;
	public float scaleZ;

	private final float[] matrix;

	public float red;
	public float green;
	public float blue;
	public float alpha;

	public boolean dirty;

	public Transform() {
		posX = 0;
		posY = 0;
		posZ = 0;
		scaleX = 1;
		scaleY = 1;
		scaleZ = 1;
		matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		dirty = false;
		red = green = blue = alpha = 1;
	}

	/**
	 * The matrix is rebuilt from identity on each call, translating and then scaling, so scaling
	 * happens about the local origin. Because glMultMatrixf composes with the current matrix, the
	 * result depends on the matrix that is current when this is called.
	 */
	public void applyMatrix(GL10 gl) {
		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix, 0, posX, posY, posZ);
		Matrix.scaleM(matrix, 0, scaleX, scaleY, scaleZ);
		gl.glMultMatrixf(matrix, 0);
	}
}
