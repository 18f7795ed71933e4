/*
 * Handles a tap on the banner. If it is still visible, the handler cancels the pending auto-hide
 * and plays the 300 ms slide-out: up for top-center placement, down for any other. It attaches an
 * ExitAnimationListener with fromClick true, so onDismissed reports that the user clicked.
 */
package app.overlay;

import android.view.View;
import android.view.animation.Animation;

import app.sdk.config.NotificationSettings.Placement;

final class NotificationClickListener implements View.OnClickListener {
    final NotificationView owner;

    NotificationClickListener(NotificationView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.visible) {
            this.owner.handler.removeCallbacks(this.owner.hideTask);
            Animation animation = (this.owner.reward.getContent().placement == Placement.NOTIFICATION_TOP_CENTER)
                    ? NotificationView.slideUpOut
                    : NotificationView.slideDownOut;
            animation.setDuration(300);
            this.owner.view.startAnimation(animation);
            animation.setAnimationListener(new ExitAnimationListener(owner, animation, true));
        }
    }
}
