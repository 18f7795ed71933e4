// Part of Kiip's reward dialog (renamed app.overlay) missing from the copy: OK on the error dialog closes the dialog.
package app.overlay;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
    final RewardDialog owner;

    ErrorDialogListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.close();
    }
}
