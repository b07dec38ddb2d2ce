package com.sydetix.vodafone_ghana;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends AppRun {

	@Test
	public void firstStartStoresTheConfigurationAndShowsLogin() throws Exception {
		Activity screen = start();

		assertTrue(server.requests("2").size() > 0);
		assertEquals("9", setting().getString("MobileLength", ""));
		assertEquals("9", Config1.MobileLength);
		assertTrue(screen instanceof LoginActivity_New);
	}

	@Test
	public void loginWithNumberAndOtpOpensHome() throws Exception {
		login("241234567");

		assertTrue(passed.contains("BaseFragmentActivity"));
		assertEquals(1, server.requests("73").size());
		assertEquals(1, server.requests("1").size());
		assertTrue(setting().getString("Number", "").endsWith("241234567"));
	}
}
