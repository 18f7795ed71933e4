/*
 * Finishes a banner exit once the slide-out animation ends. It detaches itself from the animation,
 * releases the icon drawable's callback, removes the container window, clears the visible flag,
 * and tells the NotificationListener whether the exit came from a click. DismissTask and
 * NotificationClickListener both create it and differ only in fromClick.
 */
package app.overlay;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import app.sdk.config.NotificationContent;

final class ExitAnimationListener implements Animation.AnimationListener {
    final Animation animation;
    final boolean fromClick;
    final NotificationView owner;

    ExitAnimationListener(NotificationView owner, Animation animation, boolean fromClick) {
        this.owner = owner;
        this.animation = animation;
        this.fromClick = fromClick;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        NotificationContent content = this.owner.reward.getContent();
        // The exit animations are static instances reused by every banner, so this listener must
        // not stay attached and fire again on a later exit.
        this.animation.setAnimationListener(null);
        if (content != null) {
            Drawable drawable = this.owner.iconView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        this.owner.windowManager.removeView(this.owner.container);
        this.owner.visible = false;
        this.owner.listener.onDismissed(this.owner.reward, this.fromClick);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
