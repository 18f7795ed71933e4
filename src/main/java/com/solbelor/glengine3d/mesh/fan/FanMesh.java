/*
 * Builds and draws a textured, colored triangle mesh from the 2D points of a SpriteBatch, using
 * triangle indices supplied by the caller. update copies the texture id and blend state, grows
 * storage when the batch holds more points than the capacity, fills texture coordinates, vertices,
 * per-point colors and indices in compute, and then copies the arrays into buffers. draw binds
 * these buffers, sets blend and an optional scissor, draws (pointCount - 2) * 3 indices as
 * triangles, and then disables scissor and alpha test.
 */
package com.solbelor.glengine3d.mesh.fan;

import com.solbelor.glengine3d.display.Screen;
import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.blend.BlendState;
import com.solbelor.glengine3d.graphics.buffer.BufferUtil;
import com.solbelor.glengine3d.graphics.mode.DrawMode;
import com.solbelor.glengine3d.sprite.SpriteBatch;
import com.solbelor.glengine3d.sprite.SpriteParams;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.graphics.vertex.VertexUtil;
import com.solbelor.glengine3d.math.geom.Vector2;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FanMesh extends DrawMode {
	/** Vertex data **/
	protected FloatBuffer vertexBuffer;
	protected FloatBuffer texCoordBuffer;
	protected ShortBuffer indexBuffer;
	protected FloatBuffer colorBuffer;

	protected BlendState blendState;

	protected float[] vertexArray;
	protected float[] texCoordArray;
	protected short[] indexArray;
	protected float[] colorArray;

	/** Texture **/
	protected int textureId;

	/** capacity of the buffers **/
	private int capacity;

	/**
	 * Point count from the last update. It sets how many colors and indices are filled and drawn,
	 * and needs at least three points to make one triangle.
	 */
	private int pointCount;

	/**
	 * @param capacity
	 *            initial point count
	 */
	public FanMesh(int capacity) {
		// capacity must be at least 2, or (capacity - 2) * 3 is negative and the allocation
		// throws; capacity 5 gives 15 vertex floats, 10 texture floats, 9 indices and 20 color
		// floats.
		vertexBuffer = BufferUtil.createFloatBuffer(capacity * 3);
		texCoordBuffer = BufferUtil.createFloatBuffer(capacity * 2);
		indexBuffer = BufferUtil.createShortBuffer((capacity - 2) * 3);
		colorBuffer = BufferUtil.createFloatBuffer(capacity * 4);

		blendState = new BlendState();

		vertexArray = new float[capacity * 3];
		texCoordArray = new float[capacity * 2];
		indexArray = new short[(capacity - 2) * 3];
		colorArray = new float[capacity * 4];

		this.capacity = capacity;
	}

	/**
	 * Replaces every buffer and array with new storage; nothing is copied, because update refills
	 * all of them right after.
	 */
	private void resize(int nSize) {
		vertexBuffer = BufferUtil.createFloatBuffer(nSize * 3);
		texCoordBuffer = BufferUtil.createFloatBuffer(nSize * 2);
		indexBuffer = BufferUtil.createShortBuffer((nSize - 2) * 3);
		colorBuffer = BufferUtil.createFloatBuffer(nSize * 4);

		vertexArray = new float[nSize * 2];
		texCoordArray = new float[nSize * 2];
		indexArray = new short[(nSize - 2) * 3];
		colorArray = new float[nSize * 4];
	}

	public void update(TextureRegion region, SpriteParams p,
			SpriteBatch spriteBatch, short[] indices) {
		textureId = region.getGlId();

		blendState.copyFrom(p.blend);

		pointCount = spriteBatch.size();

		// Storage only grows, so a later, smaller batch reuses the larger buffers.
		if (pointCount > capacity) {
			capacity = pointCount;
			resize(capacity);
		}

		compute(region, p, spriteBatch, indices);

		uploadAll();
	}

	private void compute(TextureRegion region, SpriteParams p,
			SpriteBatch spriteBatch, short[] indices) {

		final float width = region.getRegionWidth();
		final float height = region.getRegionHeight();
		final float left = -width / 2.0f;
		final float bottom = -height / 2.0f;
		final float u = region.getU();
		final float v2 = region.getV2();
		final float bodyRenderWidth = region.getU2() - u;
		final float bodyRenderHeight = v2 - region.getV();

		// A flipped region adds 90 degrees to the rotation passed to fillVertex.
		float angle = region.isFlipped() ? p.rotation + 90 : p.rotation;
		final float scaleX = p.scaleX;
		final float scaleY = p.scaleY;
		final float x = p.posX;
		final float y = p.posY;

		Vector2 point;
		for (int i = 0; i < spriteBatch.size(); i++) {
			point = spriteBatch.getPoint(i);
			// Point coordinates are region pixels from the bottom-left: u 0.25, u2 0.5, width 64
			// and point.x 32 give 0.375. v runs down from v2 as y grows.
			texCoordArray[i * 2] = u + point.x * bodyRenderWidth / width;
			texCoordArray[i * 2 + 1] = region.getV2() - point.y * bodyRenderHeight / height;

			// Adding left and bottom puts the origin at the region centre before the point goes to
			// fillVertex with the angle, scale and position.
			VertexUtil.fillVertex(vertexArray, i * 2, left + point.x, bottom
					+ point.y, angle, scaleX, scaleY, x, y);
		}

		// Fill color array.
		for (int i = 0; i < pointCount; i++) {
			colorArray[i * 4] = p.red;
			colorArray[i * 4 + 1] = p.green;
			colorArray[i * 4 + 2] = p.blue;
			colorArray[i * 4 + 3] = p.alpha;
		}

		// Fill indices.
		for (int i = 0; i < pointCount - 2; i++) {
			indexArray[i * 3] = indices[i * 3];
			indexArray[i * 3 + 1] = indices[i * 3 + 1];
			indexArray[i * 3 + 2] = indices[i * 3 + 2];
		}

	}

	private void uploadAll() {
		uploadVertices(vertexArray);
		uploadTexCoords(texCoordArray);
		uploadIndices(indexArray);
		uploadColors(colorArray);
	}

	protected void uploadTexCoords(float[] texCoords) {
		// Rewinding first makes each upload overwrite from the start rather than append after the
		// previous one.
		texCoordBuffer.rewind();
		texCoordBuffer.put(texCoords);
	}

	protected void uploadVertices(float[] vertices) {
		vertexBuffer.rewind();
		vertexBuffer.put(vertices);
	}

	protected void uploadIndices(short[] indices) {
		indexBuffer.rewind();
		indexBuffer.put(indices);
	}

	protected void uploadColors(float[] colors) {
		colorBuffer.rewind();
		colorBuffer.put(colors);
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();

		GLState.bindTexture(gl, textureId);
		GLState.setVertexPointer(gl, vertexBuffer);
		GLState.setTexCoordPointer(gl, texCoordBuffer);
		GLState.setColorPointer(gl, colorBuffer);

		applyBlendAndClip(gl);

		drawIndices(gl);

		restoreStates(gl);
		gl.glPopMatrix();
	}

	protected void applyBlendAndClip(GL10 gl) {
		gl.glBlendFunc(blendState.srcFactor, blendState.dstFactor);
		// The clip is scaled to screen units and applied only when it is not empty; restoreStates
		// turns scissor off again so it does not carry into later draws.
		if (!blendState.clip.isEmpty()) {
			GLState.setScissor(gl, (int) (blendState.clip.left * Screen
					.scaleX), (int) (blendState.clip.top * Screen
					.scaleY), (int) (blendState.clip.right * Screen
					.scaleX), (int) (blendState.clip.bottom * Screen
					.scaleY));
		}
	}

	protected void drawIndices(GL10 gl) {
		// glDrawElements reads from the buffer position, which put left at the end.
		indexBuffer.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, (pointCount - 2) * 3,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}

	protected void restoreStates(GL10 gl) {
		GLState.disableScissor(gl);
		GLState.disableAlphaTest(gl);
	}

}
