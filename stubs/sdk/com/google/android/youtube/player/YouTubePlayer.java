// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, an
// outside SDK that no registry here serves): only the members the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

	void addFullscreenControlFlag(int controlFlags);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void loadVideo(String videoId);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}
}
