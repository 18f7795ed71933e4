// Part of Kiip's reward dialog (renamed app.overlay) missing from the copy: when the reward is still not ready after
// the wait, it stops waiting and shows the error dialog.
package app.overlay;

final class RewardHideTask implements Runnable {
    final RewardDialog owner;

    RewardHideTask(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.reward.setListener(null);
        this.owner.errorDialog.show();
    }
}
