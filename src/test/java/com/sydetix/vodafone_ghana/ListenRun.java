package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listening jobs run on a host that acts as a device does where AppHost.follow does not: a
 * service started again gets onStartCommand on its running instance and is listed among the running
 * services (Controls acts only then), and an activity covered by a new one is paused and resumed
 * when the one above it finishes.
 */
public abstract class ListenRun extends AppRun {

	static final String NUMBER = "241234567";
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/** Real time without a new start after which a step ends: the start waits on the network longer than a tap. */
	private long quiet = 1500;

	@Override
	protected Activity follow(Activity current) throws Exception {
		return run(quiet, current);
	}

	/** As AppHost.follow, the main looper's clock at ten times real time; returns the screen in front. */
	private Activity run(long quietMillis, Activity current) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < quietMillis) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(25);
			if (server.busy())
				quietSince = System.currentTimeMillis();
			Intent next = app.getNextStartedActivity();
			ComponentName target = next == null ? null : next.resolveActivity(context.getPackageManager());
			if (target != null && target.getPackageName().equals(context.getPackageName())) {
				Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
				if (!stack.isEmpty() && !top().isFinishing())
					stack.get(stack.size() - 1).pause();
				server.holdReplies();
				try {
					stack.add(Robolectric.buildActivity(type, next).setup());
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				} finally {
					server.releaseReplies();
				}
				passed.add(type.getSimpleName());
				quietSince = System.currentTimeMillis();
			}
			for (int i = stack.size() - 2; i >= 0; i--)
				if (stack.get(i).get().isFinishing())
					stack.remove(i);
			if (stack.size() > 1 && top().isFinishing()) {
				stack.remove(stack.size() - 1).pause();
				stack.get(stack.size() - 1).resume();
			}
			Intent start = app.getNextStartedService();
			if (start != null && start.getComponent() != null) {
				Class<? extends Service> type = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
				if (!services.containsKey(type)) {
					services.put(type, Robolectric.buildService(type, start).create());
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningServiceInfo> running = new ArrayList<>(manager.getRunningServices(Integer.MAX_VALUE));
					running.add(new ActivityManager.RunningServiceInfo());
					running.get(running.size() - 1).service = start.getComponent();
					shadowOf(manager).setServices(running);
				}
				services.get(type).withIntent(start).startCommand(0, 0);
				quietSince = System.currentTimeMillis();
			}
		}
		return stack.isEmpty() ? current : top();
	}

	Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the app a second of its clock at a time until done holds (at most a minute of it). */
	Activity until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++)
			run(100, null);
		assertTrue(done.getAsBoolean());
		return top();
	}

	Activity tap(View view) throws Exception {
		view.performClick();
		return follow(null);
	}

	/** Login as a new user and back past the guides shown over the first home screen. */
	Activity home() throws Exception {
		Activity top = login(NUMBER);
		quiet = 600;
		for (int i = 0; i < 3 && !(top instanceof BaseFragmentActivity); i++) {
			top.onBackPressed();
			top = follow(top);
		}
		return top;
	}

	/** Opens the album "Hymns of Glass" (Glass Hymn, Morning Prayer) from New Releases on home. */
	AdapterView<?> album(Activity base) throws Exception {
		AdapterView<?> gallery = base.findViewById(R.id.gridView1);
		for (int i = 0; i < gallery.getChildCount(); i++)
			if (((TextView) gallery.getChildAt(i).findViewById(R.id.txt_gallery)).getText().toString().equals("Hymns of Glass"))
				gallery.performItemClick(gallery.getChildAt(i), i, 0);
		until(() -> base.findViewById(R.id.songlist_id) != null && ((ViewGroup) base.findViewById(R.id.songlist_id)).getChildCount() > 0);
		return base.findViewById(R.id.songlist_id);
	}

	/** Taps rows Morning Prayer, then Glass Hymn: the queue is Glass Hymn, Morning Prayer. */
	void queueBoth(AdapterView<?> list) throws Exception {
		list.performItemClick(null, 1, 0);
		follow(null);
		list.performItemClick(null, 0, 0);
		follow(null);
		until(() -> PlayerActivity.btnPlay.isEnabled());
	}

	static boolean playing() {
		return Config1.mediaPlayer != null && Config1.mediaPlayer.isPlaying();
	}

	/** The title in the mini player. */
	static String title() {
		return ((TextView) Config1.relativeLayout_drag_player.findViewById(R.id.txt_title_mini)).getText().toString();
	}

	/** The message of the last dialog shown, if it has one. */
	static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.textView_message);
		return message == null ? "" : ((TextView) message).getText().toString();
	}

	/** A tap on an action of the player's notification. */
	static void notify(String action) {
		new NotificationBroadcast().onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
	}

	/** A parameter of the last request of this evt. */
	String last(String evt, String key) {
		List<BackendServer.Request> l = server.requests(evt);
		return l.get(l.size() - 1).params().get(key);
	}
}
