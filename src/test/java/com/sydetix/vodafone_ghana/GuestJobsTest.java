package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a guest meets: the first start without a network, the login's checks, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class GuestJobsTest extends AppRun {

	@Test
	public void firstStartWithoutNetworkOffersRefreshThenLogin() throws Exception {
		ConnectivityManager cm = connectivity();
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = start();

		TextView refresh = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button_positive);
		assertEquals(splash.getString(R.string.network_message), alert());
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
		type(login, R.id.editText_email, "024123456");
		click(login, R.id.but_signIn);
		assertEquals(login.getString(R.string.email_is_not_valid1), alert());
		ok();
		assertEquals(0, server.requests("71").size());

		type(login, R.id.editText_email, "241234567");
		Activity otp = click(login, R.id.but_signIn);
		type(otp, R.id.editText_otp, "123");
		click(otp, R.id.button_finish);
		assertEquals(otp.getString(R.string.otp_is_not_valid1), text(otp, R.id.email_alert_text));
		assertEquals(0, server.requests("73").size());
		type(otp, R.id.editText_otp, server.lastOtp("241234567").equals("0000") ? "1111" : "0000");
		click(otp, R.id.button_finish);

		assertEquals("Wrong code, please try again", alert());
		assertEquals(0, server.requests("1").size());
	}

	@Test
	public void forgotPasswordChecksTheAddressThenShowsTheServersMessage() throws Exception {
		// A guest reaches Settings only through a push that names the screen (ClickActionHelper), and
		// only on wifi: on mobile data the number lookup opens the login screen instead.
		Activity forgot = click(startAsGuest(SettingsActivity.class), R.id.button_forgotPwd);

		click(forgot, R.id.but_reset);
		assertEquals(forgot.getString(R.string.forgot_enter_emaiid_message), alert());
		type(forgot, R.id.editText_email, "listener.example");
		click(forgot, R.id.but_reset);
		assertEquals(forgot.getString(R.string.wrong_emaiid_message), alert());
		assertEquals(0, server.requests("4").size());

		type(forgot, R.id.editText_email, "listener@example.com");
		click(forgot, R.id.but_reset);
		assertEquals("listener@example.com", server.requests("4").get(0).params().get("email"));
		assertEquals("No account uses this e-mail address", alert());
	}
}
