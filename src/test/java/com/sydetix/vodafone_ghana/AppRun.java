package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import host.AppHost;

/**
 * One run of the app in its host for the job tests: the backend replacement, the start from
 * SplashActivity, and the login that a new user goes through.
 */
public abstract class AppRun {

	protected BackendServer server;
	protected final List<String> passed = new ArrayList<>();

	@Before
	public void startBackend() {
		server = AppHost.startBackend();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Lets the app run until nothing new starts for two seconds; returns the screen in front. */
	protected Activity follow(Activity activity) throws Exception {
		return AppHost.follow(activity, passed, 2000);
	}

	/** Starts the app from its launcher, as a first start does. */
	protected Activity start() throws Exception {
		passed.add("SplashActivity");
		Activity screen = follow(AppHost.launch(SplashActivity.class, null));
		// A JVM's first start loads much of the app's code: give the splash a little longer.
		for (int i = 0; i < 2 && screen instanceof SplashActivity; i++) {
			screen = follow(screen);
		}
		return screen;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected Activity click(Activity activity, int id) throws Exception {
		View view = activity.findViewById(id);
		view.performClick();
		return follow(activity);
	}

	/** A first start and the login with the number and the OTP the backend sends; returns home. */
	protected Activity login(String number) throws Exception {
		Activity login = start();
		type(login, R.id.editText_email, number);
		Activity otp = click(login, R.id.but_signIn);
		type(otp, R.id.editText_otp, server.lastOtp(number));
		return click(otp, R.id.button_finish);
	}
}
