/*
 * Shows a sign-up form whose icon, title, optional note and app name come from a subclass, checks
 * the email locally, and submits it on a background thread. initLayout runs before bindViews, so
 * the subclass's fields are already set when the views are filled. The worker thread reports back
 * through handler with message 1 for success or 2 for failure. The handler, running on the main
 * thread, closes the spinner, records success through SignUpUtils and shows the outcome. Skip,
 * back, the success dialog's OK button and a failure all end in the subclass's finishSignUp.
 */
package com.solbelor.bannerad.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbelor.bannerad.AppResources;
import com.solbelor.net.api.ApiClient;
import com.solbelor.d.exception.ApiException;
import com.flurry.android.FlurryAgent;

import java.util.Locale;

public abstract class SignUpActivity extends Activity {
	
	/**
	 * Drawable resource shown in the header. It must be set by initLayout, because bindViews reads
	 * it right after.
	 */
	protected int iconRes;
	
	/**
	 * When true, bindViews looks up the note view and shows noteText in it. When false, that view
	 * is never looked up and noteView stays null.
	 */
	protected boolean showNote = false;
	
	protected String noteText = "";
	
	/**
	 * Appended to the title prefix after a space, and also used as the privacy dialog's title.
	 */
	protected String appName;

	private ImageView iconView;
	private TextView titleView;
	private TextView noteView;

	private EditText firstNameField;
	private EditText lastNameField;
	private EditText emailField;
	private Button submitButton;
	private Button skipButton;
	private TextView privacyLink;

	private Dialog emailErrorDialog;
	private ProgressDialog progressDialog;
	/**
	 * Set in onDestroy and read by handler. Both run on the main thread, so a message that arrives
	 * after destruction sees true.
	 */
	private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.layout.sign_up);
		initLayout();
		bindViews();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.a("EmailSignupShow");
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	private void handleSubmitSuccess() {
		onSignUpSuccess();
		// onSignUpSuccess runs before the flag is stored, so on a first sign-up the subclass
		// callback still sees isSignUpSuccessful as false.
		SignUpUtils.setSignUpSuccessful(getApplicationContext());
	}
	
	private void bindViews() {
		iconView = (ImageView) findViewById(AppResources.id.sign_up_icon);
		iconView.setImageResource(iconRes);
		
		titleView = (TextView) findViewById(AppResources.id.sign_up_title);
		titleView.setText(getString(AppResources.string.sign_up_title_prefix) + " " + appName);
		
		if(showNote) {
			noteView = (TextView) findViewById(AppResources.id.sign_up_note);
			noteView.setText(noteText);
			noteView.setVisibility(View.VISIBLE);
		}
		
		firstNameField = (EditText) findViewById(AppResources.id.first_name);
		lastNameField = (EditText) findViewById(AppResources.id.last_name);
		emailField = (EditText) findViewById(AppResources.id.email);
		emailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		skipButton = (Button) findViewById(AppResources.id.skip_button);
		submitButton = (Button) findViewById(AppResources.id.submit_button);
		privacyLink = (TextView) findViewById(AppResources.id.privacy_link);
		bindListeners();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = emailField.getText().toString();
				String firstName = firstNameField.getText().toString();
				String lastName = lastNameField.getText().toString();
				if (!SignUpUtils.isValidEmail(email)) {
					showInvalidEmailDialog();
					return;
				}
				// The spinner is shown before the thread starts, so handler always has a dialog to
				// dismiss.
				showProgress();
				submitSignUp(email, firstName, lastName, getApplicationContext().getPackageName());
				FlurryAgent.onStartSession(SignUpActivity.this, "YOUR_FLURRY_API_KEY"); 
				FlurryAgent.a("EmailSignupClick");
				FlurryAgent.onEndSession(SignUpActivity.this);				
			}

		});

		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping stores the cancel flag. The back key goes through onKeyDown, which
				// finishes without storing it.
				SignUpUtils.setSignUpCanceled(getApplicationContext());
				finishSignUp();
			}
		});

		privacyLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrivacyPolicy();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back, so the default finish does not run and the subclass
			// decides how to leave.
			finishSignUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showProgress() {
		// The dialog is built once and reused on later submits. It cannot be cancelled, so it
		// stays up until handler dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle(AppResources.string.submitting_title);
			progressDialog.setMessage(getString(AppResources.string.submitting_message));
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	private void submitSignUp(final String email, final String firstName,
			final String lastName, final String packageName) {

		new Thread() {
			public void run() {
				try {
					// Country comes from the device's default locale, for example "US". It is an
					// empty string when the locale has no country.
					String country = Locale.getDefault().getCountry();
					// The network call runs off the main thread, and handler carries the result
					// back.
					ApiClient.instance.submitEMS(email, firstName, lastName,
							packageName, country);
					handler.sendEmptyMessage(1);
				} catch (ApiException e) {
					e.printStackTrace();
					// Message 2 makes handler show a toast and then finish the page.
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Must fill iconRes, appName, showNote and noteText. onCreate calls it after setContentView
	 * and before the views are bound.
	 */
	abstract public void initLayout();
	
	private void showSuccessDialog() {

		new AlertDialog.Builder(SignUpActivity.this)
				.setTitle(AppResources.string.sign_up_success_title)
				.setMessage(AppResources.string.sign_up_success_message)
				.setPositiveButton(getString(AppResources.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The page is left only after the user confirms the success
								// dialog.
								finishSignUp();
							}

						}).create().show();
	}

	abstract public void onSignUpSuccess();
	abstract public void finishSignUp();

	private void showInvalidEmailDialog() {
		// Built on the first invalid submit and reused on later ones.
		if (emailErrorDialog == null) {
			createInvalidEmailDialog();
		}
		emailErrorDialog.show();
	}

	private void createInvalidEmailDialog() {
		emailErrorDialog = new AlertDialog.Builder(this)
				.setTitle(AppResources.string.invalid_email_title)
				.setMessage(AppResources.string.invalid_email_message)
				.setPositiveButton(getString(AppResources.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								emailErrorDialog.dismiss();
							}

						}).create();
	}

	private final void showPrivacyPolicy() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
		builder.setTitle(appName);

		WebView view = new WebView(this.getApplicationContext());
		view.setBackgroundColor(Color.parseColor("#ffffffff"));
		view.loadUrl("http://cdn.example/privacy.htm");
		builder.setView(view);
		// A null listener still closes the dialog, because AlertDialog buttons dismiss it by
		// default.
		builder.setPositiveButton(AppResources.string.close, null);
		builder.show();
	}
	
	// 1: sign-up submitted, 2: submission failed; a page already gone only keeps a sign-up
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Dialogs and toasts need a live activity, so after onDestroy the spinner, result
			// dialog and toast are skipped.
			if (destroyed) {
				if (msg.what == 1) {
					handleSubmitSuccess();
				}
				return;
			}
			switch (msg.what) {
			case 1:
				// progressDialog is non-null here because the submit click calls showProgress
				// before submitSignUp.
				progressDialog.dismiss();
				handleSubmitSuccess();
				showSuccessDialog();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(),
						AppResources.string.sign_up_failed, Toast.LENGTH_LONG).show();
				// A failed submit sets neither the cancel flag nor the success flag, so both keep
				// their earlier values.
				finishSignUp();
				break;
			}
		}
	};

}
