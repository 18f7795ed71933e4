/*
 * Each node keeps its local transform and colour, an ordered child list, per-frame motion, one
 * running tween, and its touch and back-key state. The coordinate getters walk the parent chain
 * afresh on each call. updateMatrix caches the world draw state in params, which is only as recent
 * as the last updateMatrix call. A down event sets a pressed flag that ties the later move and up
 * events of that gesture to the node. All nodes share one static scratch array for coordinate
 * conversions.
 */
package com.solbelor.glengine3d.core.scene.node;

import com.solbelor.glengine3d.common.CachedList;
import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.PressListener;
import com.solbelor.glengine3d.core.event.touch.ReleaseListener;
import com.solbelor.glengine3d.core.event.touch.TouchConsumer;
import com.solbelor.glengine3d.core.event.touch.TouchDownListener;
import com.solbelor.glengine3d.core.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.core.event.touch.TouchUpListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.sprite.SpriteParams;
import com.solbelor.glengine3d.texture.TextureRegion;

import java.util.ArrayList;

/**
 * A node of the scene tree. Positions are local to the parent (virtual screen
 * 480x854, y up); getX/getY are world coordinates. Each frame the tree is
 * updated from the root (motion, update listeners, tweens) and drawn in child
 * order, so the last child is the top-most one; touches go from the top-most
 * node down.
 */
public class Node {
	/** world draw state, computed by updateMatrix() */
	protected SpriteParams params = new SpriteParams();

	/**
	 * Null for the root or a detached node, whose own x and y are then taken as world coordinates.
	 */
	private Node parent;
	private final CachedList<Node> children = new CachedList<Node>();
	/**
	 * Zero unless given through addChild(child, tag), so untagged children all answer
	 * getChildByTag(0).
	 */
	private int tag;

	private float x, y;
	private float width, height;
	/**
	 * worldToLocal divides by this, so a scale of zero turns converted points into infinities or
	 * NaN.
	 */
	private float scale = 1;
	private float rotation;
	private float red = 1, green = 1, blue = 1, alpha = 1;
	private boolean visible = true;

	/**
	 * These are per-frame amounts: update adds the acceleration to the velocity, then moves by the
	 * new velocity.
	 */
	private float velocityX, velocityY;
	private float accelerationX, accelerationY;
	private final ArrayList<UpdateListener> updateListeners = new ArrayList<UpdateListener>();

	private Animator.Tween animation;
	private AnimationListener animationListener;

	/**
	 * Every listener setter below turns this on; setTouchInterceptor and setTouchConsumer leave it
	 * as it is.
	 */
	private boolean touchable;
	private boolean blocking;
	/**
	 * Set by a down event that hit this node while touchable and that no child took; move and up
	 * events then belong to this node until release.
	 */
	private boolean pressed;
	/**
	 * Counted down by one each update; while above zero, touch dispatch returns false before
	 * reaching the children, so the whole subtree is skipped.
	 */
	private int touchDelay;
	private ClickListener clickListener;
	private PressListener pressListener;
	private ReleaseListener releaseListener;
	private TouchDownListener touchDownListener;
	private TouchUpListener touchUpListener;
	private TouchInterceptor touchInterceptor;
	private TouchConsumer touchConsumer;
	private BackKeyListener backKeyListener;

	/**
	 * getX, getY, setWorldPosition and rotateAround write here, so a result must be read before
	 * the next such call.
	 */
	private static final float[] point = new float[2];

	// ------------------------------------------------------------
	// tree
	// ------------------------------------------------------------

	public void addChild(Node child) {
		// Taking the child from its old parent first keeps a node in one children list; re-adding
		// a child of this node moves it to the end, on top.
		if (child.parent != null) {
			child.removeFromParent();
		}
		children.add(child);
		child.parent = this;
	}

	public void addChild(Node child, int tag) {
		child.tag = tag;
		addChild(child);
	}

	public void addTaggedChild(Node child, int tag) {
		addChild(child, tag);
	}

	/**
	 * If the child already sits in this list before index, its removal shifts the later children
	 * down one before the insert.
	 */
	protected void insertChild(int index, Node child) {
		if (child.parent != null) {
			child.removeFromParent();
		}
		children.insertAt(index, child);
		child.parent = this;
	}

