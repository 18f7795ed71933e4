package com.solbelor.bannerad;

import static com.solbelor.bannerad.Background.ad;
import static com.solbelor.bannerad.Background.waitFor;
import static com.solbelor.bannerad.Background.waitForFetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbelor.bannerad.links.AdActionHandler;
import com.solbelor.d.notice.AppNotice;
import com.solbelor.d.server.ServerStandIn;
import com.solbelor.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    /**
     * Replaced in each setUp; tests both script its answers and read the requests it recorded.
     */
    private ServerStandIn server;
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // reset empties what an earlier test scripted and recorded, so waitForFetch, which waits
        // for the first recorded request, really waits for this test's own fetch.
        server = ServerStandIn.start();
        server.reset();
        // A fresh activity per test, so an intent read with getNextStartedActivity was started by
        // this test alone.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // as BannerFirstPage starts the ads
    private void launch() throws Exception {
        BannerAdManager.init(context, true);
        // Returns only once the fetch's final request is recorded, so later calls see the fetched
        // ads.
        waitForFetch(server);
    }

    @Test
    public void noticeFetchedBeforeItCanShowIsStoredAndShownOnTheNextLaunch() throws Exception {
        server.given("loadBannerads").put("adMessage", new JSONObject().put("title", "News")
                .put("desc", "Two new games").put("httpLink", "http://news.example/2").put("msgVersion", 4)
                .put("ownerPackageName", "com.solbelor.newslash2"));
        synchronized (server) { // holds the stand-in's answer until the page has asked for the popup
            BannerAdManager.init(context, true);
            BannerAdManager.showAd(activity);
        }
        // Inside the lock the page asked for the popup before any answer came, so the notice ends
        // up stored and no alert exists yet.
        waitForFetch(server);
        assertTrue(BannerAdStore.hasStored(context));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The second launch fetches again; showAd now finds the stored notice, shows it and
        // removes it from the store.
        launch();
        BannerAdManager.showAd(activity);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(popup).getTitle());
        assertEquals("Two new games", shadowOf(popup).getMessage());
        assertFalse(BannerAdStore.hasStored(context));

        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's effect is posted, so the looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://news.example/2", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void slideAdShowsHidesAndItsClickOpensTheMarket() throws Exception {
        server.given("loadBannerads").put("ads", new JSONArray().put(ad(server, "com.a", "Game A")));
        launch();

        final SlideAd slide = new SlideAd(activity, null);
        activity.setContentView(slide);
        BannerAdManager.setSlideAd(slide);
        // Sizes are set before loadSlide, which fills the view in the background; hence the wait
        // on the title.
        BannerAdManager.setSlideWidth(480);
        BannerAdManager.setSlideHeight(50);
        BannerAdManager.loadSlide();
        waitFor(() -> "Game A".contentEquals(slide.titleView.getText()));
        assertEquals("Game A desc", slide.descView.getText().toString());

        // showSlide puts the slide in a popup window, found through the application's shadow;
        // hideSlide dismisses that same window.
        BannerAdManager.showSlide(0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        BannerAdManager.hideSlide();
        assertFalse(popup.isShowing());

        // The click starts the market intent at once but reports to the server in the background,
        // so only the report needs waiting for.
        slide.actionButton.performClick();
        assertEquals("market://details?id=com.a", shadowOf(activity).getNextStartedActivity().getDataString());
        waitFor(() -> server.received("submitClick").size() > 0);
        JSONObject click = server.received("submitClick").get(0);
        assertEquals("com.a", click.getString("toPackageName"));
        assertEquals(5, click.getInt("type")); // an icon ad
    }

    @Test
    public void backShowsTheExitListOfTheFetchedAds() throws Exception {
        server.given("loadBannerads").put("ads", new JSONArray().put(ad(server, "com.a", "Game A"))
                .put(ad(server, "com.b", "Game B")).put(ad(server, "com.c", "Game C")));
        // The item list is static and would otherwise carry rows over from earlier tests.
        AdListDialog.sharedItems.clear();
        new AdInterstitialDialog(activity).showItems(new ArrayList<AppNotice>()); // nothing fetched yet
        launch();
        // Fills the shared list in the background, hence the wait below.
        BannerAdManager.prepareInterstitial(activity);
        waitFor(() -> AdListDialog.sharedItems.size() > 0);

        final boolean[] exited = { false };
        BannerAdManager.showAdOrExit(activity, () -> exited[0] = true);
        final Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof AdInterstitialDialog && list.isShowing());
        // The list fills after the dialog shows, so its count is polled; of the three served ads
        // two rows appear, with the second served game at position 1.
        waitFor(() -> ((ListView) list.findViewById(AppResources.id.adList)).getCount() == 2);

        ListView items = (ListView) list.findViewById(AppResources.id.adList);
        assertEquals("Game B", ((AdItem) items.getItemAtPosition(1)).info.gameName);
        AdListAdapter adapter = (AdListAdapter) items.getAdapter();
        // Passing row 0's view as the recycled view checks that the adapter rebinds a reused row
        // to position 1 rather than keeping row 0's title and link.
        View row = adapter.getView(1, adapter.getView(0, null, items), items); // the first row, scrolled off, reused
        assertEquals("Game B", ((TextView) row.findViewById(AppResources.id.adItemTitle)).getText().toString());
        row.findViewById(AppResources.id.adItemButton).performClick();
        assertEquals("market://details?id=com.b", shadowOf(activity).getNextStartedActivity().getDataString());
        // The exit button runs the callback given to showAdOrExit and dismisses the list.
        list.findViewById(AppResources.id.adExitButton).performClick();
        assertTrue(exited[0]);
        assertFalse(list.isShowing());
    }

    @Test
    public void rateLinkOpensTheMarketWhenMarketLinksAreOn() {
        // The static switch is set first so that openMarket takes the market path, seen here as a
        // true result and a started market intent.
        AppConfig.marketEnabled = true;
        assertTrue(AdActionHandler.openMarket(activity, "com.solbelor.newslash2")); // as the rate dialog does
        assertEquals("market://details?id=com.solbelor.newslash2", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
