/*
 * Gives press feedback on the banner while it is visible. A touch-down fades it to 80% opacity,
 * and a release or cancel fades it back to full. setFillAfter keeps each end alpha after its
 * animation finishes.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class PressFeedbackListener implements View.OnTouchListener {
    final NotificationView owner;

    PressFeedbackListener(NotificationView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AlphaAnimation alphaAnimation;
        if (this.owner.visible) {

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
                alphaAnimation.setFillAfter(true);
                v.startAnimation(alphaAnimation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
                alphaAnimation.setFillAfter(true);
                v.startAnimation(alphaAnimation);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
