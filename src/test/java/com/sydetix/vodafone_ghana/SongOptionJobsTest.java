package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static host.AppHost.top;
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
		assertEquals("Morning Prayer", nowPlaying());
		tap(base.findViewById(R.id.btn_previous));
		assertEquals("Glass Hymn", nowPlaying());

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
		assertEquals("Morning Prayer", nowPlaying());
		assertTrue(playing());
		assertEquals(1, Collections.frequency(passed, "AudioAd"));
		assertTrue(server.requests().stream().anyMatch(r -> r.path().endsWith("/track") && "901".equals(r.params().get("adid"))));

		Config1.subscriptionUserType = "3";
		for (int i = 0; i <= Config1.AudioAdFrequency; i++) {
			String before = nowPlaying();
			notify(SongService.NOTIFY_NEXT);
			follow(base);
			assertFalse(before.equals(nowPlaying()));
		}
		assertEquals(1, Collections.frequency(passed, "AudioAd"));

		// Behind another app the ad plays without a screen; one without its media file is dropped and the song goes on.
		Config1.audioAdArray.clear();
		Config1.audioAdArray.add(new JSONObject().put("adId", "902"));
		// The player refuses prepareAsync without a data source, as a device's does.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		AudioAdPlayer.initializeMediaPlayer(0, base);
		ShadowMediaPlayer.setCreateListener(null);
		follow(base);
		assertFalse(Config1.isAudioAdPlaying);
		assertEquals(PlayerActivity.songsList.get(0).get("title"), nowPlaying());
		assertTrue(playing());
	}

	@Test
	public void songOptionsFollowTheServerOrderAndLeadToTheirJobs() throws Exception {
		Activity base = home();
		ViewGroup row = (ViewGroup) album(base).getChildAt(0);
		ViewGroup icons = row.findViewById(R.id.right_layout);
		tap(icons.getChildAt(0));
		assertEquals("1006", last("58", "trackid"));
		assertTrue(tap(icons.getChildAt(1)) instanceof SaveToDeviceActivity);
		back(top());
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
		back(top());
		Activity operators = tap(options.getChildAt(1).findViewById(R.id.song_option_row_layout));
		assertTrue(operators instanceof CRBTOperatorActivity);
		assertEquals("1006", last("45", "trackid"));
		ShadowDialog.getLatestDialog().onBackPressed(); // back on the operator list closes the screen
		follow(operators);
		assertTrue(operators.isFinishing());
		assertEquals(base, tap(options.getChildAt(3).findViewById(R.id.song_option_row_layout)));
		assertTrue(shown() instanceof NewArtistPage);
		assertEquals("3003", last("203", "artistid"));
	}

	@Test
	public void unpaidUserStaysOnAutoQualityAndRatesTheSound() throws Exception {
		Activity base = home();
		Activity settings = drawer(3, 1);
		assertEquals("auto", Config1.quality);
		assertEquals(View.GONE, settings.findViewById(R.id.audio_settings_btn).getVisibility());
		tap(settings.findViewById(R.id.rel_auto));
		assertEquals(base.getString(R.string.non_subcribed_user), alert());
		assertTrue(ok() instanceof SubscriptionActivity);
		back(top());
		back(settings);

		play(album(base), 0);
		// Five minutes of listening but a second: the next second played brings the rating popup.
		Config1.counterOf5Min = Config1.time5Min - 1;
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_rate_now) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.imageView_good).performClick();
		tap(dialog.findViewById(R.id.button_rate_now));
		assertEquals("4", last("70", "rating"));
		assertEquals("Yes", last("70", "action"));
		assertEquals("auto", last("70", "quality"));
		assertEquals("1006", last("70", "trackid"));
	}

	@Test
	public void watchVideoPausesTheMusicUntilBack() throws Exception {
		Activity base = home();
		AdapterView<?> list = album(base);
		play(list, 0);
		until(() -> PlayerActivity.btnPlay.isEnabled());
		Activity menu = tap(list.getChildAt(0).findViewById(R.id.container_btn_id));
		ViewGroup options = menu.findViewById(R.id.linear_main_row_layout);
		Activity video = tap(options.getChildAt(2).findViewById(R.id.song_option_row_layout));
		assertTrue(video instanceof YouTubeVideoActivity);
		assertEquals("vid1006", video.getIntent().getStringExtra("VideoId"));
		assertFalse(playing());

		assertEquals(base, back(video));
		assertTrue(playing());
		assertEquals("Glass Hymn", nowPlaying());
	}
}
