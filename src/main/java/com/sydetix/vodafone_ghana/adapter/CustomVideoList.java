/*
 * Adapts a list of video records, each a JSON object with title, duration and videoId fields, into
 * list rows that each show two videos side by side. getCount turns the record count into a row
 * count, and getView maps each row back to the two record indices it shows, binding the title, the
 * formatted duration and a thumbnail loaded by ImageLoader. Each item layout is tagged with its
 * record index, which the click listener reads to open either the login screen or the video
 * player. The context passed in must be a FragmentActivity, because the click handler and
 * changeFragment cast it.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.YouTubeVideoActivity;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVideoList extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private Context mContext;
	private Utilities utils;
	/**
	 * The list passed to the constructor is kept by reference, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public ArrayList<JSONObject> songArraylist;
	SharedPreferences  prefs;
		
	public static ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();
	
	//Number of videos shown per row
	int colCount=2;
		
	/**
	 * Caches the views of one inflated row so a recycled row skips findViewById; it is stored as
	 * the row view's tag.
	 */
	static class ViewHolder {
		  LinearLayout home_row_layout;
		  RelativeLayout leftItemLayout,rightItemLayout;
		  ImageView banner;
		  TextView txt_name1,txt_name2,duration,duration2;
		  ImageView leftImage,righttImage;		  
		}
	
	/**
	 * Sets up the shared ImageLoader through Config1 before any row asks it to display a
	 * thumbnail.
	 */
	public CustomVideoList(Context context,ArrayList<JSONObject> songArraylistRecord) {
		mInflater = LayoutInflater.from(context);
		songArraylist=songArraylistRecord;
		mContext=context;
		utils=new Utilities();
		Config1.IntializeImageLoaderInstance(context);
		prefs=context.getSharedPreferences("Setting", Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {
		// Rounds the record count up to whole rows of colCount: for 5 records, 5 % 2 is 1, so 5 /
		// 2 + 1 gives 3 rows and the last row holds one video; 4 records give exactly 2 rows and 0
		// records give 0.
		int count=0;
		if(songArraylist.size()>0){
			try {
				count=songArraylist.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(count%colCount!=0){
			count=count/colCount+1;
		}else{
			count=count/colCount;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a record; code that needs data reads songArraylist
		// by the index stored in the item tags.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Resources res = mContext.getResources();
		ViewHolder holder;
			// A recycled view without a holder tag is inflated again rather than reused.
			if(convertView!=null && convertView.getTag()!=null){
				holder = (ViewHolder) convertView.getTag();
			}else{
			convertView = mInflater.inflate(R.layout.row_videolistt, null);
			holder = new ViewHolder();
			holder.banner = (ImageView) convertView.findViewById(R.id.banner_btn_id);
			holder.home_row_layout = (LinearLayout) convertView.findViewById(R.id.home_row_layout);
			holder.txt_name1 = (TextView) convertView.findViewById(R.id.name_id);
			holder.txt_name2 = (TextView) convertView.findViewById(R.id.name_id2);
			holder.duration	= (TextView) convertView.findViewById(R.id.duration);
			holder.duration2= (TextView) convertView.findViewById(R.id.duration2);
			holder.leftImage= (ImageView) convertView.findViewById(R.id.leftImage);
			holder.righttImage	= (ImageView) convertView.findViewById(R.id.rightImage);
			holder.rightItemLayout=(RelativeLayout)convertView.findViewById(R.id.rightitem_id);
			holder.leftItemLayout=(RelativeLayout)convertView.findViewById(R.id.leftitem_id);
			// Column widths are fixed once at inflation, while the thumbnail heights below are set
			// on every bind.
			holder.leftItemLayout.getLayoutParams().width=Config1.width_twovideocolumn;
			holder.rightItemLayout.getLayoutParams().width=Config1.width_twovideocolumn;
			holder.leftItemLayout.setOnClickListener(videoclickListener);
			holder.rightItemLayout.setOnClickListener(videoclickListener);
			// Both halves of the row share one click and one touch listener; the tag written
			// during binding tells them which record was touched.
			holder.leftItemLayout.setOnTouchListener(mChangeAlphaListener);
			holder.rightItemLayout.setOnTouchListener(mChangeAlphaListener);
			
			convertView.setTag(holder);
		 }
		
		try{
			holder.home_row_layout.setVisibility(View.VISIBLE);
			
			// Row position maps to record indices 2*position and 2*position+1; for row 2 of 5
			// records these are 4 and 5, and since 5 is past the end only the left half is shown.
			final int childposLeft=position*colCount;
			final int childposRight=position*colCount+1;
			
			if (songArraylist.size() >childposLeft) {
				holder.leftItemLayout.setVisibility(View.VISIBLE);
				String name1 = songArraylist.get(position * colCount).getString("title");
				holder.txt_name1.setText(name1);
				// The absolute record index is stored as the tag so videoclickListener can look
				// the record up.
				holder.leftItemLayout.setTag(position * colCount);
				
				// The duration field holds whole seconds as a string and is scaled to milliseconds
				// for milliSecondsToTimer, so "90" becomes 90000.
				int duration = Integer.parseInt(songArraylist.get(position * colCount).getString("duration")) * 1000;

				holder.duration.setText(utils.milliSecondsToTimer(duration));
				holder.leftImage.getLayoutParams().height=Config1.height_twovideocolumn;
				try {	
					 // The default artwork is set first so a recycled row does not keep showing
					 // the previous video's thumbnail while the new one loads.
					 holder.leftImage.setImageResource(R.drawable.video_default_artwork);
					 String url=String.format(Config1.youtuble_url, songArraylist.get(position * colCount).getString("videoId"));
					 ImageLoader.getInstance().displayImage(url, holder.leftImage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				holder.leftItemLayout.setVisibility(View.INVISIBLE);;
			}

			if (songArraylist.size() >childposRight) {
				holder.rightItemLayout.setVisibility(View.VISIBLE);
				String name2 = songArraylist.get(position * colCount + 1) .getString("title");
				holder.txt_name2.setText(name2);
				holder.rightItemLayout.setTag(position * colCount+1);
				
				int duration2 = Integer.parseInt(songArraylist.get((position * colCount) + 1) .getString("duration")) * 1000;
				holder.duration2.setText(utils.milliSecondsToTimer(duration2));
				holder.righttImage.getLayoutParams().height = Config1.height_twovideocolumn;
				try {
					 holder.righttImage.setImageResource(R.drawable.video_default_artwork);
					 String url=String.format(Config1.youtuble_url, songArraylist.get(position * colCount+1).getString("videoId"));
					 ImageLoader.getInstance().displayImage(url, holder.righttImage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				// INVISIBLE keeps the empty right slot's space, so the lone left video in a final
				// odd row stays at column width.
				holder.rightItemLayout.setVisibility(View.INVISIBLE);;
			}
				
		  }catch(JSONException e){
		       // A record missing its title or duration abandons the rest of this row's binding,
		       // but the view is still returned.
		       e.printStackTrace();
		}
		return convertView;
	}
	
	private View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
        public boolean onTouch(View view, MotionEvent event) {

            // Any action other than press and move, such as release or cancel, passes true to
            // changeAlpha, while press and move pass false.
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                Config1.changeAlpha(view, true);
            } else {
                Config1.changeAlpha(view, false);
            }

            // Returning false leaves the event unconsumed, so the click listener still fires.
            return false;
        }
    };
    
    View.OnClickListener videoclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String videoId = "";
			// Views without an index tag are ignored.
			if (v.getTag() == null) {
				return;
			}
			// The tag was set to an Integer in getView, and it is passed through its string form
			// to recover the index.
			int pos = Integer.parseInt((v.getTag().toString()));
			try {
				videoId = songArraylist.get(pos).getString("videoId");
	
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// While video login is required and Config1.userId is "0", the login screen opens
			// instead of the player and the selected video is not passed on.
			if (Config1.isVideoLoginRequired
					&& Config1.userId.equals("0")) {
				Intent intent = new Intent(mContext, LoginActivity_New.class);
				mContext.startActivity(intent);
				// This is called after startActivity on both branches, and the cast requires the
				// adapter's context to be a FragmentActivity.
				Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
			} else {

				Intent intent = new Intent(mContext, YouTubeVideoActivity.class);
				intent.putExtra("VideoId", videoId);
				mContext.startActivity(intent);
				Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
			}

		}
	};
	/**
	 * Replaces whatever fragment is in the fragmentLeft container, optionally records the
	 * transaction on the back stack, and then sets Config1.isback; commit only schedules the swap,
	 * so the flag is set before the swap runs.
	 */
	void changeFragment(Fragment targetFragment, Boolean addToBackStack) {
		FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
		if (addToBackStack)
			transaction.addToBackStack(null);
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
	}
}
