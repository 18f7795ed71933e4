// Part of Kiip's reward dialog (renamed app.overlay) missing from the copy: the back key closes the dialog.
package app.overlay;

import android.view.KeyEvent;
import android.view.View;

final class RewardKeyListener implements View.OnKeyListener {
    final RewardDialog owner;

    RewardKeyListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.owner.close();
        }
        return true;
    }
}
