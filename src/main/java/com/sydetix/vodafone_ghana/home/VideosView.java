/*
 * Lays a video list out two per row. getCustomView computes the row count as the item count
 * divided by colCount, rounded up, and adds one VideosViewItems row per index to the vertical
 * layout.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sydetix.vodafone_ghana.R;

import org.json.JSONArray;

public class VideosView extends View {

	Context mContext;
	JSONArray cdata;
	int colCount = 2;
	String resourceId;

	public VideosView(Context context) {
		super(context);
		mContext = context;
	}

	public View getCustomView(JSONArray data, String resourceId1) {

		this.resourceId = resourceId1;
		View view = LayoutInflater.from(mContext).inflate(R.layout.video_view, null, false);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);

		try {
			int mCnt = data.length();
			// Example: 5 videos give 5 % 2 = 1, so there are 5 / 2 + 1 = 3 rows; 4 videos give 2
			// rows; an empty array gives none.
			if (mCnt % colCount != 0)
				mCnt = (mCnt / colCount) + 1;
			else
				mCnt = (mCnt / colCount);

			for (int i = 0; i < mCnt; i++) {
				VideosViewItems videosViewItems = new VideosViewItems(mContext);
				linear.addView(videosViewItems.getCustomView(i, data));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
