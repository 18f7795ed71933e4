/*
 * Runnable that NotificationView.show posts with the reward's delay. When it runs while the banner
 * is still visible, it cancels any other pending post and starts the 300 ms slide-out for the
 * placement. It then lets ExitAnimationListener remove the window and report a dismissal with
 * fromClick false.
 */
package app.overlay;

import android.view.animation.Animation;

import app.sdk.config.NotificationSettings.Placement;

final class DismissTask implements Runnable {
    final NotificationView owner;

    DismissTask(NotificationView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.visible) {
            this.owner.handler.removeCallbacks(this.owner.hideTask);
            Animation animation = (this.owner.reward.getContent().placement == Placement.NOTIFICATION_TOP_CENTER
            ? NotificationView.slideUpOut
            : NotificationView.slideDownOut);
            animation.setDuration(300);
            this.owner.view.startAnimation(animation);
            animation.setAnimationListener(new ExitAnimationListener(owner, animation, false));
        }
    }
}
