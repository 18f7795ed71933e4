package com.solbelor.glengine3d.mesh;

import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.texture.Texture;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MeshRenderer {
	/** Optional texture to apply to the mesh */
	private Texture texture;
	/** Vertex position array (x, y, z per vertex) */
	private FloatBuffer vertices;
	/** Optional texture coordinate array */
	private FloatBuffer texCoords;
	/** Total number of vertices to render */
	private int vertexCount;

	/** Binds the texture for rendering */
	public void bindTexture(GL10 gl) {
		if (texture != null)
			GLState.bindTexture(gl, texture.getTextureId()); // Bind only if
																// texture is
																// set
	}

	/** Binds the vertex buffer to OpenGL */
	public void bindVertices(GL10 gl) {
		// Three floats per vertex, matching the x, y, z layout of the vertex buffer.
		if (vertices != null)
			GLState.setVertexPointer(gl, vertices, 3); // 3 components per vertex
	}

	/** Binds the optional texture coordinates to OpenGL */
	public void bindTexCoords(GL10 gl) {
		if (texCoords != null)
			GLState.setTexCoordPointer(gl, texCoords);
	}

	/** Executes the actual drawing of the mesh as separate triangles */
	public void drawArrays(GL10 gl) {
		// Each triangle takes three vertices, so vertexCount should be a multiple of three; GL
		// ignores a trailing partial triangle.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
	}

	/**
	 * Turns scissor and alpha test off whether or not this renderer turned them on.
	 */
	public void restoreStates(GL10 gl) {
		GLState.disableScissor(gl);
		GLState.disableAlphaTest(gl);
	}
}
