package com.solbelor.bannerad.firstpage;

import static com.solbelor.bannerad.Background.waitFor;
import static com.solbelor.bannerad.Background.waitForFetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solbelor.bannerad.AppResources;
import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.bannerad.signup.SignUpUtils;
import com.solbelor.d.api.GameServiceClient;
import com.solbelor.d.server.AdsServerConfig;
import com.solbelor.d.server.ServerStandIn;
import com.solbelor.net.api.ApiClient;
import com.solbelor.newslash2.FirstPage;
import com.solbelor.newslash2.NewSlash2Activity;
import com.solbelor.newslash2.NewSlash2SignupActivity;
import com.solbelor.util.prefs.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    private ServerStandIn server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = ServerStandIn.start();
        server.reset();
    }

    private String launch() throws Exception {
        FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
        waitForFetch(server);
        server.reset();
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    private NewSlash2SignupActivity signUpPage() {
        // The extra is false, as on the intent the launcher itself builds, which the first test
        // checks.
        Intent intent = new Intent(context, NewSlash2SignupActivity.class).putExtra("from", false);
        return Robolectric.buildActivity(NewSlash2SignupActivity.class, intent).setup().get();
    }

    private static void submit(NewSlash2SignupActivity page, String email) {
        ((EditText) page.findViewById(AppResources.id.email)).setText(email);
        page.findViewById(AppResources.id.submit_button).performClick();
    }

    @Test
    public void launcherAsksForSignUpUntilItIsDoneOrDeclined() throws Exception {
        // With neither flag set the launcher goes to sign-up.
        FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(NewSlash2SignupActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("from", true));
        waitForFetch(server);
        // One launch makes exactly one banner request and one install report.
        assertEquals(1, server.received("loadBannerads").size());
        assertEquals(1, server.received("submitInstall").size());
        // Cleared so that launch's own wait only sees its own fetch.
        server.reset();

        SignUpUtils.setSignUpCanceled(context);
        assertEquals(NewSlash2Activity.class.getName(), launch());
        // The cancel flag is cleared by hand so the next launch depends on the success flag alone;
        // either flag leads to the game.
        PrefsStore.putBoolean(context, "sign_up_canceled", false);
        SignUpUtils.setSignUpSuccessful(context);
        assertEquals(NewSlash2Activity.class.getName(), launch());
    }

    @Test
    public void emailIsSubmittedAndTheGameStarts() throws Exception {
        NewSlash2SignupActivity page = signUpPage();
        ((EditText) page.findViewById(AppResources.id.first_name)).setText("Ann");
        submit(page, "ann.lee@example.org");

        waitFor(() -> SignUpUtils.isSignUpSuccessful(context));
        assertEquals("ann.lee@example.org", server.received("submitEMS").get(0).getString("email"));
        assertEquals("Ann", server.received("submitEMS").get(0).getString("firstName"));

        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(AppResources.string.sign_up_success_message), shadowOf(thanks).getMessage());
        // The button's effect is posted, so the looper is idled before the started activity, the
        // game, is read.
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewSlash2Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void signUpAnsweredAfterThePageIsGoneIsKeptAndShowsNothing() throws Exception {
        Intent intent = new Intent(context, NewSlash2SignupActivity.class).putExtra("from", false);
        ActivityController<NewSlash2SignupActivity> page = Robolectric.buildActivity(NewSlash2SignupActivity.class, intent).setup();
        synchronized (server) { // the stand-in answers once the page is gone
            submit(page.get(), "ann.lee@example.org");
            // Destroyed while the lock still holds the answer, so the response comes with no page
            // left.
            page.pause().stop().destroy();
        }
        waitFor(() -> SignUpUtils.isSignUpSuccessful(context));
        // The success flag is still kept, and the newest alert is still the progress dialog, so no
        // thanks dialog was built.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); // no thanks dialog after it
    }

    @Test
    public void emptyOrMalformedEmailIsRefused() throws Exception {
        NewSlash2SignupActivity page = signUpPage();
        // An empty value, one ending right after the at sign, and one with a space in it.
        for (String email : new String[] { "", "ann.lee@", "ann lee@example.org" }) {
            submit(page, email);
            AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(refused.isShowing());
            assertEquals(page.getString(AppResources.string.invalid_email_message), shadowOf(refused).getMessage());
            // Each refusal is dismissed before the next submit, so getLatestAlertDialog picks up
            // the new one.
            refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(refused.isShowing());
        }
        Thread.sleep(200);
        assertEquals(0, server.received("submitEMS").size());
        assertFalse(SignUpUtils.isSignUpSuccessful(context));
        assertFalse(page.isFinishing());
    }

    @Test
    public void unreachableServerAtLaunchStillStartsTheGameAndBackOffersThePlainExit() throws Exception {
        // Kept so finally can put back the shared static client that later tests use.
        ApiClient reachable = ApiClient.instance;
        assertTrue(GameServiceClient.INSTANCE != null); // made first, so that it stays on the stand-in
        System.setProperty(ServerStandIn.SETTING, "http://127.0.0.1:9/");
        // A new client built from AdsServerConfig replaces the shared one after the address
        // setting is changed.
        ApiClient.instance = new ApiClient(new AdsServerConfig()) {
        };
        try {
            SignUpUtils.setSignUpCanceled(context);
            // Even with no answer, a launcher whose sign-up was declined finishes and starts the
            // game.
            assertEquals(NewSlash2Activity.class.getName(), launch());
        } finally {
            ApiClient.instance = reachable;
            // start is called again after the client is restored, whether or not launch succeeded.
            ServerStandIn.start();
        }
        // the install was not reported, so the next launch reports it again
        assertTrue(PrefsStore.getBoolean(context, "banner_ad_first_run", true));

        final boolean[] exited = { false };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // With no ads fetched, showAdOrExit shows a plain alert titled from exitTitle; its
        // positive button runs the callback once the looper is idled.
        BannerAdManager.showAdOrExit(game, () -> exited[0] = true);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(AppResources.string.exitTitle), shadowOf(exit).getTitle());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
    }
}
