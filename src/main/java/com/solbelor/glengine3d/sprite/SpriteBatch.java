/*
 * Keeps an ordered list of 2D points held in pooled Vector2 objects. Added coordinates are copied
 * into a pooled vector, so the caller's own vector is never stored.
 */
package com.solbelor.glengine3d.sprite;

import com.solbelor.glengine3d.common.LinkedObjectPool;
import com.solbelor.glengine3d.math.geom.Vector2;

import java.util.ArrayList;

public class SpriteBatch {
	private ArrayList<Vector2> points;
	private LinkedObjectPool<Vector2> pool;

	public SpriteBatch() {
		pool = new LinkedObjectPool<Vector2>();
		points = new ArrayList<Vector2>();
	}
	
	public Vector2 getPoint(int index){
		return points.get(index);
	}
	
	public int size(){
		return points.size();
	}

	public void addPoint(Vector2 vec) {
		addPoint(vec.x, vec.y);
	}

	public void removePoint(Vector2 vec) {
		if (points.remove(vec))
			pool.release(vec);
	}

	/**
	 * If isIdleEmpty reports true, a fresh Vector2 is handed to recycle first, so the following
	 * obtain has one to return.
	 */
	public void addPoint(float x, float y) {
		if (pool.isIdleEmpty())
			pool.recycle(new Vector2());
		Vector2 vec = pool.obtain();
		vec.set(x, y);
		points.add(vec);
	}

	public void clear() {
		pool.releaseAll();
		points.clear();
	}
}
