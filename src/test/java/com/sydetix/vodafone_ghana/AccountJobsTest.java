package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.userguide.UserGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

import backend.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account jobs of a signed-up user: second start, logout, my profile, change password, my account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppRun {

	private Activity home;

	@Before
	public void watchHome() {
		newProcess();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { if (a instanceof BaseFragmentActivity) home = a; }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	/** The user fields that a former login left in Config1, as a new process has them. */
	private static void newProcess() {
		Config1.userId = "0";
		Config1.number = "";
	}

	/** AppRun's start; a splash still in front is followed on, as a new JVM loads it for seconds. */
	@Override
	protected Activity start() throws Exception {
		Activity screen = super.start();
		return screen instanceof SplashActivity ? AppHost.follow(screen, passed, 5000) : screen;
	}

	/** The login of AppRun, then "Got it" on the tour that home opens in the process's first session; returns home. */
	private Activity signIn(String number) throws Exception {
		Activity screen = login(number);
		if (screen instanceof UserGuideActivity) {
			click(screen, R.id.gotit);
		}
		return home;
	}

	/** Taps a child of home's drawer (logged in: group 2 = my account, edit profile, logout; 3 = notifications, settings). */
	private Activity drawer(int group, int child) throws Exception {
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.drawer);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return follow(home);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_message)).getText().toString();
	}

	private static SharedPreferences setting() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
	}

	@Test
	public void secondStartLogsTheStoredNumberInWithoutTheLoginScreen() throws Exception {
		signIn("241234501");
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
		signIn("241234502");
		Activity screen = drawer(2, 2);

		assertEquals(1, server.requests("5").size());
		assertEquals("0", setting().getString("UserId", ""));
		assertEquals("", setting().getString("Number", "-"));
		assertEquals("0", Config1.userId);
		assertTrue(screen instanceof LoginActivity_New);
	}

	@Test
	public void editProfileShowsTheStoredUser() throws Exception {
		signIn("241234503");
		Activity profile = drawer(2, 1);

		assertEquals("+233241234503", text(profile, R.id.textView_profile_number));
		assertEquals(setting().getString("UserName", "-"), text(profile, R.id.textView_profile_name));
	}

	@Test
	public void changePasswordChecksTheFieldsThenStoresTheNewOne() throws Exception {
		signIn("241234504");
		server.setPassword("241234504", "old-pass");
		Activity update = click(drawer(3, 1), R.id.button_updateProfile);

		click(update, R.id.but_tick);
		assertEquals(update.getString(R.string.CONFIRM_PASSWORD_EMPTY), dialogText());
		type(update, R.id.EditText_currentPwd, "old-pass");
		type(update, R.id.EditText_newPwd, "short");
		click(update, R.id.but_tick);
		assertEquals(update.getString(R.string.password_length_validation, 6), dialogText());
		type(update, R.id.EditText_newPwd, "new-pass");
		type(update, R.id.EditText_confirmPwd, "new-pas");
		click(update, R.id.but_tick);
		assertEquals(update.getString(R.string.PASSWORD_MATCH), dialogText());
		assertEquals(0, server.requests("3").size());

		type(update, R.id.EditText_newPwd, "new-pass");
		type(update, R.id.EditText_confirmPwd, "new-pass");
		click(update, R.id.but_tick);
		assertEquals("Your password has been changed", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertEquals("new-pass", setting().getString("Password", ""));
	}

	@Test
	public void myAccountShowsTheUnpaidPackageAndTheEmptyHistory() throws Exception {
		signIn("241234505");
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
		signIn("241234506");
		Billing.setPackage(server, "241234506", "2", "3");
		Activity account = drawer(2, 0);
		assertEquals(account.getString(R.string.activate), text(account, R.id.textView_unsubscribe));
		click(account, R.id.textView_unsubscribe);
		assertEquals(1, server.requests("82").size());
		assertEquals("Activation failed: billing is not available", dialogText());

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
