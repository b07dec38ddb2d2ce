/*
 * Shows the artist name and description passed in the starting Intent's "artist" and "aboutArtist"
 * extras, with an OK button that acts like Back. Each lifecycle step reports its time to
 * AppStartTrace before calling super.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

public class ArtistInfoFragment extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.ArtistInfoFragment");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_artis_info);
		TextView artist_name = (TextView) findViewById(R.id.txt_artist_name);
		TextView artist_des = (TextView) findViewById(R.id.txt_artist_desc);
		Button btnOk=(Button) findViewById(R.id.btn_ok);
		Intent i = getIntent();

		// getExtras() returns null for an Intent without extras, which would throw here, so
		// callers must supply both keys.
		artist_name.setText(i.getExtras().getString("artist"));
		artist_des.setText(i.getExtras().getString("aboutArtist"));
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
				
			}
		});
	}
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling has started finishing the activity.
		Config1.backActivityTrasaction(this);
	}
	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.ArtistInfoFragment");
		super.onResume();
	}
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.ArtistInfoFragment");
		super.onStart();
	}
}
