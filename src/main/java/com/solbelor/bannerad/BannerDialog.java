/*
 * Builds its content in code: one ImageView holding the given drawable becomes the whole dialog
 * view, so setContent must be called before show. A click dismisses the dialog first and then
 * opens the ad's link with the dialog's context.
 */
package com.solbelor.bannerad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.solbelor.bannerad.links.AdActionHandler;

/*
 * Shows the cached image ad of the "loadads" store; a click opens its store
 * page.
 */
public class BannerDialog extends Dialog {

	public BannerDialog(Context context) {
		super(context, AppResources.style.adDialog);
	}

	public void setContent(final String packageName, final String marketLink,
			final String httpLink, Drawable image) {
		ImageView view = new ImageView(getContext());
		view.setImageDrawable(image);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				AdActionHandler.openAdLink(getContext(), packageName, marketLink, httpLink);
			}
		});
		setContentView(view);
	}
}
