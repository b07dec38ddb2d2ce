package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, caller tune, referral and the sticker keyboard, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest extends AppRun {

	/** Drawer category list, its first song's "…" button, then the option with this feature index. */
	private Activity songOption(int category, int feature) throws Exception {
		drawer(0, category);
		ListView list = shown().getView().findViewById(R.id.songlist_id);
		list.getChildAt(0).findViewById(R.id.container_btn_id).performClick();
		Activity options = follow(main());
		options.getWindow().getDecorView().findViewWithTag(feature).performClick();
		return follow(options);
	}

	/** An installed app that takes ACTION_SEND text. */
	private static void shareTarget(String pkg, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Send";
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}

	@Test
	public void shareSendsTheSongAndItsLinkToTheChosenApp() throws Exception {
		shareTarget("com.example.chat", "Chat");
		login("241234567");
		Activity share = songOption(1, 4);

		LinearLayout apps = share.findViewById(R.id.layout);
		assertEquals("Chat", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
		apps.getChildAt(0).performClick();
		Intent sent = sentToOtherApp();
		follow(share);

		assertEquals("com.example.chat", sent.getPackage());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("track Harbour Nights on"));
		assertTrue(text.contains(server.baseUrl() + "/share/track/Harbour-Nights/1002?utm_source=APP_A&utm_medium=SHR&utm_campaign=S_Chat"));
		Map<String, String> hit = server.requests("52").get(0).params();
		assertEquals("1002", hit.get("trackid"));
		assertEquals("Chat", hit.get("etype"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void callerTuneGoesFromTheChosenOperatorThroughTheOtp() throws Exception {
		login("241234567");
		Activity operators = songOption(5, 5);
		assertEquals("vodafone", server.requests("45").get(0).params().get("op"));

		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Test Network", list.getListView().getAdapter().getItem(0));
		shadowOf(list).clickOnItem(0);
		Activity otp = follow(operators);
		assertTrue(otp instanceof OtpCrbtActivity);
		Map<String, String> txn = server.requests("45").get(1).params();
		assertEquals("Test Network", txn.get("op"));
		assertEquals("7", txn.get("opid"));
		assertEquals("+233241234567", txn.get("msisdn"));

		click(otp, R.id.textView_resend);
		String xid = server.requests("46").get(0).params().get("xid");
		click(otp, R.id.button_finish);
		assertEquals(otp.getString(R.string.Enter_Otp_msg), alert());
		type(otp, R.id.editText_otp, server.lastOtp("241234567"));
		click(otp, R.id.button_finish);

		Map<String, String> finish = server.requests("47").get(0).params();
		assertEquals(xid, finish.get("xid"));
		assertEquals(server.lastOtp("241234567"), finish.get("passwd"));
		assertEquals("Caller tunes cannot be bought here: billing is not available", alert());
		ok();
		assertTrue(otp.isFinishing());
	}

	@Test
	public void inviteSharesTheReferralLinkAndAnInstallReferrerIsReported() throws Exception {
		shareTarget("com.example.chat", "Chat");
		login("241234567");
		drawer(1, 0);
		click(main(), R.id.imageView_free_offline);
		assertTrue(shown() instanceof FreeOfflineFeatureFragment);

		click(main(), R.id.whatsapp);
		assertEquals(main().getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
		assertTrue(screen(ShareActivity.class).isFinishing());

		Activity share = click(main(), R.id.more_invite);
		((LinearLayout) share.findViewById(R.id.layout)).getChildAt(0).performClick();
		Intent sent = sentToOtherApp();
		assertEquals("com.example.chat", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("'PR501'"));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nhttp://share.example/v/PR501"));

		// A phone with a Ghanaian SIM installs the app from a friend's invite.
		shadowOf((TelephonyManager) main().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gh");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", "PR777"));
		follow(main());
		Map<String, String> report = server.requests("95").get(0).params();
		assertEquals("PR777", report.get("promocode"));
		assertEquals("1", report.get("etype"));
		assertEquals("GH", report.get("ccode"));
	}

	@Test
	public void stickerKeyboardSharesAnItemIntoTheAppInFront() throws Exception {
		login("241234567");
		// On API 21 and below the main screen fetches the items (evt=90) and ChatHeadService opens the
		// keyboard over WhatsApp; only SDK 35 runs here, so the test takes those two steps. A second
		// fetch, as on a later start, stores no item twice.
		for (int i = 0; i < 2; i++) {
			new KeyboardData(main()).GetDataFromServer();
			follow(main());
		}
		Config1.shareAppPackage = "com.whatsapp";
		passed.add("KeyBoardActivity");
		Activity keyboard = AppHost.launch(KeyBoardActivity.class, null);

		LinearLayout rows = keyboard.findViewById(R.id.scrl_layout);
		assertEquals(2, rows.getChildCount());
		TextView track = rows.getChildAt(0).findViewById(R.id.textview_Artist_name2);
		assertEquals("Morning Light", track.getText().toString());
		rows.getChildAt(0).findViewById(R.id.imageView_Artist2).performClick();
		Intent sent = sentToOtherApp();
		follow(keyboard);

		String text = "Listen to Morning Light: http://www.music-share.example/app-share/track/Morning-Light/1004"
				+ "?utm_source=APP_A&utm_medium=SHR_V&utm_campaign=WhatsAPP";
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals("image/jpeg", sent.getType());
		assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
		ClipboardManager clipboard = (ClipboardManager) keyboard.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Map<String, String> hit = server.requests("102").get(0).params();
		assertEquals("1004", hit.get("resourceid"));
		assertEquals("track", hit.get("resourcetype"));
		assertEquals("WhatsAPP", hit.get("etype"));
		assertTrue(keyboard.isFinishing());
	}
}
