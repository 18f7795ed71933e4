/*
 * Feeds a list of AdItem entries to an Android list view, inflating a normal or large row layout
 * and filling each row's icon, title, description and button from the item's notice data. Clicking
 * a row's button opens the ad's link through AdActionHandler and then reports the package through
 * BannerAdManager.reportAdShow. The list is held by reference from setItems, so later changes to
 * it show up on the next redraw.
 */
package com.solbelor.bannerad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.bannerad.links.AdActionHandler;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class AdListAdapter extends BaseAdapter {
	private List<AdItem> items;
	/**
	 * Should be set before rows are first inflated; a recycled view keeps whichever layout it was
	 * inflated with.
	 */
	private boolean useLargeLayout = false;
	private LayoutInflater inflater;
	private Context context;

	public AdListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setItems(List<AdItem> items) {
		this.items = items;
	}

	public void setLargeLayout(boolean use) {
		useLargeLayout = use;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for before setItems.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdItem ad;

		// A null view is returned when the list is missing or when the lookup or inflation throws,
		// for example for a position past the end.
		if (items == null) {
			return null;
		}

		try {
			ad = items.get(position);

			if (convertView == null) {
				if (useLargeLayout) {
					convertView = inflater.inflate(AppResources.layout.adItemLarge,
							parent, false);
				} else {
					convertView = inflater.inflate(AppResources.layout.adItem,
							parent, false);
				}
			}
		} catch (Exception t) {
			t.printStackTrace();
			return null;
		}

		// a failure while filling in keeps the inflated view
		try {
			((RelativeLayout) convertView
					.findViewById(AppResources.id.adItemLayout))
					.setBackgroundDrawable(AdDisplayHelper.itemBackground);

			ImageView iconView = (ImageView) convertView
					.findViewById(AppResources.id.adItemIcon);
			TextView titleView = (TextView) convertView
					.findViewById(AppResources.id.adItemTitle);
			TextView textView = (TextView) convertView
					.findViewById(AppResources.id.adItemText);
			Button button = (Button) convertView
					.findViewById(AppResources.id.adItemButton);

			// Without an icon, the row keeps whatever image its view already had; for a recycled
			// view that is the previous item's icon.
			if (ad.icon != null) {
				iconView.setImageBitmap(ad.icon);
			}

			if (AdDisplayHelper.buttonBackground != null) {
				button.setBackgroundDrawable(AdDisplayHelper.buttonBackground);
			}

			titleView.setText(ad.info.gameName);
			textView.setText(ad.info.description);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClicked(position);

					FlurryAgent.a("BannerAdClick");
				}
			});
		} catch (Exception t) {
			t.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Looks the item up again at click time, so it uses whatever item sits at that index when the
	 * button is pressed.
	 */
	private void onItemClicked(int position) {
		AdActionHandler.openAdLink(context, items.get(position).info.packageName,
				items.get(position).info.marketLink,
				items.get(position).info.httpLink);

		BannerAdManager.reportAdShow(context, items.get(position).info.packageName);
	}
}
