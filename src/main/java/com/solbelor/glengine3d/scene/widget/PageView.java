package com.solbelor.glengine3d.scene.widget;

import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.core.scene.node.Container;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.engine.input.TouchEvent;

/**
 * Pages side by side, one page wide in view; a swipe of more than 50 turns to
 * the next or previous page, a shorter one snaps back. With loop set, turning
 * past the last page comes back to the first and the other way round.
 */
public class PageView extends Node {
	private static final int SWIPE = 50;
	private static final int SNAP_FRAMES = 10;

	private final int pageCount;
	private final int pageWidth;
	private final boolean loop;
	private final Container pages = new Container();
	private int currentPage;
	private boolean pressed;
	private float lastX;
	private OnPageChangeListener listener;

	public interface OnPageChangeListener {
		void onPageChanged(int page);
	}

	public PageView(int pageCount, int width, int height, boolean loop) {
		this.pageCount = pageCount;
		this.pageWidth = width;
		this.loop = loop;
		setSize(width, height);
		addChild(pages);
		for (int i = 0; i < pageCount; i++) {
			pages.createChildAt(i).setPosition(width * i, 0);
		}
	}

	public void setPage(int index, Node page) {
		pages.getChildAt(index).addChild(page);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Puts page in view at once. */
	public void setCurrentPage(int page) {
		currentPage = page;
		pages.setPosition(-pageWidth * page, 0);
	}

	public void nextPage() {
		showPage(loop ? (currentPage + 1) % pageCount : Math.min(currentPage + 1, pageCount - 1));
	}

	public void previousPage() {
		showPage(loop ? (currentPage + pageCount - 1) % pageCount : Math.max(currentPage - 1, 0));
	}

	// slides the pages so that page lines up with the view
	private void showPage(int page) {
		final boolean changed = page != currentPage;
		currentPage = page;
		Animator.getInstance().animate(pages, new int[] { SNAP_FRAMES },
				new float[] { pages.getX(), pages.getY(), getX() - pageWidth * page, pages.getY() });
		if (changed && listener != null) {
			listener.onPageChanged(page);
		}
	}

	@Override
	public boolean onTouchDown(TouchEvent e) {
		pressed = isVisible() && e.getX() > getLeft() && e.getX() < getRight()
				&& e.getY() > getBottom() && e.getY() < getTop();
		if (pressed) {
			pages.setAnimation(null);
			lastX = e.getX();
		}
		return super.onTouchDown(e) || pressed;
	}

	@Override
	public boolean onTouchMove(TouchEvent e) {
		if (pressed) {
			pages.move(e.getX() - lastX, 0);
			lastX = e.getX();
			if (Math.abs(e.getX() - e.getDownX()) > 5) {
				pages.cancelTouch(e);
			}
		}
		return super.onTouchMove(e) || pressed;
	}

	@Override
	public boolean onTouchUp(TouchEvent e) {
		final boolean wasPressed = pressed;
		if (pressed) {
			pressed = false;
			final float swipe = e.getDownX() - e.getX();
			if (swipe > SWIPE) {
				nextPage();
			} else if (swipe < -SWIPE) {
				previousPage();
			} else {
				showPage(currentPage);
			}
		}
		return super.onTouchUp(e) || wasPressed;
	}
}
