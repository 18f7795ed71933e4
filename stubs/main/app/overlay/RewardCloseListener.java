// Part of Kiip's reward dialog (renamed app.overlay) missing from the copy: the close button closes the dialog.
package app.overlay;

import android.view.View;

final class RewardCloseListener implements View.OnClickListener {
    final RewardDialog owner;

    RewardCloseListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.close();
    }
}
