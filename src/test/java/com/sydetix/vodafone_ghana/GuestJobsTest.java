package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import host.AppHost;

import static com.sydetix.vodafone_ghana.AccountJobsTest.dialogText;
import static com.sydetix.vodafone_ghana.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a guest meets: the first start without a network, the login's checks, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class GuestJobsTest extends AppRun {

	/** Starts the app with this intent; a splash still in front is followed on, as a new JVM loads it for seconds. */
	private Activity startWith(Intent intent) throws Exception {
		passed.add("SplashActivity");
		Activity screen = follow(AppHost.launch(SplashActivity.class, intent));
		return screen instanceof SplashActivity ? AppHost.follow(screen, passed, 5000) : screen;
	}

	@Override
	protected Activity start() throws Exception {
		return startWith(null);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void firstStartWithoutNetworkOffersRefreshThenLogin() throws Exception {
		ConnectivityManager cm = connectivity();
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = start();

		TextView refresh = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
		assertEquals(splash.getString(R.string.network_message), dialogText());
		assertEquals(splash.getString(R.string.refresh), refresh.getText().toString());
		assertEquals(0, server.requests("2").size());

		shadowOf(cm).setActiveNetworkInfo(online);
		refresh.performClick();
		assertTrue(follow(splash) instanceof LoginActivity_New);
		assertEquals(1, server.requests("2").size());
	}

	@Test
	public void loginRejectsBadNumbersAndCodes() throws Exception {
		Activity login = start();
		click(login, R.id.but_signIn);
		assertEquals(login.getString(R.string.forgot_enter_mobile_message), text(login, R.id.email_alert_text));
		type(login, R.id.editText_email, "24123456");
		click(login, R.id.but_signIn);
		assertEquals(login.getString(R.string.wrong_mobile_number_message), text(login, R.id.email_alert_text));
		assertEquals(0, server.requests("71").size());

		type(login, R.id.editText_email, "241234567");
		Activity otp = click(login, R.id.but_signIn);
		type(otp, R.id.editText_otp, "123");
		click(otp, R.id.button_finish);
		assertEquals(otp.getString(R.string.otp_is_not_valid1), text(otp, R.id.email_alert_text));
		assertEquals(0, server.requests("73").size());
		type(otp, R.id.editText_otp, server.lastOtp("241234567").equals("0000") ? "1111" : "0000");
		click(otp, R.id.button_finish);

		assertEquals("Wrong code, please try again", dialogText());
		assertEquals(0, server.requests("1").size());
	}

	@Test
	public void forgotPasswordChecksTheAddressThenShowsTheServersMessage() throws Exception {
		// A guest reaches Settings only through a push that names the screen (ClickActionHelper), and
		// only on wifi: on mobile data the number lookup opens the login screen instead.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Intent push = new Intent().putExtra("isNotification", true).putExtra("screen", SettingsActivity.class.getName());
		Activity forgot = click(startWith(push), R.id.button_forgotPwd);

		click(forgot, R.id.but_reset);
		assertEquals(forgot.getString(R.string.forgot_enter_emaiid_message), dialogText());
		type(forgot, R.id.editText_email, "listener.example");
		click(forgot, R.id.but_reset);
		assertEquals(forgot.getString(R.string.wrong_emaiid_message), dialogText());
		assertEquals(0, server.requests("4").size());

		type(forgot, R.id.editText_email, "listener@example.com");
		click(forgot, R.id.but_reset);
		assertEquals("listener@example.com", server.requests("4").get(0).params().get("email"));
		assertEquals("No account uses this e-mail address", dialogText());
	}
}
