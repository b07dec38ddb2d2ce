/*
 * Lays out a JSONArray of similar artists in rows of three circular portraits with names, and
 * opens an artist page when one is tapped. getCount gives the number of rows, and getView maps
 * each row to three array indices, storing each index in its item's tag behind a fixed prefix that
 * the click listener strips to find the artist. A tap replaces the fragmentLeft container with a
 * NewArtistPage built from the artist's id, name and image, or shows a network alert when there is
 * no connection. The context must be a FragmentActivity for the fragment swap.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.NewArtistPage;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimlarArtistAdapter extends BaseAdapter {
	Context mContext;
	ListView listView;
	/**
	 * Artist records are read by index at bind time and at click time; each is expected to carry
	 * artist, image and artistid fields.
	 */
	JSONArray arraylist;
	int colCount=3;
	private LayoutInflater mInflater;
	class ViewHolder {
		TextView txt_artist,txt_artist1,txt_artist2;
		LinearLayout rightItemLayout,leftItemLayout,rightItemLayout2;
		CircleImageView cirleImageView,cirleImageView1,cirleImageView2;
	}

	/**
	 * Prepares the shared ImageLoader before getView asks it to load any portrait.
	 */
	public SimlarArtistAdapter(Context context,ListView lv,JSONArray arraylistRecord) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		listView = lv;
		arraylist=arraylistRecord;
		Config1.IntializeImageLoaderInstance(context);
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows of three: 7 artists give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows and
		// the last row shows one portrait; 6 artists give 2 rows and an empty array gives 0.
		int count=0;
		if(arraylist.length()>0){
			count=arraylist.length();
		}
		if(count%colCount!=0){
			count=count/colCount+1;
		}else{
			count=count/colCount;
		}
		return count;
	}

	@Override
	public JSONObject getItem(int position) {
		// Indexes the array directly by the given position, not by row, and returns null when that
		// entry is not a JSON object or the position is out of range.
		JSONObject obj = null;
		try {
			obj = arraylist.getJSONObject(position);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_similar_artist, null);
			holder.txt_artist = (TextView) convertView.findViewById(R.id.txt_artist);
			holder.cirleImageView = (CircleImageView) convertView.findViewById(R.id.circleimg);
			holder.txt_artist1 = (TextView) convertView.findViewById(R.id.txt_artist1);
			holder.cirleImageView1 = (CircleImageView) convertView.findViewById(R.id.circleimg1);
			holder.txt_artist2 = (TextView) convertView.findViewById(R.id.txt_artist2);
			holder.cirleImageView2 = (CircleImageView) convertView.findViewById(R.id.circleimg2);
			// Portrait sizes come from Config1 and are applied once per inflated row.
			holder.cirleImageView.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));
			holder.cirleImageView1.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));
			holder.cirleImageView2.setLayoutParams(new LinearLayout.LayoutParams(Config1.circle_width, Config1.circle_height));

			holder.rightItemLayout = (LinearLayout) convertView.findViewById(R.id.rightitem_id);
			holder.leftItemLayout = (LinearLayout) convertView.findViewById(R.id.leftitem_id);
			holder.rightItemLayout2 = (LinearLayout) convertView.findViewById(R.id.rightitem_id2);

			// All three slots share one touch listener and one click listener; the tag written
			// during binding identifies each slot's artist.
			holder.leftItemLayout.setOnTouchListener(mChangeAlphaListener);
			holder.rightItemLayout.setOnTouchListener(mChangeAlphaListener);
			holder.rightItemLayout2.setOnTouchListener(mChangeAlphaListener);
			holder.leftItemLayout.setOnClickListener(mOnPlusClickListener);
			holder.rightItemLayout.setOnClickListener(mOnPlusClickListener);
			holder.rightItemLayout2.setOnClickListener(mOnPlusClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Row p covers array indices 3p, 3p+1 and 3p+2; for row 2 of 7 artists these are 6, 7
			// and 8, so only the first slot is filled and the other two are hidden.
			final int childposLeft=position*colCount;
			// Item tags are a fixed ten-character prefix followed by the item index
			if (arraylist.length() > childposLeft) {
				JSONObject obj = arraylist.getJSONObject(childposLeft);
				// optString does not throw on a missing key, so a missing name or image does not
				// stop binding.
				String string = obj.optString("artist");
				String url = obj.optString("image");
				holder.leftItemLayout.setTag("1111111111"+String.valueOf(childposLeft));
				holder.leftItemLayout.setVisibility(View.VISIBLE);
				holder.txt_artist.setText(string);
				ImageLoader.getInstance().displayImage(url, holder.cirleImageView);
			}else{
				// INVISIBLE keeps the slot's space, so the filled slots of a short final row stay
				// in their columns.
				holder.leftItemLayout.setVisibility(View.INVISIBLE); 
			}

			if (arraylist.length() > childposLeft+1) {
				JSONObject obj = arraylist.getJSONObject(childposLeft+1);
				String string1 = obj.optString("artist");
				String url = obj.optString("image");
				holder.txt_artist1.setText(string1);
				ImageLoader.getInstance().displayImage(url, holder.cirleImageView1);
				holder.rightItemLayout.setTag("1111111111"+String.valueOf(childposLeft+1));
				holder.rightItemLayout.setVisibility(View.VISIBLE);
			}else{
				holder.rightItemLayout.setVisibility(View.INVISIBLE); 
			}
			
			if (arraylist.length() > childposLeft+2) {
				JSONObject obj = arraylist.getJSONObject(childposLeft+2);
				String string2 = obj.optString("artist");
				String url = obj.optString("image");
				holder.txt_artist2.setText(string2);
				holder.rightItemLayout2.setTag("1111111111"+String.valueOf(childposLeft+2));
				holder.rightItemLayout2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, holder.cirleImageView2);
			}else{
				holder.rightItemLayout2.setVisibility(View.INVISIBLE); 
			}
		} catch (JSONException e) {
			// An entry that is not an object stops binding of that slot and of the remaining
			// slots in this row.
			e.getMessage();
		}
		return convertView;
	}
	
	private View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Nothing happens when the tag is absent or lacks the prefix; without a connection an
			// alert is shown instead of navigating.
			if (Network.HaveNetworkConnection(mContext)) {
				if (v.getTag() != null && v.getTag().toString().contains("1111111111")) {
					// substring(10) drops the ten-character prefix, so a tag built for index 4
					// yields "4" and then the number 4.
					int pos = Integer.parseInt(v.getTag().toString().substring(10));

						Bundle bundle = new Bundle();
						try {
							// getString throws on a missing key, and the exception is only
							// printed, so the bundle keeps the keys set before it and the page
							// below is still opened.
							bundle.putString("RID", arraylist.getJSONObject(pos).getString("artistid"));
							bundle.putString("Name", arraylist.getJSONObject(pos).getString("artist"));
							bundle.putString("ITEM_URL", arraylist.getJSONObject(pos).getString("image"));
							bundle.putString("TYPE", "2");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						NewArtistPage myFragment = new NewArtistPage();
						myFragment.setArguments(bundle);
						// The transaction is added to the back stack, so back navigation restores
						// the previous fragment.
						changeFragment(myFragment, true);
				}

			} else {
				final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
				// The OK button only releases the alert.
				View.OnClickListener oklistener = new View.OnClickListener(){
					public void onClick(View v) {
						alertBoxObj.release();
					}
				};
				alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), 
						mContext.getResources().getString(R.string.network_message), oklistener);
			}
		}
	};


	private View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Press and move pass false to changeAlpha and every other action passes true;
			// returning false leaves the touch unconsumed so the click listener still receives it.
			if (event.getAction() != MotionEvent.ACTION_DOWN
					&& event.getAction() != MotionEvent.ACTION_MOVE) {
				Config1.changeAlpha(view, true);
			} else {
				Config1.changeAlpha(view, false);
			}
			return false;
		}
	};

	/**
	 * Replaces the fragmentLeft container of the hosting FragmentActivity and sets Config1.isback;
	 * commit only schedules the swap, so the flag is set before the swap runs.
	 */
	void changeFragment(Fragment targetFragment, Boolean addToBackStack) {
		FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
		if(addToBackStack)
			transaction.addToBackStack(null);
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback=true;
	}
}
