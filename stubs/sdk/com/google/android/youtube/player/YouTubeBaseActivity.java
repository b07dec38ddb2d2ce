// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube Android Player API, an
// outside SDK that no registry here serves): only what the app uses, the Activity base.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
