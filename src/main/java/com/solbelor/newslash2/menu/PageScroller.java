/*
 * Shows a row of pages that can be swiped horizontally. The constructor creates count empty slots
 * in an inner container, each offset by the scroller's width. Touch-down inside the bounds arms
 * dragging, touch-move drags the container, and touch-up chooses the next page, the previous page
 * or a snap back, based on the total distance from the touch-down point. snapToPage animates the
 * container so the page at currentPage lines up with the scroller. All of these share currentPage,
 * and the pressed flag gates whether moves and releases do anything.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.Container;
import com.solbelor.glengine3d.log.Logger2;

public class PageScroller extends Node {
	private int pageCount;
	private int currentPage;
	private float lastX;
	private boolean pressed;
	private float downX;

	private boolean enabled = true;
	private Container pageContainer;

	private PageSelectListener selectListener;
	private ScrollListener scrollListener;

	/**
	 * Reused by each snap: one duration, then start x, start y, end x and end y for Animator.
	 */
	private int[] animTime = new int[1];
	private float[] animPoints = new float[4];

	public PageScroller(int count, int width, int height) {
		setSize(width, height);
		pageCount = count;
		currentPage = 0;
		pageContainer = new Container();
		addChild(pageContainer);
		int i = 0;
		for (i = 0; i < pageCount; i++) {
			// Page i is offset by width * i, so with a width of 480 the slots sit at 0, 480 and
			// 960.
			pageContainer.createChildAt(i).move(width * i, 0.0f);
		}
	}

	public void showAllPages() {
		for (int i = 0; i < pageCount; i++) {
			pageContainer.getChildAt(i).setVisible(true);
		}
	}

	public void showCurrentPage() {
		for (int i = 0; i < pageCount; i++) {
			if (i != currentPage) {
				pageContainer.getChildAt(i).setVisible(false);
			} else {
				pageContainer.getChildAt(i).setVisible(true);
			}
		}
	}

	@Override
	public boolean onTouchDown(TouchEvent e) {
		if (!enabled) {
			return super.onTouchDown(e);
		}
		float x = e.getX();
		float y = e.getY();

		lastX = x;

		// Only a touch inside the bounds arms dragging. Because the test requires y > bottom and y
		// < top, y grows upward here.
		if (x > getLeft() && x < getRight() && y > getBottom() && y < getTop()) {
			pressed = true;
			// The touch's down position, not the current x, is kept for the swipe distance checks.
			downX = e.getDownX();
		} else {

			pressed = false;
		}

		return super.onTouchDown(e);
	}

	@Override
	public boolean onTouchMove(TouchEvent event) {
		if (!enabled) {
			return super.onTouchMove(event);
		}
		float x = event.getX();

		if (pressed) {
			// Moves by the change since the previous event, so the container follows the finger
			// step by step.
			pageContainer.move(x - lastX, 0);
			if (scrollListener != null) {
				scrollListener.onScroll();
			}
			// Once the finger is more than 5 units from downX, cancelTouch is sent to the page
			// container, which separates a drag from a tap.
			if (Math.abs(x - downX) > 5) {
				pageContainer.cancelTouch(event);
			}
		}
		lastX = x;
		return super.onTouchMove(event);
	}

	@Override
	public boolean onTouchUp(TouchEvent event) {
		if (!enabled) {
			return super.onTouchUp(event);
		}
		float x = event.getX();

		if (pressed) {
			// current page to next
			if (downX - x > 50) {
				nextPage();
			}
			// current page to prev
			else if (downX - x < -50) {
				prevPage();
			}
			// restore back to current page
			else {
				snapToPage();
			}

			pressed = false;
		}

		lastX = x;
		return super.onTouchUp(event);
	}

	// animates the container so that the current page lines up with this view
	private void snapToPage() {
		float pageX = pageContainer.getChildAt(currentPage).getX()
				- getX();

		// The duration scales with distance and has a floor. A pageX of -600 gives 12, while a
		// pageX of 300 gives 6, which is below 10 and so becomes 5.
		animTime[0] = Math.abs((int) (pageX / 50));
		if (animTime[0] < 10)
			animTime[0] = 5;
		animPoints[0] = pageContainer.getX();
		animPoints[1] = pageContainer.getY();
		animPoints[2] = pageContainer.getX() - pageX;
		animPoints[3] = pageContainer.getY();

		Logger2.log("animation");
		// While another animation is running, no snap starts and the listener is not told, even
		// though currentPage may already have changed.
		if (pageContainer.getAnimation() == null) {
			Animator.getInstance().animate(pageContainer,
					animTime, animPoints);
			if (selectListener != null) {
				selectListener.onPageSelected(currentPage);
			}
		}

	}

	/**
	 * Jumps to the page at once, with no animation and no call to the select listener.
	 */
	public void setCurrentPage(int page) {
		currentPage = page;
		float pageX = pageContainer.getChildAt(currentPage).getX()
				- getX();
		pageContainer.setPosition(pageContainer.getX() - pageX, pageContainer.getY());
	}
	private void prevPage() {
		// Clamped at 0, so swiping back on the first page just snaps it back into place; nextPage
		// clamps at pageCount - 1 the same way.
		currentPage = currentPage > 0 ? currentPage - 1 : currentPage;
		snapToPage();
	}

	private void nextPage() {
		currentPage = currentPage < pageCount - 1 ? currentPage + 1
				: currentPage;
		snapToPage();
	}

	public static abstract class PageSelectListener {
		public abstract void onPageSelected(int page);
	};

	public static abstract class ScrollListener {
		public abstract void onScroll();
	};

	public void setPageView(int row, Node view) {
		pageContainer.getChildAt(row).addChild(view);
	}

	public void setSelectListener(PageSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Once this is set, each touch handler defers straight to Node.
	 */
	public void disableSwipe() {
		enabled = false;
	}
}
