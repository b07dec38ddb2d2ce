package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

	/** Starts the backend replacement on a free port and points every server URL of Config1 at it. */
	public static BackendServer startBackend() {
		BackendServer server = BackendServer.start();
		Config1.upLoadServerUrL = Config1.upLoadServerUrL.replace(Config1.Api_Url, server.apiUrl());
		Config1.Api_Url = server.apiUrl();
		Config1.Audio_Ad_Url = server.baseUrl() + "/AdServer/getAudioAd";
		Config1.Banner_Ad_Url = server.baseUrl() + "/AdServer/getBannerAd?";
		Config1.geoiptestURL = server.baseUrl() + "/mob/geoiptest.php";
		Config1.msisdnHeaderUrl = server.baseUrl() + "/msisdn";
		Config1.Song_http_URL = server.baseUrl() + "/Content/";
		Config1.youtuble_url = server.baseUrl() + "/vi/%s/hqdefault.jpg";
		// The device: its ANDROID_ID, and a media player on which every source plays for 30 s.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 10));
		return server;
	}

	/**
	 * Runs the main looper (its clock moving on with real time) and starts each activity and
	 * service that the app starts, until nothing new has started for quietMillis. The name of each
	 * activity started is added to passed; the last one is returned.
	 */
	public static Activity follow(Activity current, List<String> passed, long quietMillis) throws Exception {
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < quietMillis) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
			Intent next = app.getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(type, next).setup().get();
				passed.add(type.getSimpleName());
				quietSince = System.currentTimeMillis();
			}
			Intent service = app.getNextStartedService();
			if (service != null && service.getComponent() != null) {
				Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(type, service).create().startCommand(0, 1);
				quietSince = System.currentTimeMillis();
			}
		}
		return current;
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
		org.robolectric.shadows.ShadowLog.stream = System.out; //DEBUG
		BackendServer server = startBackend();
		try {
			List<String> passed = new ArrayList<>();
			passed.add("SplashActivity");
			Activity last = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), passed, 5000);
			System.out.println("Screens passed: " + String.join(" -> ", passed));
			screenshot(last, "target/app-host.png");
			System.out.println("Last screen: " + last.getClass().getSimpleName() + ", saved as target/app-host.png");
		} finally {
			server.stop();
		}
	}
}