	/** Adds a child sprite drawing region and returns it. */
	public Sprite addSprite(TextureRegion region) {
		Sprite sprite = new Sprite(region);
		addChild(sprite);
		return sprite;
	}

	public Node getChildByTag(int tag) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).tag == tag) {
				return children.get(i);
			}
		}
		return null;
	}

	public Node getChildAt(int index) {
		return children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

	public Node getChild(int index) {
		return getChildAt(index);
	}

	public void removeChild(Node child) {
		children.remove(child);
		child.parent = null;
	}

	/**
	 * Parents are cleared before the list is emptied, so the detached nodes report as roots.
	 */
	public void removeAllChildren() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).parent = null;
		}
		children.clear();
	}

	public void removeFromParent() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	public void removeSelf() {
		removeFromParent();
	}

	/**
	 * The end of the list is drawn last and is offered touches and the back key first.
	 */
	public void bringToFront() {
		if (parent != null) {
			parent.children.remove(this);
			parent.children.add(this);
		}
	}

	/** Stops motion and tweens and puts scale, rotation and colour back. */
	public void reset() {
		velocityX = velocityY = accelerationX = accelerationY = 0;
		animation = null;
		animationListener = null;
		scale = 1;
		rotation = 0;
		red = green = blue = alpha = 1;
		touchDelay = 0;
		pressed = false;
	}

	// ------------------------------------------------------------
	// position and geometry
	// ------------------------------------------------------------

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setLocalPosition(float x, float y) {
		setPosition(x, y);
	}

	public void setOffset(float x, float y) {
		setPosition(x, y);
	}

	public void moveTo(float x, float y) {
		setPosition(x, y);
	}

	/**
	 * Example: a root parent at (100, 50) with scale 2 and no rotation turns world (120, 70) into
	 * local (10, 10).
	 */
	public void setWorldPosition(float worldX, float worldY) {
		if (parent == null) {
			setPosition(worldX, worldY);
		} else {
			parent.worldToLocal(worldX, worldY, point);
			setPosition(point[0], point[1]);
		}
	}

	public void translate(float dx, float dy) {
		setPosition(x + dx, y + dy);
	}

	public void move(float dx, float dy) {
		translate(dx, dy);
	}

	public void moveBy(float dx, float dy) {
		translate(dx, dy);
	}

	/**
	 * Computed from the current fields on each call, unlike params, which holds the state of the
	 * last updateMatrix.
	 */
	public float getX() {
		if (parent == null) {
			return x;
		}
		parent.localToWorld(x, y, point);
		return point[0];
	}

	public float getY() {
		if (parent == null) {
			return y;
		}
		parent.localToWorld(x, y, point);
		return point[1];
	}

	public float getWorldY() {
		return getY();
	}

	// a point of this node's own space to world
	private void localToWorld(float px, float py, float[] out) {
		// Rotates the point, scales it, shifts it by this node's position, and repeats in each
		// parent up to the root. Example: a root at (10, 0) turned 90 degrees with scale 2 maps
		// (1, 0) to (10, 2).
		final double rad = Math.toRadians(rotation);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float lx = x + (px * cos - py * sin) * scale;
		final float ly = y + (px * sin + py * cos) * scale;
		if (parent == null) {
			out[0] = lx;
			out[1] = ly;
		} else {
			parent.localToWorld(lx, ly, out);
		}
	}

	// a world point to this node's own space
	private void worldToLocal(float wx, float wy, float[] out) {
		// The parent chain is undone from the root down before this node's own position, rotation
		// and scale are undone, the reverse of localToWorld.
		if (parent == null) {
			out[0] = wx;
			out[1] = wy;
		} else {
			parent.worldToLocal(wx, wy, out);
		}
		final double rad = Math.toRadians(-rotation);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float dx = out[0] - x;
		final float dy = out[1] - y;
		out[0] = (dx * cos - dy * sin) / scale;
		out[1] = (dx * sin + dy * cos) / scale;
	}

	private float getWorldScale() {
		return parent == null ? scale : parent.getWorldScale() * scale;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setTouchSize(float width, float height) {
		setSize(width, height);
	}

	/** unscaled width of the node's hit and layout area */
	protected float getContentWidth() {
		return width;
	}

	protected float getContentHeight() {
		return height;
	}

	/**
	 * Example: content width 100 with scale 0.5 under a parent of scale 2 gives 100; rotation
	 * never widens the box.
	 */
	public float getWidth() {
		return getContentWidth() * getWorldScale();
	}

	public float getHeight() {
		return getContentHeight() * getWorldScale();
	}

	/**
	 * The box is centred on getX and getY and stays axis-aligned whatever the rotation.
	 */
	public float getLeft() {
		return getX() - getWidth() / 2;
	}

	public float getRight() {
		return getX() + getWidth() / 2;
	}

	public float getBottom() {
		return getY() - getHeight() / 2;
	}

	public float getTop() {
		return getY() + getHeight() / 2;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void rotate(float degrees) {
		rotation += degrees;
	}

	/** Turns the node by degrees around the world point (px, py). */
	public void rotateAround(float degrees, float px, float py) {
		final double rad = Math.toRadians(degrees);
		// Example: a node at world (110, 100) turned 90 degrees around (100, 100) moves to about
		// (100, 110) and gains 90 degrees of rotation.
		final float dx = getX() - px;
		final float dy = getY() - py;
		rotation += degrees;
		setWorldPosition(px + (float) (dx * Math.cos(rad) - dy * Math.sin(rad)),
				py + (float) (dx * Math.sin(rad) + dy * Math.cos(rad)));
	}

	public void setColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	// ------------------------------------------------------------
	// motion and per-frame update
	// ------------------------------------------------------------

	public void setVelocity(float vx, float vy) {
		velocityX = vx;
		velocityY = vy;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}

	public void setAcceleration(float ax, float ay) {
		accelerationX = ax;
		accelerationY = ay;
	}

	public void setUpdateListener(UpdateListener listener) {
		updateListeners.clear();
		if (listener != null) {
			addUpdateListener(listener);
		}
	}

	public void addUpdateListener(UpdateListener listener) {
		updateListeners.add(listener);
	}

	/**
	 * One frame of this node and its subtree: touch delay, motion, update
	 * listeners, tween, then the children.
	 */
	public void update() {
		if (touchDelay > 0) {
			touchDelay--;
		}
		// Example with velocity 0 and acceleration -0.5: the node moves -0.5 on the first frame
		// and -1 on the second.
		velocityX += accelerationX;
		velocityY += accelerationY;
		translate(velocityX, velocityY);
		// The bound fixed at the start defers listeners added during the loop to the next frame,
		// and the live size check stops early when some are removed. Each listener gets both
		// onUpdate and update.
		for (int i = 0, n = updateListeners.size(); i < n && i < updateListeners.size(); i++) {
			UpdateListener listener = updateListeners.get(i);
			listener.onUpdate();
			listener.update();
		}
		// The tween and its listener are cleared before the callbacks, so a listener may start a
		// new tween and set its listener without these being wiped afterwards.
		if (animation != null && animation.step()) {
			animation = null;
			AnimationListener listener = animationListener;
			animationListener = null;
			if (listener != null) {
				listener.onFinish();
				listener.onAnimationEnd();
			}
		}
		ArrayList<Node> nodes = children.getSnapshot();
		for (int i = 0; i < nodes.size(); i++) {
			nodes.get(i).update();
		}
	}

	// ------------------------------------------------------------
	// tweens
	// ------------------------------------------------------------

	/** Runs a tween on this node in place of the one running. */
	public void setAnimation(Animator.Tween tween) {
		// Clearing the listener means a replaced tween never reports its end, and a listener set
		// before the tween is started is lost.
		animation = tween;
		animationListener = null;
	}

	public Animator.Tween getAnimation() {
		return animation;
	}

	/** Called once when the running tween ends; set after starting it. */
	public void setAnimationListener(AnimationListener listener) {
		animationListener = listener;
	}

	// ------------------------------------------------------------
	// drawing
	// ------------------------------------------------------------

	/** Computes params, the node's world draw state, from its parent's. */
	public void updateMatrix() {
		final SpriteParams p = params;
		// Reads parent.params, so the parent must have been brought up to date first; draw and
		// updateTree go from the root down.
		if (parent == null) {
			p.posX = x;
			p.posY = y;
			p.scaleX = p.scaleY = scale;
			p.rotation = rotation;
			p.red = red;
			p.green = green;
			p.blue = blue;
			p.alpha = alpha;
		} else {
			final SpriteParams pp = parent.params;
			final double rad = Math.toRadians(pp.rotation);
			// Example: parent params at posX 100, scale 2 and rotation 0, with a child at x 10,
			// give the child posX 120.
			final float lx = x * pp.scaleX;
			final float ly = y * pp.scaleY;
			p.posX = pp.posX + (float) (lx * Math.cos(rad) - ly * Math.sin(rad));
			p.posY = pp.posY + (float) (lx * Math.sin(rad) + ly * Math.cos(rad));
			p.scaleX = pp.scaleX * scale;
			p.scaleY = pp.scaleY * scale;
			p.rotation = pp.rotation + rotation;
			p.red = pp.red * red;
			p.green = pp.green * green;
			p.blue = pp.blue * blue;
			p.alpha = pp.alpha * alpha;
		}
	}

	/** Brings the world draw state of this node and its subtree up to date. */
	public void refresh() {
		updateTree();
	}

	private void updateTree() {
		updateMatrix();
		for (int i = 0; i < children.size(); i++) {
			children.get(i).updateTree();
		}
	}

	/** Queues the draws of this node, then of its children, if visible. */
	public void draw() {
		// A hidden node skips its subtree, whose params then keep the last values computed.
		if (!visible) {
			return;
		}
		updateMatrix();
		layout();
		ArrayList<Node> nodes = children.getSnapshot();
		for (int i = 0; i < nodes.size(); i++) {
			nodes.get(i).draw();
		}
	}

	/**
	 * Queues this node's own draws with Renderer from params; a plain node
	 * has nothing of its own to draw.
	 */
	protected void layout() {
	}

	// ------------------------------------------------------------
	// touch
	// ------------------------------------------------------------

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setClickable(boolean clickable) {
		setTouchable(clickable);
	}

	public void setTouchEnabled(boolean enabled) {
		setTouchable(enabled);
	}

	public boolean isClickable() {
		return touchable;
	}

	/** A modal node keeps the touches that hit it from the nodes underneath. */
	public void setModal(boolean modal) {
		blocking = modal;
	}

	public void setBlockTouch(boolean block) {
		setModal(block);
	}

	public void setTouchBlocking(boolean block) {
		setModal(block);
	}

	public void setConsumeTouch(boolean consume) {
		setModal(consume);
	}

	/** Ignores touches on this node and its subtree for the next frames. */
	public void setTouchDelay(int frames) {
		touchDelay = frames;
	}

	/** No tween running and no touch delay left. */
	public boolean isReady() {
		return animation == null && touchDelay <= 0;
	}

	public void setOnClickListener(ClickListener listener) {
		clickListener = listener;
		touchable = true;
	}

	public void setClickListener(ClickListener listener) {
		setOnClickListener(listener);
	}

	public void setPressListener(PressListener listener) {
		pressListener = listener;
		touchable = true;
	}

	public void setReleaseListener(ReleaseListener listener) {
		releaseListener = listener;
		touchable = true;
	}

	public void setOnTouchDownListener(TouchDownListener listener) {
		touchDownListener = listener;
		touchable = true;
	}

	public void setOnTouchUpListener(TouchUpListener listener) {
		touchUpListener = listener;
		touchable = true;
	}

	public void setTouchInterceptor(TouchInterceptor interceptor) {
		touchInterceptor = interceptor;
	}

	public void setTouchConsumer(TouchConsumer consumer) {
		touchConsumer = consumer;
	}

	/** Sends a touch to onTouchDown/Move/Up, or cancels the pending ones. */
	public boolean dispatchTouch(TouchEvent e) {
		switch (e.getAction()) {
		case TouchEvent.DOWN:
			return onTouchDown(e);
		case TouchEvent.MOVE:
			return onTouchMove(e);
		case TouchEvent.UP:
			return onTouchUp(e);
		default:
			// Any other action counts as a cancel over the whole subtree and is reported as taken.
			cancelTouch(e);
			return true;
		}
	}

	/**
	 * The bounds are strict: a point on an edge misses, and a node of zero size is never hit.
	 */
	private boolean hits(float px, float py) {
		return px > getLeft() && px < getRight() && py > getBottom()
				&& py < getTop();
	}

	private boolean keepsTouch(boolean hit) {
		// Blocking counts only for a hit, while the interceptor and consumer can keep touches that
		// land anywhere.
		return (hit && blocking)
				|| (touchInterceptor != null && touchInterceptor.consumeTouch())
				|| (touchConsumer != null && touchConsumer.consumes());
	}

	// children from the top-most down; true when one of them took the touch
	private boolean dispatchToChildren(TouchEvent e) {
		// Stops at the first child that takes the event, so lower siblings never see it.
		ArrayList<Node> nodes = children.getSnapshot();
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (nodes.get(i).dispatchTouch(e)) {
				return true;
			}
		}
		return false;
	}

	/** Returns true when the touch is taken (nodes underneath don't get it). */
	public boolean onTouchDown(TouchEvent e) {
		// Cleared before the checks so a press left from an earlier gesture can't carry over, even
		// for a hidden or delayed node.
		pressed = false;
		if (!visible || touchDelay > 0) {
			return false;
		}
		// A child that takes the down keeps this node from being pressed, though the node may
		// still lie under the touch.
		if (dispatchToChildren(e)) {
			return true;
		}
		final boolean hit = hits(e.getX(), e.getY());
		pressed = hit && touchable;
		if (pressed) {
			if (touchDownListener != null) {
				touchDownListener.onTouchDown(e.getX(), e.getY());
			}
			if (pressListener != null) {
				pressListener.onPress(e.getX(), e.getY());
			}
		}
		return pressed || keepsTouch(hit);
	}

	public boolean onTouchMove(TouchEvent e) {
		if (!visible || touchDelay > 0) {
			return false;
		}
		if (dispatchToChildren(e)) {
			return true;
		}
		// No listener is called on a move; a pressed node keeps the gesture even when the finger
		// leaves its bounds.
		return pressed || keepsTouch(hits(e.getX(), e.getY()));
	}

	public boolean onTouchUp(TouchEvent e) {
		if (!visible || touchDelay > 0) {
			return false;
		}
		if (dispatchToChildren(e)) {
			return true;
		}
		final boolean hit = hits(e.getX(), e.getY());
		// A pressed node takes the up event either way, but reports a click only when the finger
		// is still inside.
		if (pressed) {
			release(e);
			if (hit && clickListener != null) {
				clickListener.onClick(e.getX(), e.getY());
			}
			return true;
		}
		return keepsTouch(hit);
	}

	private void release(TouchEvent e) {
		pressed = false;
		if (touchUpListener != null) {
			touchUpListener.onTouchUp(e.getX(), e.getY());
		}
		if (releaseListener != null) {
			releaseListener.onRelease(e.getX(), e.getY());
		}
	}

	/** Ends the pending touches in this subtree without a click. */
	public void cancelTouch(TouchEvent e) {
		// Walks every child, hidden or delayed ones included, so no press stays pending under a
		// node that stopped dispatching.
		if (pressed) {
			release(e);
		}
		for (int i = 0; i < children.size(); i++) {
			children.get(i).cancelTouch(e);
		}
	}

	// ------------------------------------------------------------
	// back key
	// ------------------------------------------------------------

	public void setBackKeyListener(BackKeyListener listener) {
		backKeyListener = listener;
	}

	public void setOnBackKeyListener(BackKeyListener listener) {
		setBackKeyListener(listener);
	}

	public void setOnBackListener(BackKeyListener listener) {
		setBackKeyListener(listener);
	}

	/** Offers the back key from the top-most node down; true when handled. */
	public boolean dispatchBackKey() {
		if (!visible) {
			return false;
		}
		ArrayList<Node> nodes = children.getSnapshot();
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (nodes.get(i).dispatchBackKey()) {
				return true;
			}
		}
		final BackKeyListener l = backKeyListener;
		// The three listener methods are tried in this order, and the first true ends the chain.
		return l != null && (l.onBackKey() || l.onBackPressed() || l.onBack());
	}
}
