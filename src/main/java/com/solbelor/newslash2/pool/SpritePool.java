/*
 * Static pool of HeartSprites kept on a layer that init adds, and init must run before launch,
 * removeHeartsWith or destroy. launch takes an idle heart, links two roles to it and places it. A
 * heart leaves the layer either when it expires, which resumes both roles and calls onFinish, or
 * through removeHeartsWith given one of its roles, which resumes the other role.
 */
package com.solbelor.newslash2.pool;

import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.common.ObjectPool;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.slicing.RoleSprite;

import java.util.ArrayList;

public class SpritePool {

	public static ObjectPool<HeartSprite> pool;
	public static Node layer;

	public static void init() {
		// a level loaded over one that was not unloaded takes its hearts away
		if (layer != null) {
			destroy();
		}
		pool = new ObjectPool<HeartSprite>();
		layer = new Node();
		GameManager.sceneManager.addLayer(layer);
	}

	public static void removeHeartsWith(RoleSprite role) {
		ArrayList<HeartSprite> inUse = pool.getInUse();
		for (int i = 0; i < inUse.size(); i++) {
			HeartSprite hs = inUse.get(i);
			if (hs.firstRole == role) {
				hs.secondRole.resume();
				pool.release(hs);
				hs.removeSelf();
			} else if (hs.secondRole == role) {
				hs.firstRole.resume();
				pool.release(hs);
				hs.removeSelf();
			}
		}
	}

	public static void launch(final RoleSprite firstRole, final RoleSprite secondRole,
			float x, float y, final Runnable onFinish) {
		if (pool.isIdleEmpty()) {
			HeartSprite hs = new HeartSprite();
			// Recycling a new sprite when none is idle gives obtain one to return.
			pool.recycle(hs);
		}
		final HeartSprite heart = pool.obtain();
		heart.reset();
		heart.firstRole = firstRole;
		heart.secondRole = secondRole;
		heart.setOnExpire(new Runnable() {

			@Override
			public void run() {
				pool.release(heart);
				heart.removeSelf();
				firstRole.resume();
				secondRole.resume();
				onFinish.run();
			}
		});
		layer.addChild(heart);
		heart.moveTo(x, y);
		layer.refresh();
	}

	public static void destroy() {
		pool.releaseAll();
		for(HeartSprite pa : pool.getIdle()){
			pa.removeSelf();
		}
		// After destroy both fields are null until init runs again.
		pool = null;
		layer.removeSelf();
		layer = null;
	}
}
