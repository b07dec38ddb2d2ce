/*
 * Plays one YouTube video, whose id comes from the "VideoId" intent extra or from saved state, in
 * a player view that fills the screen. If the app's own song was not paused on entry,
 * Controls.playControl is called once on arrival and once more on back press, with isPlayed
 * tracking that pairing. Every layout change, fullscreen toggle and configuration change goes back
 * through doLayout.
 */
package com.sydetix.vodafone_ghana;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.youtube.YouTubeFailureRecoveryActivity;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

public class YouTubeVideoActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {

	String vedioId;
	/**
	 * True only between the playControl call in onCreate and the matching call in onBackPressed.
	 */
	Boolean isPlayed=false;
    private YouTubePlayerView playerView;
    /**
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT exists only from API level 9, so older devices fall back
     * to plain portrait.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < 9
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		// The id is read from the launching intent again rather than from the vedioId field, so
		// the saved value always matches the extra this activity was started with.
		outState.putString("VideoId", this.getIntent().getExtras().getString("VideoId"));
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.YouTubeVideoActivity");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_demo);
		Config1.sendGoogleAnalyticScreenName(YouTubeVideoActivity.this, Config1.ayc_prifix + "YouTube");
		
		if(!Config1.SONG_PAUSED)
		{
			isPlayed=true;
			Controls.playControl(YouTubeVideoActivity.this);
		}
		
		Event event = new Event(AdjustKeys.youTubeVideo, false);
		Tapstream.getInstance().fireEvent(event);

		// On recreation the id comes back from saved state and the "Play Video" analytics event is
		// not sent, so a rotation does not count as a second play.
		if (savedInstanceState != null) {
			vedioId = savedInstanceState.getString("VideoId");
		} else {
			vedioId = this.getIntent().getExtras().getString("VideoId");
			Config1.sendGoogleAnalyticEvent(YouTubeVideoActivity.this, Config1.ayc_prifix + "YouTube", "Play Video", vedioId, -1);
		}

        playerView = (YouTubePlayerView) findViewById(R.id.player);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        doLayout();
    }
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	if(isPlayed)
    	{
    		isPlayed=false;
    		Controls.playControl(YouTubeVideoActivity.this);
    	}
    }
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
            YouTubePlayer player, boolean wasRestored) {
        player.addFullscreenControlFlag(8);
        player.setOnFullscreenListener(this);
        // A restored player resumes its own video, so loadVideo runs only on a fresh start to
        // avoid restarting playback.
        if (!wasRestored) {
           player.loadVideo(vedioId);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    /**
     * Sets both dimensions on the player's existing LinearLayout params to MATCH_PARENT, so the
     * player always fills its parent, fullscreen or not.
     */
    private void doLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();
            playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        // The base class handles recovery from failed player setup.
        super.onInitializationFailure(provider, result);
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        doLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doLayout();
    }
    @Override
	public void onPause() {
    	super.onPause();
    }
    
    @Override
	public void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.YouTubeVideoActivity");

		super.onResume();
	}
    
    @Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.YouTubeVideoActivity");

		super.onStart();
	}
}
