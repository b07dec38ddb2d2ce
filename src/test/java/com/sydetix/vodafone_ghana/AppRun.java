package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.userguide.UserGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;
import host.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One run of the app in its host for the job tests: the backend replacement, the start from
 * SplashActivity, and the login that a new user goes through; then the steps the tests share.
 */
public abstract class AppRun {

	protected BackendServer server;
	protected final List<String> passed = new ArrayList<>();
	/** Every activity the app has built, in order (tours and popups leave the one below alive). */
	protected final List<Activity> made = new ArrayList<>();

	@Before
	public void startBackend() {
		server = AppHost.startBackend();
	}

	@Before
	public void recordScreens() {
		onCreated(made::add);
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Calls back with each activity the app builds from now on. */
	protected static void onCreated(Consumer<Activity> created) {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { created.accept(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	/** Lets the app run until nothing new starts for two seconds; returns the screen in front. */
	protected Activity follow(Activity activity) throws Exception {
		return AppHost.follow(activity, passed, 2000);
	}

	/** Lets the app run a second of its clock at a time until done holds (20 s at most); returns the screen in front. */
	protected Activity until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			AppHost.follow(null, passed, 100);
		}
		assertTrue(done.getAsBoolean());
		return AppHost.top();
	}

	/** Starts the app from its launcher, as a first start does. */
	protected Activity start() throws Exception {
		return start(null);
	}

	/** Starts the app with this intent (a link, a push). */
	protected Activity start(Intent intent) throws Exception {
		passed.add("SplashActivity");
		Activity screen = follow(AppHost.launch(SplashActivity.class, intent));
		// A JVM's first start loads much of the app's code: give the splash a little longer.
		return screen instanceof SplashActivity ? AppHost.follow(screen, passed, 5000) : screen;
	}

	/** Starts the app as a guest on Wi-Fi (no number from the mobile network) from a push that names this screen. */
	protected Activity startAsGuest(Class<? extends Activity> screen) throws Exception {
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return start(new Intent().putExtra("isNotification", true).putExtra("screen", screen.getName()));
	}

	protected static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected Activity click(Activity activity, int id) throws Exception {
		View view = activity.findViewById(id);
		view.performClick();
		return follow(activity);
	}

	/** Taps the view and lets the app run; returns the screen in front. */
	protected Activity tap(View view) throws Exception {
		view.performClick();
		return follow(null);
	}

	/** Presses back on the screen and lets the app run; returns the screen in front. */
	protected Activity back(Activity screen) throws Exception {
		screen.onBackPressed();
		return follow(screen);
	}

	/** A first start and the login with the number and the OTP the backend sends; returns home. */
	protected Activity login(String number) throws Exception {
		Activity login = start();
		type(login, R.id.editText_email, number);
		Activity otp = click(login, R.id.but_signIn);
		type(otp, R.id.editText_otp, server.lastOtp(number));
		return click(otp, R.id.button_finish);
	}

	/** The login, then past the tours that the main screen opens over itself; returns the main screen. */
	protected BaseFragmentActivity home(String number) throws Exception {
		return pastTours(login(number));
	}

	/** Closes the first-run tours in front ("Got it" on the first, back on the next); returns the main screen. */
	protected BaseFragmentActivity pastTours(Activity front) throws Exception {
		for (int i = 0; i < 3 && !(front instanceof BaseFragmentActivity); i++) {
			front = front instanceof UserGuideActivity ? click(front, R.id.gotit) : back(front);
		}
		return main();
	}

	/** The last screen of this type that was made. */
	protected <T extends Activity> T screen(Class<T> type) {
		for (int k = made.size() - 1; k >= 0; k--) {
			if (type.isInstance(made.get(k))) {
				return type.cast(made.get(k));
			}
		}
		return null;
	}

	/** The main screen made last. */
	protected BaseFragmentActivity main() {
		return screen(BaseFragmentActivity.class);
	}

	/** The fragment that the main screen shows. */
	protected Fragment shown() {
		return main().getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
	}

	/** Taps a child of the main screen's drawer (logged in: group 2 = my account, edit profile, logout; 3 = notifications, settings); returns the screen in front. */
	protected Activity drawer(int group, int child) throws Exception {
		ExpandableListView list = main().findViewById(R.id.drawer);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return follow(main());
	}

	/** The title in the mini player. */
	protected String nowPlaying() {
		return text(main(), R.id.txt_title_mini);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts shown under root, in order. */
	protected static List<String> texts(View root) {
		List<String> l = new ArrayList<>();
		for (View v : views(root, 0)) {
			if (v instanceof TextView) {
				l.add(((TextView) v).getText().toString());
			}
		}
		return l;
	}

	/** The shown views under root with this id (0: all), in order. */
	protected static List<View> views(View root, int id) {
		List<View> l = new ArrayList<>();
		if (root.getVisibility() == View.VISIBLE) {
			if (id == 0 || root.getId() == id) {
				l.add(root);
			}
			for (int k = 0; root instanceof ViewGroup && k < ((ViewGroup) root).getChildCount(); k++) {
				l.addAll(views(((ViewGroup) root).getChildAt(k), id));
			}
		}
		return l;
	}

	/** The message of the alert (AlertBoxUtil) in front, "" if none. */
	protected static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.textView_message);
		return message == null ? "" : ((TextView) message).getText().toString();
	}

	/** Taps the first button of the dialog shown last; returns the screen in front. */
	protected Activity ok() throws Exception {
		return tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
	}

	/** What the app last handed to another app (follow drops it, as no other app is installed). */
	protected static Intent sentToOtherApp() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A parameter of the last request of this evt. */
	protected String last(String evt, String key) {
		List<BackendServer.Request> l = server.requests(evt);
		return l.get(l.size() - 1).params().get(key);
	}

	/** One of the backend replacement's catalogue maps (tracks, containers), for a test that changes the catalogue behind the app's back. */
	@SuppressWarnings("unchecked")
	protected Map<String, Map<String, Object>> catalogue(String name) throws Exception {
		Field map = BackendServer.class.getDeclaredField(name);
		map.setAccessible(true);
		return (Map<String, Map<String, Object>>) map.get(server);
	}

	protected static SharedPreferences setting() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
	}
}
