package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sydetix.vodafone_ghana.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, push notifications, feedback and the info pages, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest extends AppRun {

	@Test
	public void languageChangeRestartsTheAppInIt() throws Exception {
		login("241234567");
		Activity settings = drawer(3, 1);
		((Spinner) settings.findViewById(R.id.spinner_language)).setSelection(1);
		follow(settings);
		ok();

		assertEquals("sw", server.requests("93").get(0).params().get("lang"));
		assertEquals("sw", setting().getString("LanguageCode", ""));
		assertEquals(List.of("SettingsActivity", "SplashActivity", "BaseFragmentActivity"), passed.subList(passed.indexOf("SettingsActivity"), passed.indexOf("SettingsActivity") + 3));
		assertEquals("sw", main().getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void promoCodeIsSentAndStickerChoicesStored() throws Exception {
		login("241234567");
		Activity settings = drawer(3, 1);
		settings.findViewById(R.id.button_promo_code).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_promo_ok).performClick();
		assertEquals(settings.getString(R.string.enter_promocode), ShadowToast.getTextOfLatestToast());
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_promocode)).setText("PR999");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_promo_ok).performClick();
		follow(settings);
		Map<String, String> sent = server.requests("95").get(0).params();
		assertEquals("PR999", sent.get("promocode"));
		assertEquals("2", sent.get("etype"));
		assertEquals("This promo code is not valid", alert());

		// The sticker settings entry shows on API 21 and below only.
		assertEquals(View.GONE, settings.findViewById(R.id.button_virality).getVisibility());
		Activity stickers = click(settings, R.id.button_virality);
		click(stickers, R.id.rel_whatsapp);
		SharedPreferences prefs = setting();
		assertFalse(prefs.getBoolean("isWhatsApp", true));
		assertFalse(prefs.getBoolean("isSelectedAll", true));
		assertTrue(prefs.getBoolean("isMessenger", false));
		click(stickers, R.id.imagebutton_all);
		assertTrue(prefs.getBoolean("isWhatsApp", false) && prefs.getBoolean("isSelectedAll", false));
	}

	@Test
	public void pushOpensItsScreenAndTheListMarksAnItemRead() throws Exception {
		login("241234567");
		drawer(3, 0);
		ListView list = shown().getView().findViewById(R.id.listView_fav);
		assertEquals(5, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		follow(main());
		assertEquals("77", server.requests("50").get(0).params().get("xid"));
		assertTrue(shown() instanceof SongListFragment);

		MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		fcm.onMessageReceived(new RemoteMessage(Map.of("id", "77", "message", "Nova Tide's new album is out.")));
		List<Notification> shown = shadowOf((NotificationManager) fcm.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Nova Tide's new album is out.", shadowOf(shown.get(0)).getContentText().toString());

		Intent[] open = shadowOf(shown.get(0).contentIntent).getSavedIntents();
		start(open[open.length - 1]);
		assertEquals("77", server.requests("57").get(0).params().get("xid"));
		assertEquals("BaseFragmentActivity", passed.get(passed.size() - 1));
		assertTrue(shown() instanceof SongListFragment);
		assertEquals("2001", server.requests("13").get(1).params().get("albumid"));
		back(main());
		assertTrue(shown() instanceof HomeActivityNew);
	}

	@Test
	public void aTappedRowShowsReadAndIsNotReportedAgain() throws Exception {
		login("241234567");
		drawer(3, 0);
		ListView list = shown().getView().findViewById(R.id.listView_fav);
		list.performItemClick(list.getChildAt(2), 2, 2);
		back(follow(main()));
		assertEquals("79", last("50", "xid"));
		assertEquals(0, ((ColorDrawable) list.getChildAt(2).findViewById(R.id.rel_base).getBackground()).getColor());
		list.performItemClick(list.getChildAt(2), 2, 2);
		follow(main());
		assertEquals(1, server.requests("50").size());
	}

	@Test
	public void theListAsksForTheNextPageAtItsEndOnlyAfterAFullPage() throws Exception {
		login("241234567");
		drawer(3, 0);
		ListView list = shown().getView().findViewById(R.id.listView_fav);
		assertEquals(5, list.getCount());
		assertEquals(1, server.requests("49").size());
		assertEquals("0", last("49", "start"));
		assertEquals("6", last("49", "limit"));

		// An album opened from the list and closed again (back ends its title bar, then the page)
		// leaves the paging as it was.
		list.performItemClick(list.getChildAt(0), 0, 0);
		back(back(follow(main())));
		list = shown().getView().findViewById(R.id.listView_fav);
		scrollToEnd(list);
		assertEquals(2, server.requests("49").size());
		assertEquals("5", last("49", "start"));
		assertEquals(7, list.getCount());
		scrollToEnd(list);
		assertEquals(2, server.requests("49").size());
		assertTrue(texts(list).contains("Save songs to play them offline."));
	}

	/** Scrolls the list to its last row and lets it come to rest. */
	private void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		follow(main());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		follow(main());
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		login("241234567");
		Activity feedback = drawer(4, 4);
		click(feedback, R.id.submit_btn_feedback);
		assertEquals(feedback.getString(R.string.EMPTY_FEEDBACK), alert());
		assertEquals(0, server.requests("51").size());

		type(feedback, R.id.editText_feedback_text, "More radio please");
		click(feedback, R.id.submit_btn_feedback);
		Map<String, String> sent = server.requests("51").get(0).params();
		assertEquals("More radio please", sent.get("msg"));
		assertEquals("+233241234567", sent.get("msisdn"));
		assertEquals("Thank you for your feedback", alert());
		ok();
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void infoPagesOpenTheirPages() throws Exception {
		login("241234567");
		drawer(4, 1);
		assertTrue(shown() instanceof AboutApp);
		assertEquals("Version 1.0 (latest)", ((TextView) shown().getView().findViewById(R.id.textView_version)).getText().toString());
		Activity faq = drawer(4, 2);
		assertEquals("https://music.example/app/faqs?lang=en", shadowOf((WebView) faq.findViewById(R.id.webView1)).getLastLoadedUrl());
		Activity settings = drawer(3, 1);
		Activity terms = click(settings, R.id.textView_terms);
		assertEquals("http://music-portal.example/app/terms?lang=en", shadowOf((WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl());
		Activity privacy = click(settings, R.id.textView_privacy);
		assertEquals("http://music.example/app/privacy?lang=en", shadowOf((WebView) privacy.findViewById(R.id.webView1)).getLastLoadedUrl());

		((ExpandableListView) main().findViewById(R.id.drawer)).expandGroup(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
		Intent browser = sentToOtherApp();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "/web/artist", browser.getDataString());
	}
}
