package com.solbelor.bannerad;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

/**
 * An {@link AdListDialog} with an exit button, shown through
 * {@link #showWithCallback}.
 */
public class AdInterstitialDialog extends AdListDialog {
	protected Button exitButton;
	protected Button cancelButton;

	public AdInterstitialDialog(Context context) {
		super(context);
		// Replaces the content view that the superclass constructor set, so bindViews must run
		// after this to find the exit and cancel buttons.
		setContentView(AppResources.layout.adExitDialog);
		adapter.setLargeLayout(true);
	}

	/*
	 * Binds the exit and close buttons as well.
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		
		exitButton = (Button) findViewById(AppResources.id.adExitButton);

		cancelButton = (Button) findViewById(AppResources.id.adCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/*
	 * Shows the dialog; the exit button calls the {@link AdDismissListener},
	 * or exits when there is none.
	 */
	public void showWithCallback(final AdDismissListener listener) {
		FlurryAgent.a("BannerAdShow");

		// exitButton is only set by bindViews, which showItems calls. If the dialog was never
		// filled, the else branch runs without showing anything.
		if (exitButton != null) {
			super.show();
			exitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

					if (listener == null) {
						System.exit(0);
					} else {
						listener.onExit();
					}
				}
			});
		} else {
			if (listener == null) {
				System.exit(0);
			} else {
				listener.onExit();
			}

			System.exit(0);
		}
	}
}
