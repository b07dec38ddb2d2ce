package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** AppRun plus what the sharing and other jobs' tests need: the screens made so far, the drawer, alerts. */
public abstract class MiscRun extends AppRun {

	private final List<Activity> created = new ArrayList<>();

	@Before
	public void trackScreens() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	/** The last screen of this type that was made (tours and popups leave the one below alive). */
	protected <T extends Activity> T screen(Class<T> type) {
		for (int k = created.size() - 1; k >= 0; k--) {
			if (type.isInstance(created.get(k))) {
				return type.cast(created.get(k));
			}
		}
		return null;
	}

	protected BaseFragmentActivity home() {
		return screen(BaseFragmentActivity.class);
	}

	protected Fragment shown() {
		return home().getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
	}

	/** Taps a drawer entry of the main screen; returns the screen in front. */
	protected Activity drawer(int group, int child) throws Exception {
		ExpandableListView list = home().findViewById(R.id.drawer);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return follow(home());
	}

	/** What the app last handed to another app (follow drops it, as no other app is installed). */
	protected static Intent sentToOtherApp() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The message of the alert (AlertBoxUtil) shown last. */
	protected static String alert() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_message)).getText().toString();
	}

	/** Taps the alert's first button. */
	protected static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
	}
}
