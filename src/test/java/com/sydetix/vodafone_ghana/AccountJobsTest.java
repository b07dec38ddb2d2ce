package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account jobs of a signed-up user: second start, logout, my profile, change and forgot password, my account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppRun {

	/** The user fields that a former login left in Config1, as a new process has them. */
	@Before
	public void newProcess() {
		Config1.userId = "0";
		Config1.number = "";
	}

	@Test
	public void secondStartLogsTheStoredNumberInWithoutTheLoginScreen() throws Exception {
		home("241234501");
		newProcess();
		passed.clear();
		start();

		assertEquals(2, server.requests("1").size());
		assertEquals("+233241234501", server.requests("1").get(1).params().get("msisdn"));
		assertTrue(passed.contains("BaseFragmentActivity"));
		assertFalse(passed.contains("LoginActivity_New"));
	}

	@Test
	public void logoutFromTheDrawerResetsThePrefsAndShowsLogin() throws Exception {
		home("241234502");
		Activity screen = drawer(2, 2);

		assertEquals(1, server.requests("5").size());
		assertEquals("0", setting().getString("UserId", ""));
		assertEquals("", setting().getString("Number", "-"));
		assertEquals("0", Config1.userId);
		assertTrue(screen instanceof LoginActivity_New);
	}

	@Test
	public void editProfileShowsTheStoredUser() throws Exception {
		home("241234503");
		Activity profile = drawer(2, 1);

		assertEquals("+233241234503", text(profile, R.id.textView_profile_number));
		assertEquals(setting().getString("UserName", "-"), text(profile, R.id.textView_profile_name));
	}

	@Test
	public void changePasswordChecksTheFieldsThenSendsTheNewOneAndKeepsNoPasswordStored() throws Exception {
		home("241234591");
		assertEquals("ama@example.com", setting().getString("EmailId", ""));
		assertFalse(setting().contains("Password"));
		Activity update = click(drawer(3, 1), R.id.button_updateProfile);

		click(update, R.id.but_tick);
		assertEquals(update.getString(R.string.CONFIRM_PASSWORD_EMPTY), alert());
		type(update, R.id.EditText_currentPwd, "ama-pass");
		type(update, R.id.EditText_newPwd, "short");
		click(update, R.id.but_tick);
		assertEquals(update.getString(R.string.password_length_validation, 6), alert());
		type(update, R.id.EditText_newPwd, "new-pass");
		type(update, R.id.EditText_confirmPwd, "new-pas");
		click(update, R.id.but_tick);
		assertEquals(update.getString(R.string.PASSWORD_MATCH), alert());
		assertEquals(0, server.requests("3").size());

		type(update, R.id.EditText_newPwd, "new-pass");
		type(update, R.id.EditText_confirmPwd, "new-pass");
		click(update, R.id.but_tick);
		assertEquals("Your password has been changed", alert());
		assertEquals("new-pass", last("3", "passwd"));
		ok();
		assertFalse(setting().contains("Password"));
	}

	@Test
	public void forgotPasswordAfterLogoutSendsThePasswordToTheAccountsAddress() throws Exception {
		home("241234592");
		click(drawer(2, 2), R.id.but_back);
		Activity forgot = click(drawer(2, 1), R.id.button_forgotPwd);

		type(forgot, R.id.editText_email, "kofi@example.com");
		click(forgot, R.id.but_reset);
		assertEquals("kofi@example.com", last("4", "email"));
		assertEquals(forgot.getString(R.string.PASSWORD_SEND), alert());
	}

	@Test
	public void myAccountShowsTheUnpaidPackageAndTheEmptyHistory() throws Exception {
		home("241234505");
		Activity account = drawer(2, 0);

		assertEquals(1, server.requests("6").size());
		assertEquals("You are on the free plan", text(account, R.id.textview_pack));
		assertEquals(account.getString(R.string.premium_btn_title), text(account, R.id.textView_unsubscribe));
		assertEquals(1, server.requests("81").size());
		ListView list = (ListView) account.findViewById(R.id.listView_account);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("You have not saved any songs yet", ((TextView) header.findViewById(R.id.textview_no_download)).getText().toString());
	}

	@Test
	public void myAccountActivationIsRefusedAndUnsubscribeCancels() throws Exception {
		home("241234506");
		Billing.setPackage(server, "241234506", "2", "3");
		Activity account = drawer(2, 0);
		assertEquals(account.getString(R.string.activate), text(account, R.id.textView_unsubscribe));
		click(account, R.id.textView_unsubscribe);
		assertEquals(1, server.requests("82").size());
		assertEquals("Activation failed: billing is not available", alert());

		Billing.setPackage(server, "241234506", "3", "2");
		account.onBackPressed();
		account = drawer(2, 0);
		assertEquals(account.getString(R.string.unsubscribe), text(account, R.id.textView_unsubscribe));
		Activity done = click(click(account, R.id.textView_unsubscribe), R.id.button_yes);

		assertEquals(1, server.requests("76").size());
		assertEquals("Your subscription has been cancelled", text(done, R.id.textview_successful));
		assertEquals("2", setting().getString("subscriptionUserType", ""));
	}
}
