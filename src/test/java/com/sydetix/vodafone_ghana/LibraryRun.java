package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The library jobs' steps: the rows of the song lists and the action buttons on them. */
public abstract class LibraryRun extends AppRun {

	/** The row showing this title, scrolled into view. */
	protected static View row(ListView list, String title) {
		for (int p = 0; p < list.getCount(); p += Math.max(1, list.getChildCount() - 1)) {
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (int k = 0; k < list.getChildCount(); k++) {
				TextView name = list.getChildAt(k).findViewById(R.id.songName_id);
				if (name != null && name.getText().toString().equals(title)) return list.getChildAt(k);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Taps the view of a row that carries this tag (its action). */
	protected Activity tap(View row, Object tag) throws Exception {
		return tap(row.findViewWithTag(tag));
	}

	/** Taps the row itself, which plays its song. */
	protected Activity play(ListView list, String title) throws Exception {
		View r = row(list, title);
		list.performItemClick(r, list.getPositionForView(r), 0);
		return follow(null);
	}
}
