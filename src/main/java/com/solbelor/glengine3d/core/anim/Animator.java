package com.solbelor.glengine3d.core.anim;

import com.solbelor.glengine3d.core.scene.node.Node;

/**
 * Key-frame tweens on nodes. frames[i] is the length of segment i in frames;
 * keys holds frames.length + 1 key frames of 2 (world x, y), 1 (scale,
 * alpha) or 4 (red, green, blue, alpha) values. A tween starts at its first
 * key, is stepped by its node's update and then calls the node's animation
 * listener once.
 */
public class Animator {
	private static final int MOVE = 0;
	private static final int SCALE = 1;
	private static final int ALPHA = 2;
	private static final int COLOR = 3;

	private static Animator instance;

	public static Animator getInstance() {
		if (instance == null) {
			instance = new Animator();
		}
		return instance;
	}

	public void animate(Node node, int[] frames, float[] keys) {
		start(node, new Tween(node, MOVE, frames, keys, 2));
	}

	public void move(Node node, int[] frames, float[] keys) {
		animate(node, frames, keys);
	}

	public void animateMove(Node node, int[] frames, float[] keys) {
		animate(node, frames, keys);
	}

	public void scale(Node node, int[] frames, float[] keys) {
		start(node, new Tween(node, SCALE, frames, keys, 1));
	}

	public void animateScale(Node node, int[] frames, float[] keys) {
		scale(node, frames, keys);
	}

	public void animateAlpha(Node node, int[] frames, float[] keys) {
		start(node, new Tween(node, ALPHA, frames, keys, 1));
	}

	public void animateColor(Node node, int[] frames, float[][] colors) {
		float[] keys = new float[colors.length * 4];
		for (int i = 0; i < colors.length; i++) {
			System.arraycopy(colors[i], 0, keys, i * 4, 4);
		}
		start(node, new Tween(node, COLOR, frames, keys, 4));
	}

	private void start(Node node, Tween tween) {
		node.setAnimation(tween);
		tween.apply(0, 0);
	}

	public static class Tween {
		private final Node node;
		private final int type;
		private final int[] frames;
		private final float[] keys;
		private final int size;
		private final float[] value;
		private int segment;
		private int tick;

		private Tween(Node node, int type, int[] frames, float[] keys, int size) {
			this.node = node;
			this.type = type;
			this.frames = frames;
			this.keys = keys;
			this.size = size;
			this.value = new float[size];
		}

		/** Advances one frame; true when the last key frame is reached. */
		public boolean step() {
			tick++;
			while (segment < frames.length && tick >= frames[segment]) {
				tick -= frames[segment];
				segment++;
			}
			if (segment >= frames.length) {
				apply(frames.length, 0);
				return true;
			}
			apply(segment, (float) tick / frames[segment]);
			return false;
		}

		// sets the node to key frame k, moved the fraction f towards key k + 1
		private void apply(int k, float f) {
			for (int c = 0; c < size; c++) {
				float from = keys[k * size + c];
				value[c] = k < frames.length ? from + (keys[(k + 1) * size + c] - from) * f : from;
			}
			switch (type) {
			case MOVE:
				node.setWorldPosition(value[0], value[1]);
				break;
			case SCALE:
				node.setScale(value[0]);
				break;
			case ALPHA:
				node.setAlpha(value[0]);
				break;
			default:
				node.setColor(value[0], value[1], value[2], value[3]);
				break;
			}
		}
	}
}
