package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app. On a device Android is its host; here Robolectric is: this class starts
 * the backend replacement (stubs/server/backend), points the app's server URLs at it, builds
 * SplashActivity and, as the host would, starts each activity and service that the app asks for,
 * until a screen waits for the user. Tests use the same pieces.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private static BackendServer server;
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

	/** Starts the backend replacement on a free port and points every server URL of Config1 at it. */
	public static BackendServer startBackend() {
		server = BackendServer.start();
		stack.clear();
		services.clear();
		Config1.upLoadServerUrL = Config1.upLoadServerUrL.replace(Config1.Api_Url, server.apiUrl());
		Config1.Api_Url = server.apiUrl();
		Config1.Audio_Ad_Url = server.baseUrl() + "/AdServer/getAudioAd";
		Config1.Banner_Ad_Url = server.baseUrl() + "/AdServer/getBannerAd?";
		Config1.geoiptestURL = server.baseUrl() + "/mob/geoiptest.php";
		Config1.msisdnHeaderUrl = server.baseUrl() + "/msisdn";
		Config1.Song_http_URL = server.baseUrl() + "/Content/";
		Config1.youtuble_url = server.baseUrl() + "/vi/%s/hqdefault.jpg";
		// The device: its ANDROID_ID, a media player on which every source plays for 30 s, and free space.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 10));
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 50000, 50000);
		return server;
	}

	/**
	 * Runs the main looper (its clock moving on ten times as fast as real time) and starts each
	 * activity and service of its own that the app starts (no other app is installed), until for
	 * quietMillis nothing new has started and the backend has answered all that it was asked. As on
	 * a device, an activity covered by a new one is paused and resumed when the one above it
	 * finishes, and a service started again gets onStartCommand on its running instance, which is
	 * listed among the running services. The name of each activity started is added to passed; the
	 * screen in front is returned.
	 */
	public static Activity follow(Activity current, List<String> passed, long quietMillis) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowApplication app = shadowOf((Application) context);
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < quietMillis) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(25);
			if (server.busy()) {
				quietSince = System.currentTimeMillis();
			}
			Intent next = app.getNextStartedActivity();
			ComponentName target = next == null ? null : next.resolveActivity(context.getPackageManager());
			if (target != null && target.getPackageName().equals(context.getPackageName())) {
				Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
				if (!stack.isEmpty() && !top().isFinishing()) {
					stack.get(stack.size() - 1).pause();
				}
				launch(type, next);
				passed.add(type.getSimpleName());
				quietSince = System.currentTimeMillis();
			}
			for (int i = stack.size() - 2; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					stack.remove(i);
				}
			}
			if (stack.size() > 1 && top().isFinishing()) {
				stack.remove(stack.size() - 1).pause();
				stack.get(stack.size() - 1).resume();
			}
			Intent service = app.getNextStartedService();
			if (service != null && service.getComponent() != null) {
				Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				if (!services.containsKey(type)) {
					services.put(type, Robolectric.buildService(type, service).create());
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningServiceInfo> running = new ArrayList<>(manager.getRunningServices(Integer.MAX_VALUE));
					running.add(new ActivityManager.RunningServiceInfo());
					running.get(running.size() - 1).service = service.getComponent();
					shadowOf(manager).setServices(running);
				}
				services.get(type).withIntent(service).startCommand(0, 0);
				quietSince = System.currentTimeMillis();
			}
		}
		return stack.isEmpty() ? current : top();
	}

	/** The activity in front. */
	public static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Builds an activity as the host does and puts it in front. On a device its first frame, with
	 * the options menu, comes before any reply to what it asked the network for, so the backend
	 * holds its replies until then.
	 */
	public static Activity launch(Class<? extends Activity> type, Intent intent) {
		server.holdReplies();
		try {
			stack.add(Robolectric.buildActivity(type, intent).setup());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return top();
		} finally {
			server.releaseReplies();
		}
	}

	/** Saves what the activity shows as a PNG. */
	public static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws Exception {
		startBackend();
		try {
			List<String> passed = new ArrayList<>();
			passed.add("SplashActivity");
			Activity last = follow(launch(SplashActivity.class, null), passed, 3000);
			System.out.println("Screens passed: " + String.join(" -> ", passed));
			screenshot(last, "target/app-host.png");
			System.out.println("Last screen: " + last.getClass().getSimpleName() + ", saved as target/app-host.png");
		} finally {
			server.stop();
		}
	}
}
