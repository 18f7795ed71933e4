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
	protected Button showButton;
	protected Button closeButton2;

	public AdInterstitialDialog(Context context) {
		super(context);
		setContentView(AppResources.layout.adExitDialog);
		adapter.setLargeLayout(true);
	}

	/*
	 * Binds the exit and close buttons as well.
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		
		showButton = (Button) findViewById(AppResources.id.adExitButton);

		closeButton2 = (Button) findViewById(AppResources.id.adCancelButton);
		closeButton2.setOnClickListener(new View.OnClickListener() {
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

		if (showButton != null) {
			super.show();
			showButton.setOnClickListener(new View.OnClickListener() {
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
