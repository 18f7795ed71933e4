package com.solbelor.bannerad.firstpage;

import static com.solbelor.bannerad.Background.waitFor;
import static com.solbelor.bannerad.Background.waitForFetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solbelor.bannerad.AppResources;
import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.bannerad.signup.SignUpActivity;
import com.solbelor.bannerad.signup.SignUpUtils;
import com.solbelor.d.api.GameServiceClient;
import com.solbelor.d.server.AdsServerConfig;
import com.solbelor.d.server.ServerStandIn;
import com.solbelor.net.api.ApiClient;
import com.solbelor.newslash2.R;
import com.solbelor.util.prefs.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Launcher and SignUp stand for FirstPage and NewSlash2SignupActivity, which wait for NewSlash2Activity (issue 8):
// they override just what those override, and Game stands for NewSlash2Activity.
@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    public static class Game extends Activity {
    }

    public static class Launcher extends BannerFirstPage {
        @Override
        public void initOptions() {
            signUpEnabled = true;
        }

        @Override
        public void startGame() {
            startActivity(new Intent(this, Game.class));
            finish();
        }

        @Override
        public void startSignUp() {
            Intent intent = new Intent(this, SignUp.class);
            intent.putExtra("from", false);
            startActivity(intent);
            finish();
        }

        @Override
        public void onExitPage() {
        }
    }

    public static class SignUp extends SignUpActivity {
        @Override
        public void initLayout() {
            noteText = "";
            appName = getString(R.string.app_name);
            iconRes = R.drawable.icon;
        }

        @Override
        public void onSignUpSuccess() {
        }

        @Override
        public void finishSignUp() {
            if (!getIntent().getBooleanExtra("from", true)) {
                startActivity(new Intent(this, Game.class));
            }
            finish();
        }
    }

    private ServerStandIn server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = ServerStandIn.start();
        server.reset();
    }

    private String launch() throws Exception {
        Launcher page = Robolectric.buildActivity(Launcher.class).setup().get();
        waitForFetch(server);
        server.reset();
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    private SignUp signUpPage() {
        Intent intent = new Intent(context, SignUp.class).putExtra("from", false);
        return Robolectric.buildActivity(SignUp.class, intent).setup().get();
    }

    private static void submit(SignUp page, String email) {
        ((EditText) page.findViewById(AppResources.id.email)).setText(email);
        page.findViewById(AppResources.id.submit_button).performClick();
    }

    @Test
    public void launcherAsksForSignUpUntilItIsDoneOrDeclined() throws Exception {
        Launcher first = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SignUp.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("from", true));
        waitForFetch(server);
        assertEquals(1, server.received("loadBannerads").size());
        assertEquals(1, server.received("submitInstall").size());
        server.reset();

        SignUpUtils.setSignUpCanceled(context);
        assertEquals(Game.class.getName(), launch());
        PrefsStore.putBoolean(context, "sign_up_canceled", false);
        SignUpUtils.setSignUpSuccessful(context);
        assertEquals(Game.class.getName(), launch());
    }

    @Test
    public void emailIsSubmittedAndTheGameStarts() throws Exception {
        SignUp page = signUpPage();
        ((EditText) page.findViewById(AppResources.id.first_name)).setText("Ann");
        submit(page, "ann.lee@example.org");

        waitFor(() -> SignUpUtils.isSignUpSuccessful(context));
        assertEquals("ann.lee@example.org", server.received("submitEMS").get(0).getString("email"));
        assertEquals("Ann", server.received("submitEMS").get(0).getString("firstName"));

        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(AppResources.string.sign_up_success_message), shadowOf(thanks).getMessage());
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Game.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyOrMalformedEmailIsRefused() throws Exception {
        SignUp page = signUpPage();
        for (String email : new String[] { "", "ann.lee@", "ann lee@example.org" }) {
            submit(page, email);
            AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(refused.isShowing());
            assertEquals(page.getString(AppResources.string.invalid_email_message), shadowOf(refused).getMessage());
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
        ApiClient reachable = ApiClient.instance;
        assertTrue(GameServiceClient.INSTANCE != null); // made first, so that it stays on the stand-in
        System.setProperty(ServerStandIn.SETTING, "http://127.0.0.1:9/");
        ApiClient.instance = new ApiClient(new AdsServerConfig()) {
        };
        try {
            SignUpUtils.setSignUpCanceled(context);
            assertEquals(Game.class.getName(), launch());
        } finally {
            ApiClient.instance = reachable;
            ServerStandIn.start();
        }
        // the install was not reported, so the next launch reports it again
        assertTrue(PrefsStore.getBoolean(context, "banner_ad_first_run", true));

        final boolean[] exited = { false };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdManager.showAdOrExit(game, () -> exited[0] = true);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(AppResources.string.exitTitle), shadowOf(exit).getTitle());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
    }
}
