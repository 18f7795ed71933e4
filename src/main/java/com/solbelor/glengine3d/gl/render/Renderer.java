package com.solbelor.glengine3d.gl.render;

import com.solbelor.glengine3d.draw.texture.TextureDrawMode;
import com.solbelor.glengine3d.graphics.mode.DrawMode;
import com.solbelor.glengine3d.math.geom.RectF;
import com.solbelor.glengine3d.mesh.fan.FanMesh;
import com.solbelor.glengine3d.mesh.quad.QuadMesh;
import com.solbelor.glengine3d.scene.node.base.Layer;
import com.solbelor.glengine3d.sprite.SpriteBatch;
import com.solbelor.glengine3d.sprite.SpriteParams;
import com.solbelor.glengine3d.texture.TextureRegion;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the scene root and the frame's draw queue. Nodes queue their draws
 * while the tree is drawn (render), each draw is turned into a pooled
 * DrawMode at once, and flush runs them on the GL thread in order.
 */
public class Renderer {
	private static Renderer instance;

	private static final short[] QUAD_INDICES = { 0, 1, 2, 0, 2, 3 };

	private final Layer root = new Layer();
	private final ArrayList<DrawMode> queue = new ArrayList<DrawMode>();

	private final ArrayList<TextureDrawMode> textureModes = new ArrayList<TextureDrawMode>();
	private final ArrayList<FanMesh> fanMeshes = new ArrayList<FanMesh>();
	private final ArrayList<QuadMesh> quadMeshes = new ArrayList<QuadMesh>();
	private int texturesUsed;
	private int fansUsed;
	private int quadsUsed;

	private final SpriteBatch quad = new SpriteBatch();

	public static Renderer getInstance() {
		if (instance == null) {
			instance = new Renderer();
		}
		return instance;
	}

	/** the root of the scene: the game adds its layers here */
	public Layer getRoot() {
		return root;
	}

	/** Queues the draws of the visible scene, then runs them. */
	public void render(GL10 gl) {
		root.draw();
		flush(gl);
	}

	/** Runs the queued draws and empties the queue. */
	public void flush(GL10 gl) {
		for (int i = 0; i < queue.size(); i++) {
			queue.get(i).draw(gl);
		}
		queue.clear();
		texturesUsed = 0;
		fansUsed = 0;
		quadsUsed = 0;
	}

	/**
	 * Queues region drawn with params: straight when it can, as a textured
	 * quad when it is rotated, stored turned in its atlas or clipped.
	 */
	public void draw(TextureRegion region, SpriteParams params) {
		final RectF clip = params.uvRect;
		final boolean clipped = clip.left != 0 || clip.top != 0
				|| clip.right != 1 || clip.bottom != 1;
		if (params.rotation == 0 && !region.isFlipped() && !clipped) {
			if (texturesUsed == textureModes.size()) {
				textureModes.add(new TextureDrawMode());
			}
			TextureDrawMode mode = textureModes.get(texturesUsed++);
			mode.update(region, params);
			queue.add(mode);
			return;
		}
		final float width = region.getRegionWidth();
		final float height = region.getRegionHeight();
		quad.clear();
		quad.addPoint(clip.left * width, (1 - clip.bottom) * height);
		quad.addPoint(clip.right * width, (1 - clip.bottom) * height);
		quad.addPoint(clip.right * width, (1 - clip.top) * height);
		quad.addPoint(clip.left * width, (1 - clip.top) * height);
		draw(region, params, quad, QUAD_INDICES);
	}

	/** Queues the polygon (region pixels) of region, split in triangles by indices. */
	public void draw(TextureRegion region, SpriteParams params,
			SpriteBatch polygon, short[] indices) {
		if (fansUsed == fanMeshes.size()) {
			fanMeshes.add(new FanMesh(4));
		}
		FanMesh mesh = fanMeshes.get(fansUsed++);
		mesh.update(region, params, polygon, indices);
		queue.add(mesh);
	}

	/** Queues rect (centred on params' position) filled with params' colour. */
	public void draw(RectF rect, SpriteParams params) {
		if (quadsUsed == quadMeshes.size()) {
			quadMeshes.add(new QuadMesh());
		}
		QuadMesh mesh = quadMeshes.get(quadsUsed++);
		mesh.update(rect, params);
		queue.add(mesh);
	}
}
