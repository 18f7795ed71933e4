/*
 * Bridges reward state to RewardDialog: onReady retries loadReward once content arrives, and
 * onRetry shows the dialog's error alert.
 */
package app.overlay;

import app.sdk.reward.Reward;

final class RewardDialogCallback implements Reward.RewardStateListener {
    final RewardDialog owner;

    RewardDialogCallback(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        this.owner.loadReward();
    }

    @Override
    public final void onRetry() {
        this.owner.errorDialog.show();
    }
}
