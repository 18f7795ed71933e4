/*
 * Robolectric tests of the shared ApiClient instance against ServerStandIn. Each test starts the
 * server and resets it, preloads JSON answers with given(name), and reads the JSON bodies the
 * client sent with received(name), so both directions are checked: the fields the client puts into
 * requests, and how replies map into NoticeResponse, AppNotice and BannerItem. Server errors and
 * replies missing required fields must both surface as ApiException.
 */
package com.solbelor.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solbelor.d.exception.ApiException;
import com.solbelor.d.notice.AppNotice;
import com.solbelor.d.notice.BannerItem;
import com.solbelor.d.notice.NoticeResponse;
import com.solbelor.d.server.ServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = ServerStandIn.start();
        // reset clears what the server holds from earlier tests, so received counts start at zero.
        server.reset();
    }

    /**
     * Builds one ad entry with the fields each ad carries; tests add optional fields or null out a
     * required one.
     */
    private static JSONObject ad(String pkg, String name) throws Exception {
        return new JSONObject().put("packageName", pkg).put("gameName", name).put("desc", name + " desc")
                .put("iconLink", "http://icons/" + pkg).put("marketLink", "market://details?id=" + pkg)
                .put("httpLink", "http://games/" + pkg);
    }

    @Test
    public void installIsReportedOnFirstRunAndLaunchesAfter() throws Exception {
        // One install report and two active-user reports: the counts below show that each call
        // sends exactly one request.
        ApiClient.instance.submitInstall("com.solbelor.newslash2", "device-1", "English", "US");
        ApiClient.instance.submitActiveUser("com.solbelor.newslash2", "device-1", "English", "US");
        ApiClient.instance.submitActiveUser("com.solbelor.newslash2", "device-1", "English", "US");

        assertEquals(1, server.received("submitInstall").size());
        // The device id argument is sent under the imei key.
        assertEquals("device-1", server.received("submitInstall").get(0).getString("imei"));
        assertEquals(2, server.received("submitActiveUser").size());
        assertEquals("com.solbelor.newslash2", server.received("submitActiveUser").get(1).getString("packageName"));
    }

    @Test
    public void noticesAndBannerAdsAreFetched() throws Exception {
        // Only ad B carries banner and notification fields; ad A shows the defaults.
        server.given("loadBannerads").put("ads", new JSONArray().put(ad("com.a", "Game A"))
                .put(ad("com.b", "Game B").put("bannerLink", "http://banners/b").put("isNeedNoti", true)
                        .put("isCleanAble", false).put("isAppearOnce", false)))
                .put("percentage", 30)
                .put("adMessage", new JSONObject().put("title", "News").put("desc", "Two new games")
                        .put("httpLink", "http://news").put("msgVersion", 4).put("ownerPackageName", "com.a"));
        server.given("loadMoreGamesAds").put("downloadURL", "http://zip/more.zip").put("versionCode", 7)
                .put("fileName", "more.zip");

        NoticeResponse notices = ApiClient.instance.fetchBannerAds("device-1", "English", "US", 35,
                "com.solbelor.newslash2", "DEFAULT", "Pixel");
        assertEquals(2, notices.appNotices.size());
        AppNotice b = notices.appNotices.get(1);
        assertEquals("Game B", b.gameName);
        assertEquals("http://banners/b", b.bannerLink);
        // isNeedNoti and isCleanAble map to needNotification and cleanable.
        assertEquals(true, b.needNotification);
        assertEquals(false, b.cleanable);
        // A missing bannerLink reads as an empty string, not null.
        assertEquals("", notices.appNotices.get(0).bannerLink);
        // The reply's percentage field is what NoticeResponse exposes as version.
        assertEquals(30, notices.version);
        assertEquals(4, notices.messageNotice.messageVersion);
        // The reply has no upgrade entry, which leaves upgradeNotice null.
        assertNull(notices.upgradeNotice);
        // The last argument of fetchBannerAds is sent under the imsi key.
        assertEquals("Pixel", server.received("loadBannerads").get(0).getString("imsi"));

        BannerItem more = ApiClient.instance.fetchMoreGames("device-1", "English", "US", 35, "com.solbelor.newslash2");
        assertEquals("http://zip/more.zip", more.downloadUrl);
        assertEquals(7, more.versionCode);
        assertEquals("more.zip", more.fileName);
    }

    @Test
    public void signUpEmailIsSubmitted() throws Exception {
        ApiClient.instance.submitEMS("ann@example.org", "Ann", "Lee", "com.solbelor.newslash2", "US");

        JSONObject got = server.received("submitEMS").get(0);
        // The email and last name arrive in the request body under their own keys.
        assertEquals("ann@example.org", got.getString("email"));
        assertEquals("Lee", got.getString("lastName"));
    }

    @Test
    public void serverErrorsAndBadAnswersAreApiExceptions() throws Exception {
        // Each request gets HTTP 500 until fail(0) turns it off.
        server.fail(500);
        try {
            ApiClient.instance.submitEMS("ann@example.org", "Ann", "Lee", "com.solbelor.newslash2", "US");
            fail("a server error must be an ApiException");
        } catch (ApiException expected) {
        }
        server.fail(0);

        // JSONObject.put with a null value removes the key, so this ad lacks gameName.
        server.given("loadBannerads").put("ads", new JSONArray().put(ad("com.a", "A").put("gameName", null)));
        try {
            ApiClient.instance.fetchBannerAds("d", "English", "US", 35, "p", "DEFAULT", "m");
            fail("an ad without its required fields must be an ApiException");
        } catch (ApiException expected) {
        }
    }
}
