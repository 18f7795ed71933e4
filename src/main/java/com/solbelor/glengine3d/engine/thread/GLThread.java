package com.solbelor.glengine3d.engine.thread;

import java.util.ArrayList;

/**
 * Runs code on the GL thread: what is queued from any thread runs at the
 * start of the next frame, before the scene is updated.
 */
public class GLThread {
	private static final GLThread instance = new GLThread();

	private final ArrayList<Runnable> queue = new ArrayList<Runnable>();
	private final ArrayList<Runnable> running = new ArrayList<Runnable>();

	public static GLThread getInstance() {
		return instance;
	}

	public void queueEvent(Runnable runnable) {
		synchronized (queue) {
			queue.add(runnable);
		}
	}

	/** GL thread: runs what was queued before this call, in order. */
	public void runQueued() {
		synchronized (queue) {
			running.addAll(queue);
			queue.clear();
		}
		for (int i = 0; i < running.size(); i++) {
			running.get(i).run();
		}
		running.clear();
	}
}
