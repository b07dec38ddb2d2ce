// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API, an
// outside SDK that no registry here serves): only the members the app uses. A plain View that shows
// nothing; initialize reports success at once with a player that plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new SilentPlayer(), false);
	}

	private static class SilentPlayer implements YouTubePlayer {

		@Override
		public void addFullscreenControlFlag(int controlFlags) {
		}

		@Override
		public void setOnFullscreenListener(OnFullscreenListener listener) {
		}

		@Override
		public void loadVideo(String videoId) {
		}
	}
}
