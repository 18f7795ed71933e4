/*
 * Shows a dialog listing at most two promoted apps, whose icons and banners are downloaded on a
 * worker thread before the list appears. showItems binds the views and then loads the items.
 * Loaded items go into the static sharedItems list, so only the first load does the work and later
 * dialogs reuse it. The worker posts message 1 to a Handler created on the dialog's constructing
 * thread, which attaches the adapter, reveals the list and bottom bar and hides the progress bar.
 * Tapping a row dismisses the dialog, opens the ad link and reports the package.
 */
package com.solbelor.bannerad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solbelor.bannerad.links.AdActionHandler;
import com.solbelor.d.notice.AppNotice;
import com.solbelor.util.StringUtil;
import com.flurry.android.FlurryAgent;

import java.util.LinkedList;
import java.util.List;

public class AdListDialog extends Dialog {

	protected RelativeLayout topLayout;

	protected RelativeLayout bottomLayout;

	protected ListView listView;

	protected Button closeButton;

	protected ProgressBar progressBar;

	protected Context context;

	protected List<AppNotice> items = null;

	/**
	 * Static, so loaded items and bitmaps outlive any single dialog and are reused by later
	 * loadItems calls.
	 */
	protected static List<AdItem> sharedItems = new LinkedList<AdItem>();

	protected AdListAdapter adapter = null;

	public AdListDialog(Context context) {
		super(context, AppResources.style.adDialog);

		setContentView(AppResources.layout.adListDialog);
		this.context = context;
		adapter = new AdListAdapter(this.context);
	}

	public void showItems(List<AppNotice> items) {
		bindViews();
		loadItems(items);
	}

	/*
	 * Loads the images of the first one or two items in the background, then
	 * shows the list.
	 */
	public void loadItems(List<AppNotice> items) {
		// Only the first one or two notices are kept: five notices give two rows. An empty list
		// sends no message, so the progress bar stays up.
		if (sharedItems.size() == 0) {
			this.items = new LinkedList<AppNotice>();

			if (items.size() == 1) {
				this.items.add(items.get(0));
			} else if (items.size() > 1) {
				this.items.add(items.get(0));
				this.items.add(items.get(1));
			}

			if (this.items != null && this.items.size() > 0) {
				for (AppNotice app : this.items) {
					AdItem item = new AdItem();
					item.info = app;

					sharedItems.add(item);
				}

				new Thread() {
					@Override
					public void run() {
						for (AdItem item : sharedItems) {
							item.icon = BannerAdManager.loadAdBitmap(item.info.iconLink);

							if (StringUtil
									.isNotEmpty(item.info.bannerLink)) {
								item.image = BannerAdManager.loadAdBitmap(item.info.bannerLink);
							}
						}

						// Message 1 is the only one handled. It goes through the handler so that
						// the views are changed on the thread that owns them.
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.setItems(sharedItems);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	public void bindViews() {
		topLayout = (RelativeLayout) findViewById(AppResources.id.adTopLayout);
		bottomLayout = (RelativeLayout) findViewById(AppResources.id.adBottomLayout);

		if (AdDisplayHelper.dialogBackground != null) {
			topLayout.setBackgroundDrawable(AdDisplayHelper.dialogBackground);
		}

		listView = (ListView) findViewById(AppResources.id.adList);
		progressBar = (ProgressBar) findViewById(AppResources.id.adProgress);

		// Stays hidden until the handler's message 1 makes it visible.
		listView.setVisibility(View.GONE);

		if (adapter != null) {
			listView.setAdapter(adapter);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();

				// Row positions index into sharedItems, the same list the handler gave the
				// adapter.
				AdActionHandler.openAdLink(context,
						sharedItems.get(position).info.packageName,
						sharedItems.get(position).info.marketLink,
						sharedItems.get(position).info.httpLink);

				try {
					if (sharedItems != null
							&& sharedItems.get(position) != null) {
						BannerAdManager.reportAdShow(context,
								sharedItems.get(position).info.packageName);

						FlurryAgent.a("BannerAdClick");
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});
		closeButton = (Button) findViewById(AppResources.id.adCloseButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}
}
