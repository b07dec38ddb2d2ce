/*
 * Renders one row of two video tiles for a row index, showing items 2 × index and 2 × index + 1 of
 * the video array. Each tile has a thumbnail built from its videoId, a title and a duration. Each
 * shown thumbnail is tagged with its absolute array index, and one shared listener reads that tag
 * to look up the videoId. A tap opens LoginActivity_New when Config1.isVideoLoginRequired is set
 * and Config1.userId is "0"; otherwise it opens YouTubeVideoActivity with the id in the "VideoId"
 * extra. VideosView creates a new instance per row, since videodata and the view holder are
 * per-instance fields.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.YouTubeVideoActivity;
import com.sydetix.vodafone_ghana.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;

public class VideosViewItems extends View {
	Context mContext;
	JSONArray videodata;
	int itemPos = 0;
	Utilities utils;
	int colCount = 2;

	public VideosViewItems(Context context) {
		super(context);
		mContext = context;
		utils = new Utilities();
		// Runs before getCustomView, so the ImageLoader setup call comes ahead of the thumbnail
		// requests.
		Config1.IntializeImageLoaderInstance(context);
	}

	public View getCustomView(int position, JSONArray cData) {
		videodata = cData;

		View view = LayoutInflater.from(mContext).inflate(R.layout.row_videolistt, null, false);

		try {

			viewholder = new ViewHolder();

			viewholder.img_browser = (ImageView) view.findViewById(R.id.leftImage);

			viewholder.img_browser1 = (ImageView) view.findViewById(R.id.rightImage);
			viewholder.image_icon = (ImageView) view.findViewById(R.id.image_icon);
			viewholder.image_icon1 = (ImageView) view.findViewById(R.id.image_icon1);
			viewholder.name_id = (TextView) view.findViewById(R.id.name_id);
			viewholder.name_id1 = (TextView) view.findViewById(R.id.name_id2);

			viewholder.leftitem_id = (RelativeLayout) view.findViewById(R.id.leftitem_id);
			viewholder.rightitem_id = (RelativeLayout) view.findViewById(R.id.rightitem_id);

			viewholder.duration = (TextView) view.findViewById(R.id.duration);
			viewholder.duration2 = (TextView) view.findViewById(R.id.duration2);

			// itemPos is the first array index of this row; with colCount 2, row 1 starts at index
			// 2.
			itemPos = (int) (colCount * position);

			/*************** For Position Item 1 *********************/
			if (cData.length() > itemPos) {
				// The left tile is filled only when the array extends past itemPos; otherwise it
				// turns invisible. The thumbnail URL is Config1.youtuble_url with the videoId
				// formatted into it.
				String videoImageUrl = String
						.format(Config1.youtuble_url, cData.getJSONObject(position * 2).getString("videoId"));
				ImageLoader.getInstance().displayImage(videoImageUrl, viewholder.img_browser);

				viewholder.name_id.setText(cData.getJSONObject(position * 2).getString("title"));

				viewholder.leftitem_id.getLayoutParams().width = Config1.width_twovideocolumn;
				viewholder.img_browser.setTag(position * 2);
				String duration = cData.getJSONObject(position * 2).getString("duration");
				// duration is read as whole seconds in text and scaled to milliseconds for the
				// timer formatter, so "90" becomes 90000. A non-numeric value throws
				// NumberFormatException, which the outer catch prints, leaving the rest of the row
				// unfilled.
				int dur = (int) (Integer.parseInt(duration) * 1000);
				viewholder.duration.setText(utils.milliSecondsToTimer(dur));
				viewholder.img_browser.getLayoutParams().height = Config1.height_twovideocolumn;

			} else {
				/********* For Hide Position Item 1 ************/
				viewholder.leftitem_id.setVisibility(View.INVISIBLE);
			}

			/*************** For Position Item 2 *********************/
			if (cData.length() > itemPos + (colCount - 1)) {
				// Example: 3 videos in row 1 give itemPos 2. The check 3 > 2 passes, so the left
				// tile shows index 2, but 3 > 3 fails, so the right tile is hidden.
				String videoImageUrl = String.format(Config1.youtuble_url, cData.getJSONObject(position * 2 + 1)
						.getString("videoId"));
				ImageLoader.getInstance().displayImage(videoImageUrl, viewholder.img_browser1);

				viewholder.name_id1.setText(cData.getJSONObject(position * 2 + 1).getString("title"));

				viewholder.rightitem_id.getLayoutParams().width = Config1.width_twovideocolumn;

				viewholder.img_browser1.setTag((int) (position * 2 + 1));
				String duration = cData.getJSONObject(position * 2 + 1).getString("duration");
				int dur = (int) (Integer.parseInt(duration) * 1000);
				viewholder.duration2.setText(utils.milliSecondsToTimer(dur));
				viewholder.img_browser1.getLayoutParams().height = Config1.height_twovideocolumn;

			} else {
				/********* For Hide Position Item 2 ************/
				viewholder.rightitem_id.getLayoutParams().width = Config1.width_twovideocolumn;
				// A hidden right tile still gets the full width and height and goes INVISIBLE
				// rather than GONE. It keeps its space, so a lone left tile stays the same size as
				// in full rows.
				viewholder.img_browser1.getLayoutParams().height = Config1.height_twovideocolumn;
				viewholder.rightitem_id.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		 // Listeners are attached outside the try, so they are set even when filling the row
		 // threw.
		 viewholder.img_browser.setOnClickListener(onVideoclickListener);
		 viewholder.img_browser1.setOnClickListener(onVideoclickListener);
		return view;
	}

	OnClickListener onVideoclickListener=new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Thumbnails that never received an index tag are ignored.
			if (view.getTag() == null) {
				return;
			}
			int position =Integer.parseInt(view.getTag().toString());
			String videoId="";
			try {
				// If the lookup fails, videoId stays the empty string, and that is what the player
				// receives.
				videoId = videodata.getJSONObject(position).getString("videoId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The login branch starts LoginActivity_New without the video id. Both branches call
			// Config1.pushActivityFragmentActivityTrasaction after starting the activity, so the
			// context must be a FragmentActivity.
			if (Config1.isVideoLoginRequired && Config1.userId.equals("0")) {
				Intent i = new Intent(mContext, LoginActivity_New.class);
				mContext.startActivity(i);
				Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
			} else {
				Intent intent = new Intent(mContext, YouTubeVideoActivity.class);
				intent.putExtra("VideoId", videoId);
				mContext.startActivity(intent);
				Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
			}
		}
		
	};

	static class ViewHolder {
		ImageView img_browser, img_browser1, image_icon, image_icon1;
		TextView name_id, name_id1, duration, duration2;
		RelativeLayout leftitem_id, rightitem_id;
	}

	ViewHolder viewholder;

	// Allow Fragment Transaction
	void changeFragment(Fragment targetFragment, Boolean bln) {
		// Adds the swap to the back stack when bln is true, replaces fragmentLeft, commits, then
		// sets Config1.isback; a null bln throws on unboxing.
		android.support.v4.app.FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
		if (bln) {
			transaction.addToBackStack(null);
		}

		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
	}

}
