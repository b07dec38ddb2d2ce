package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sydetix.vodafone_ghana.userguide.UserGuideActivity;
import com.sydetix.vodafone_ghana.userguide.UserGuideActivity1;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library jobs' steps: the main screen after login, the drawer, list rows and their buttons. */
public abstract class LibraryRun extends AppRun {

	protected final List<Activity> made = new ArrayList<>();

	@Before
	public void recordScreens() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class }, (p, m, a) -> {
					if (m.getName().equals("onActivityCreated")) made.add((Activity) a[0]);
					return null;
				}));
	}

	/** Closes a first-run tour in front and returns the main screen beneath. */
	protected FragmentActivity main(Activity front) throws Exception {
		if (front instanceof UserGuideActivity) click(front, R.id.gotit);
		if (front instanceof UserGuideActivity1) front.onBackPressed();
		for (Activity a : made) if (a instanceof BaseFragmentActivity) front = a;
		return (FragmentActivity) front;
	}

	protected FragmentActivity home() throws Exception {
		return main(login("241234567"));
	}

	/** Taps a child of the drawer's menu. */
	protected void drawer(Activity home, int group, int child) throws Exception {
		ExpandableListView list = home.findViewById(R.id.drawer);
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		follow(home);
	}

	/** The row showing this title, scrolled into view. */
	protected static View row(ListView list, String title) {
		for (int p = 0; p < list.getCount(); p += Math.max(1, list.getChildCount() - 1)) {
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (int k = 0; k < list.getChildCount(); k++) {
				TextView name = list.getChildAt(k).findViewById(R.id.songName_id);
				if (name != null && name.getText().toString().equals(title)) return list.getChildAt(k);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Taps the view of a row that carries this tag (its action). */
	protected Activity tap(Activity front, View row, Object tag) throws Exception {
		row.findViewWithTag(tag).performClick();
		return follow(front);
	}

	/** Taps the row itself, which plays its song. */
	protected Activity play(Activity front, ListView list, String title) throws Exception {
		View r = row(list, title);
		list.performItemClick(r, list.getPositionForView(r), 0);
		return follow(front);
	}

	/** As the host does when a screen on top closes: the one beneath pauses and resumes. */
	protected Activity back(Activity home) throws Exception {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		return follow(home);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Follows the app until the condition holds (20 s at most). */
	protected Activity await(Activity front, BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			front = follow(front);
		}
		assertTrue(condition.getAsBoolean());
		return front;
	}
}
