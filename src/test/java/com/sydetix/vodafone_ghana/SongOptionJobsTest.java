package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Audio ads, the song options, quality and video; the only test here that changes songs is the audio ad one. */
@RunWith(RobolectricTestRunner.class)
public class SongOptionJobsTest extends ListenRun {

	@Test
	public void audioAdComesAfterTheConfiguredSongsAndNotForAPaidUser() throws Exception {
		Activity base = home();
		queueBoth(album(base));
		notify(SongService.NOTIFY_PREVIOUS);
		follow(base);
		assertEquals("Morning Prayer", title());
		tap(base.findViewById(R.id.btn_previous));
		assertEquals("Glass Hymn", title());

		notify(SongService.NOTIFY_NEXT);
		Activity ad = until(() -> top() instanceof AudioAd);
		assertEquals("Test advert", ((TextView) ad.findViewById(R.id.textView_title)).getText().toString());
		assertFalse(playing());
		View skip = ad.findViewById(R.id.button_counter);
		assertTrue(skip.getVisibility() == View.VISIBLE && !skip.isEnabled());
		until(skip::isEnabled);
		String shown = ((TextView) ad.findViewById(R.id.textView_current)).getText().toString();
		assertTrue(shown, Integer.parseInt(shown.substring(shown.indexOf(':') + 1)) >= 5);
		assertEquals(base, tap(skip));
		assertEquals("Morning Prayer", title());
		assertTrue(playing());
		assertEquals(1, Collections.frequency(passed, "AudioAd"));
		assertTrue(server.requests().stream().anyMatch(r -> r.path().endsWith("/track") && "901".equals(r.params().get("adid"))));

		Config1.subscriptionUserType = "3";
		for (int i = 0; i <= Config1.AudioAdFrequency; i++) {
			String before = title();
			notify(SongService.NOTIFY_NEXT);
			follow(base);
			assertFalse(before.equals(title()));
		}
		assertEquals(1, Collections.frequency(passed, "AudioAd"));
	}

	@Test
	public void songOptionsFollowTheServerOrderAndLeadToTheirJobs() throws Exception {
		Activity base = home();
		ViewGroup row = (ViewGroup) album(base).getChildAt(0);
		ViewGroup icons = row.findViewById(R.id.right_layout);
		tap(icons.getChildAt(0));
		assertEquals("1006", last("58", "trackid"));
		assertTrue(tap(icons.getChildAt(1)) instanceof SaveToDeviceActivity);
		top().onBackPressed();
		follow(base);
		tap(icons.getChildAt(2));
		assertEquals("1006", last("37", "trackid"));

		Activity menu = tap(row.findViewById(R.id.container_btn_id));
		ViewGroup options = menu.findViewById(R.id.linear_main_row_layout);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < options.getChildCount(); i++)
			names.add(((TextView) options.getChildAt(i).findViewById(R.id.textView_song_option_name)).getText().toString());
		assertEquals(Arrays.asList(base.getString(R.string.song_option_share), base.getString(R.string.song_option_crbt),
				base.getString(R.string.song_option_watch_video), base.getString(R.string.song_option_artist)), names);
		assertTrue(tap(options.getChildAt(0).findViewById(R.id.song_option_row_layout)) instanceof ShareActivity);
		top().onBackPressed();
		follow(base);
		assertTrue(tap(options.getChildAt(1).findViewById(R.id.song_option_row_layout)) instanceof CRBTOperatorActivity);
		assertEquals("1006", last("45", "trackid"));
		top().onBackPressed();
		follow(base);
		assertEquals(base, tap(options.getChildAt(3).findViewById(R.id.song_option_row_layout)));
		assertTrue(((FragmentActivity) base).getSupportFragmentManager().findFragmentById(R.id.fragmentLeft) instanceof NewArtistPage);
		assertEquals("3003", last("203", "artistid"));
	}

	@Test
	public void unpaidUserStaysOnAutoQualityAndRatesTheSound() throws Exception {
		Activity base = home();
		ExpandableListView drawer = base.findViewById(R.id.drawer);
		drawer.expandGroup(3);
		drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 1)), 0);
		Activity settings = follow(base);
		assertEquals("auto", Config1.quality);
		assertEquals(View.GONE, settings.findViewById(R.id.audio_settings_btn).getVisibility());
		tap(settings.findViewById(R.id.rel_auto));
		assertEquals(base.getString(R.string.non_subcribed_user), message());
		assertTrue(tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive)) instanceof SubscriptionActivity);
		top().onBackPressed();
		follow(base);
		settings.onBackPressed();
		follow(base);

		AdapterView<?> list = album(base);
		list.performItemClick(null, 0, 0);
		follow(base);
		// Five minutes of listening but a second: the next second played brings the rating popup.
		Config1.counterOf5Min = Config1.time5Min - 1;
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_rate_now) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.imageView_good).performClick();
		tap(dialog.findViewById(R.id.button_rate_now));
		assertEquals("4", last("70", "rating"));
		assertEquals("Yes", last("70", "action"));
		assertEquals("auto", last("70", "quality"));
	}

	@Test
	public void watchVideoPausesTheMusicUntilBack() throws Exception {
		Activity base = home();
		AdapterView<?> list = album(base);
		list.performItemClick(null, 0, 0);
		follow(base);
		until(() -> PlayerActivity.btnPlay.isEnabled());
		Activity menu = tap(list.getChildAt(0).findViewById(R.id.container_btn_id));
		ViewGroup options = menu.findViewById(R.id.linear_main_row_layout);
		Activity video = tap(options.getChildAt(2).findViewById(R.id.song_option_row_layout));
		assertTrue(video instanceof YouTubeVideoActivity);
		assertEquals("vid1006", video.getIntent().getStringExtra("VideoId"));
		assertFalse(playing());

		video.onBackPressed();
		assertEquals(base, follow(base));
		assertTrue(playing());
		assertEquals("Glass Hymn", title());
	}
}
