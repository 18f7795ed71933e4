/*
 * Draws an untextured, solid-colored rectangle as two triangles. update turns a RectF and
 * SpriteParams (margins, flips, rotation, scale, position, color, blend) into four transformed
 * corners and four identical colors, then copies both into buffers. draw disables 2D texturing,
 * points GL at these buffers, applies the blend, and draws the six fixed indices. It then disables
 * scissor and alpha test and re-enables texturing. The indices are built once in the constructor
 * because every quad shares them.
 */
package com.solbelor.glengine3d.mesh.quad;

import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.blend.BlendState;
import com.solbelor.glengine3d.graphics.buffer.BufferUtil;
import com.solbelor.glengine3d.graphics.mode.DrawMode;
import com.solbelor.glengine3d.sprite.SpriteParams;
import com.solbelor.glengine3d.graphics.vertex.VertexUtil;
import com.solbelor.glengine3d.math.geom.RectF;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadMesh extends DrawMode {

	/** Vertex data **/
	protected FloatBuffer vertexBuffer;
	protected ShortBuffer indexBuffer;
	protected FloatBuffer colorBuffer;

	/** Blend **/
	protected BlendState blendState;

	/** Data array **/
	protected float[] vertexArray;
	protected float[] colorArray;
	/**
	 * Scratch corners filled by fillVertex; only entries 0 to 3 are read afterwards, as two x and
	 * two y values.
	 */
	protected float[] cornerArray;

	public QuadMesh() {
		super();

		vertexBuffer = BufferUtil.createFloatBuffer(12); // 4 points * 3 float
		indexBuffer = BufferUtil.createShortBuffer(6); // 2 triangles * 3 indices
		colorBuffer = BufferUtil.createFloatBuffer(16); // 4 points * 4 float
		blendState = new BlendState();

		vertexArray = new float[8];
		colorArray = new float[16];
		cornerArray = new float[12];

		fillIndices();

	}

	/**
	 * Each quad uses corners 0, 1, 3 and then 3, 1, 2, splitting along the 1-3 diagonal with
	 * corners in the order fillGeometry writes them. A 6-short buffer holds exactly one quad.
	 */
	private void fillIndices() {
		for (int i = 0; i < indexBuffer.capacity() / 6; i++) {
			indexBuffer.put((short) (0 + i * 4));
			indexBuffer.put((short) (1 + i * 4));
			indexBuffer.put((short) (3 + i * 4));

			indexBuffer.put((short) (3 + i * 4));
			indexBuffer.put((short) (1 + i * 4));
			indexBuffer.put((short) (2 + i * 4));
		}
	}

	/**
	 * Must run before draw whenever the rectangle or parameters change, since draw only reads the
	 * buffers.
	 */
	public void update(RectF rect, SpriteParams spriteParams) {
		blendState.copyFrom(spriteParams.blend);

		fillGeometry(rect, spriteParams);
		fillColors(spriteParams.red, spriteParams.green, spriteParams.blue,
				spriteParams.alpha);

		uploadVertices(vertexArray);
		uploadColors(colorArray);
	}

	protected void uploadVertices(float[] data) {
		vertexBuffer.position(0);
		vertexBuffer.put(data);
	}

	protected void uploadColors(float[] data) {
		colorBuffer.position(0);
		colorBuffer.put(data);
	}

	private void fillGeometry(RectF rect, SpriteParams spriteParams) {
		final float left = rect.left;
		final float top = rect.top;
		final float right = rect.right;
		final float bottom = rect.bottom;

		final float angle = spriteParams.rotation;
		final float scaleX = spriteParams.scaleX;
		final float scaleY = spriteParams.scaleY;
		final float x = spriteParams.posX;
		final float y = spriteParams.posY;

		VertexUtil.fillVertex(cornerArray, 0, left, top, right, bottom,
				spriteParams.margin.left, spriteParams.margin.top,
				spriteParams.margin.right, spriteParams.margin.bottom);

		// Flips act on the corners before those corners go to fillVertex with the angle, scale and
		// position.
		VertexUtil.applyFlip(cornerArray, spriteParams.flipX, spriteParams.flipY);

		// Two floats per corner at offsets 0, 2, 4 and 6; the corners pair x0/y0, x1/y0, x1/y1 and
		// x0/y1 from cornerArray, the order fillIndices expects.
		VertexUtil.fillVertex(vertexArray, 0, cornerArray[0], cornerArray[1], angle, scaleX, scaleY, x, y);
		VertexUtil.fillVertex(vertexArray, 2, cornerArray[2], cornerArray[1], angle, scaleX, scaleY, x, y);
		VertexUtil.fillVertex(vertexArray, 4, cornerArray[2], cornerArray[3], angle, scaleX, scaleY, x, y);
		VertexUtil.fillVertex(vertexArray, 6, cornerArray[0], cornerArray[3], angle, scaleX, scaleY, x, y);
	}

	private void fillColors(float red, float green, float blue, float alpha) {
		for (int i = 0; i < 4; i++) {
			colorArray[i * 4] = red;
			colorArray[i * 4 + 1] = green;
			colorArray[i * 4 + 2] = blue;
			colorArray[i * 4 + 3] = alpha;
		}
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// Texturing is off because the quad has no texture coordinates; it is turned back on at
		// the end so later textured draws are unaffected.
		GLState.disableTexture2D(gl);

		GLState.setVertexPointer(gl, vertexBuffer);
		GLState.setColorPointer(gl, colorBuffer);

		applyBlend(gl);

		drawIndices(gl);

		restoreStates(gl);
		gl.glPopMatrix();
		GLState.enableTexture2D(gl);
	}

	protected void applyBlend(GL10 gl) {
		gl.glBlendFunc(blendState.srcFactor, blendState.dstFactor);
	}

	protected void drawIndices(GL10 gl) {
		indexBuffer.position(0);
		// The count is the buffer's limit, so every stored index is drawn; position is reset
		// because fillIndices left it at the end.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.limit(),
				GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}

	protected void restoreStates(GL10 gl) {
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		GLState.disableAlphaTest(gl);

	}

}
