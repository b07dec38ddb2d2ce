/*
 * Backs an artist page list whose rows are song JSON objects with section headers mixed in.
 * getView picks one of two row layouts by whether a position is a header, then binds text,
 * favourite state and download state. Download and favourite state come from static Config1 fields
 * shared with the rest of the app. One shared click listener dispatches on the tapped view's tag:
 * "See all" tags open a SongListFragment, and numeric tags run song actions. OfflineBroadcast
 * redraws the latest list when a broadcast arrives, so download state changes show up.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SaveToDeviceActivity;
import com.sydetix.vodafone_ghana.SongListFragment;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.util.ArrayList;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistsAdapter extends BaseAdapter {

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the adapter; the download and favourite calls below receive it.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Holds song rows and header rows in display order; every position used by getView and the
	 * click listener indexes into this list.
	 */
	private ArrayList<JSONObject> songArraylist = new ArrayList<JSONObject>();
	private LayoutInflater mInflater;

	/**
	 * Positions of header rows; a TreeSet so getView can use floor() to find the header that a
	 * song row falls under.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

	/**
	 * Static so OfflineBroadcast can reach it. The most recently constructed adapter's list wins.
	 * Clicks resolve positions against ownList, this adapter's own list.
	 */
	private static ListView listView;
	private ListView ownList;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * getViewTypeCount returns this, and every type id returned by getItemViewType must be below
	 * it (0 and 1 here) for view recycling to work.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	int colCount=2;
	/**
	 * Set to 0 in the constructor and never changed, so the song options branch always passes
	 * login as true.
	 */
	private int typeId;
	private FragmentActivity currentActivity;
	String ImageUrl;
	String resourceId;
	String trackid;
	String trakname;
	/**
	 * Read by the "See all" handler and rewritten as rows are bound, so its value depends on which
	 * rows were drawn last.
	 */
	String artistName = "";

	/**
	 * The context is cast to FragmentActivity, so any other context type throws here; the list is
	 * also stored in the static field read by OfflineBroadcast.
	 */
	public ArtistsAdapter(Context context, ListView listview, String rid, String itemUrl) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		listView = listview;
		ownList = listview;
		utils = new Utilities();
		this.currentActivity = (FragmentActivity) context;
		typeId = 0;
		this.resourceId = rid;
		this.ImageUrl = itemUrl;
		Config1.IntializeImageLoaderInstance(context);

	}

	/**
	 * Appends songs after whatever rows are already present, so a section's header must be added
	 * before its songs.
	 */
	public void addItem(final ArrayList<JSONObject> item) {
		songArraylist.addAll(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final String label, int id) {
		JSONObject song = new JSONObject();
		try {
			song.put("title", label);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The size before the append equals the new row's index; e.g. three songs then a header
		// records 3.
		mSeparatorsSet.add(songArraylist.size());
		songArraylist.add(song);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// E.g. addSeparatorItem("Top Songs"), three songs, then addSeparatorItem("Singles") gives
		// separators {0, 4}, so positions 0 and 4 use the header layout.
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override

	public int getCount() {
		return songArraylist.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return songArraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes if rows are inserted earlier in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		System.out.println("getView " + position + " " + convertView + " type = " + type);
		ViewHolder holder = null;
		// New rows are inflated only when no recycled view is offered; because the view type count
		// is declared, a recycled view already matches this position's type.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = mInflater.inflate(R.layout.row_songlist, null);
				holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
				holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
				holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
				holder.playImage_btn = (ImageView) convertView.findViewById(R.id.play_btn_id);
				holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
				// Tag "0" routes taps on the download area to the offline download case.
				holder.relative_download.setTag("0");
				holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);
				holder.offlineImage_loader = (ImageView) convertView.findViewById(R.id.offline_loader_id);
				holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
				// Tag "100" routes the menu button to the song options case.
				holder.containerImage_btn.setTag("100");
				holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout );
				holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
				holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
				holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);
				
				for(int i =1;i<3;i++){
					// Config entries are 1-based, so subtracting one gives the index into
					// icon_array and the click switch case; e.g. "4" gives 3, the favourite case.
					int songOptionId =Integer.parseInt(Config1.seq_arr_for_songOption_feature[i])-1;
					ImageView img_optionMenuIcon = (ImageView) holder.right_layout.getChildAt(i);
					img_optionMenuIcon.setTag(songOptionId);
					img_optionMenuIcon.setImageResource(Config1.icon_array[songOptionId]);
					img_optionMenuIcon.setOnClickListener(mOnPlusClickListener);
				}
				
				holder.relative_download.setOnClickListener(mOnPlusClickListener);
				holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
				

				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(R.layout.row_artist_section_header, null);
				holder.textView = (TextView) convertView.findViewById(R.id.txt_lebel);
				holder.seeall = (TextView) convertView.findViewById(R.id.see_all);
				holder.seeall.setText(R.string.see_all);
				holder.seeall.setOnClickListener(mOnPlusClickListener);
				
				break;
			}

			// The holder is stored on the view so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing song field shows blank, so the rest of the row is still bound.
		try {
			JSONObject song = songArraylist.get(position);
			int duration = 0;

			switch (type) {
			case TYPE_ITEM:
				holder.artistName.setText(song.optString("albumtitle"));
				// The feed gives seconds; e.g. 215 becomes 215000 ms for the timer text. A missing
				// field gives 0.
				duration = song.optInt("duration") * 1000;
				holder.duration.setText(utils.milliSecondsToTimer(duration));
				holder.songName.setText(song.optString("title"));
				
				holder.txt_play_count.setText(song.optString("playCount"));
				holder.txt_share_count.setText(song.optString("shareCount"));
				holder.txt_favorite_count.setText(song.optString("favouriteCount"));
				// Overwritten by every bound item outside a "Featured In" section, so "See all"
				// passes the artist of the page rather than a featured artist.
				Integer sectionPos = mSeparatorsSet.floor(position);
				// With separators {0, 4} and position 6, floor gives 4; if row 4's title starts
				// with "Featured In", artistName keeps its previous value.
				if (sectionPos == null || !songArraylist.get(sectionPos).getString("title").startsWith("Featured In")) {
					artistName = song.optString("artist");
				}
				
				
				for(int i =1;i<3;i++){
					int songOptionId =Integer.parseInt(Config1.seq_arr_for_songOption_feature[i])-1;
					// Only the icon mapped to the favourite case is refreshed on each bind,
					// showing the active drawable when this rcode is in favRcodeArray. A missing
					// rcode makes getString throw, which jumps to the outer catch and leaves the
					// download state unbound.
					if(songOptionId==3){
						ImageView img_optionMenuIcon = (ImageView) holder.right_layout.getChildAt(i);
						if (Config1.favRcodeArray.contains(songArraylist.get(position).getString("rcode"))) {
							img_optionMenuIcon.setImageResource(R.drawable.ic_fav_list_active);
						} else {
							img_optionMenuIcon.setImageResource(R.drawable.ic_fav_list);
						}
					}
				}
				
				JSONObject object =songArraylist.get(position);
				String rcode="";
				try {
					rcode = object.getString("rcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Shows one of three download states: already saved, this track downloading now
				// (spinning loader), or not downloaded. rotateInvalid stops any spin left on a
				// recycled view.
				holder.offlineImage_loader.setVisibility(View.GONE);
				
				if (Config1.offlineRcodeArray.contains(rcode)) {
					holder.offlineImage_loader.setVisibility(View.GONE);
					rotateInvalid(holder.offlineImage_loader);
					holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);
				} else if (Config1.offlne_rcode.equalsIgnoreCase(rcode) && Config1.isOngoingDownload) {
					holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
					holder.offlineImage_loader.setVisibility(View.VISIBLE);
					rotate(holder.offlineImage_loader);
				} else {
					holder.offlineImage_loader.setVisibility(View.GONE);
					rotateInvalid(holder.offlineImage_loader);
					holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
				}

				break;

			case TYPE_SEPARATOR:

				holder.textView.setText(song.getString("title"));
				// E.g. a header at position 4 gets the tag "55555555554".
				holder.seeall.setTag("5555555555"+String.valueOf(position));
				break;
			}

		} catch (JSONException e) {
			e.getMessage();
		}
		return convertView;
	}


	Context context;

	Utilities utils;

	private View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// "See all" tags are "5555555555" followed by the section's position
			if (v.getTag().toString().startsWith("5555555555")) {
				
				// The prefix is ten characters long, so substring(10) recovers the position;
				// "55555555554" gives 4.
				String id =v.getTag().toString().substring(10);
				int position = Integer.parseInt(id);
				Bundle pBundle= new Bundle();
				String title="";
				String type="";
				JSONObject song = songArraylist.get(position);
				try {
					 title = song.getString("title");
				} catch (JSONException e) {
					e.getMessage();
				}
				// The title prefix picks the list type; any other title leaves type empty but
				// still opens the fragment.
				if(title.startsWith("Top Songs")){
					Config1.sendGoogleAnalyticEvent((FragmentActivity) context, Config1.ayc_prifix+"Artist Page","See All", ""+title,(long) -1);
					type="top";
				}else if(title.startsWith("Singles")){
					Config1.sendGoogleAnalyticEvent((FragmentActivity) context, Config1.ayc_prifix+"Artist Page","See All", ""+title,(long) -1);
					type="single";
				}else if(title.startsWith("Featured In")){
					Config1.sendGoogleAnalyticEvent((FragmentActivity) context, Config1.ayc_prifix+"Artist Page","See All", ""+title,(long) -1);
					type="featured";
				}

				
				// The image URL and resource id are the page-level values passed to the
				// constructor, not values from the tapped section.
				pBundle.putString("ITEM_URL", ImageUrl);
				pBundle.putString("TYPE", type);
				pBundle.putString("RID", resourceId);
				pBundle.putString("ID", "0");
				pBundle.putString("Name", artistName);
				SongListFragment songlistFrag = new SongListFragment();
				songlistFrag.setArguments(pBundle);
				changeFragment(songlistFrag,true);
			}else{
			
			// Maps the tapped view's parent to a ListView position. Subtracting one turns it into
			// an index into songArraylist, offsetting the header row that the
			// HeaderViewListAdapter casts below also expect.
			int position = ownList.getPositionForView((View) v.getParent())-1;

			trakname = "";
			trackid = "";
			try {
				// If either field is missing, get throws and the later fields stay empty strings.
				trakname = songArraylist.get(position).get("title").toString();
				trackid = songArraylist.get(position).get("rcode").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Boolean login = false;
			// Tags are the strings "0" and "100" or the Integer option ids set in getView;
			// toString makes them all parse.
			switch (Integer.parseInt(v.getTag().toString())) {
			case 0:
				
				// A user id of "0" sends the user to sign in, with a message explaining that
				// offline saving needs an account.
				if (Config1.userId.equals("0")) {
					Intent localIntent = new Intent(context, LoginActivity_New.class);
					localIntent.putExtra("LoginMsg",context.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
					context.startActivity(localIntent);
					Config1.pushActivityFragmentActivityTrasaction(currentActivity);
				}else {
					// Only one download runs at a time. Tapping the track being downloaded cancels
					// it by clearing the shared flags, while tapping any other track only shows a
					// toast.
					if (Config1.isOngoingDownload) {
						if (trackid.equalsIgnoreCase(Config1.offlne_rcode)) {
							Config1.isDownloadCancelled = true;
							Config1.isOngoingDownload = false;
							Config1.offlne_rcode = "";
							((BaseAdapter) ((HeaderViewListAdapter) ownList.getAdapter()).getWrappedAdapter())
							.notifyDataSetChanged();
							Toast.makeText(context, context.getResources().getString(R.string.OFFLINE_CANCEL),1).show();
						} else {
							Toast.makeText(context, context.getResources().getString(R.string.OFFLINE_ONGOING),1).show();
						}
					} else {
						// A track already saved offline gets a confirmation dialog whose button
						// just releases it.
						if (Config1.offlineRcodeArray.contains(trackid)) {
							final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.confirmationAlert(context, "",context.getResources().getString(R.string.OFFLINE_SONG_EXIST), new View.OnClickListener() {
								public void onClick(View paramAnonymousView) {
									alertBoxUtil.release();
								}
							});
						} else {
							if (Network.HaveNetworkConnection(context)) {
								// The flags are set before the redraw so getView draws the spinner
								// on this track's row while the download status request runs.
								Config1.isOngoingDownload = true;
								Config1.offlne_rcode = trackid;

								((BaseAdapter) ((HeaderViewListAdapter) ownList.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();

								 FragmentTransaction transaction =currentActivity.getSupportFragmentManager().beginTransaction();
								Config1.GetOfflineDownloadStatus(context, trackid,
										songArraylist.get(position), mHandler,"songlist",transaction);
								} else {
									new AlertBoxUtil().messageAlert(context, context.getResources().getString(R.string.network_title),context.getResources().getString(R.string.network_message));
							}
						}
					}
				}
				break;
			case 1:
				Config1.openShareOption(context, currentActivity, "", trackid,trakname, true);
				
				break;
			case 2:
				if (Network.HaveNetworkConnection(context)) {
					// The whole song object is passed as a JSON string; without a network only an
					// alert is shown.
					Intent i3 = new Intent(context,SaveToDeviceActivity.class);
					i3.putExtra("SongData", songArraylist.get(position).toString());
					currentActivity.startActivity(i3);
				}else{
					new AlertBoxUtil().messageAlert(context,	context.getResources().getString(R.string.network_title),context.getResources().getString(R.string.network_message));
				}
				break;
			case 3:
				// The tapped icon is passed along so favAction can update its drawable.
				ImageView favIcon = (ImageView) v;
				Config1.favAction(false,context,currentActivity,trackid,trakname,favIcon,mHandler,true);
			
				break;
			case 4:
				// Same call as case 1, differing only in the final flag.
				Config1.openShareOption(context, currentActivity, "", trackid,trakname, false);
				
				break;
			case 5:
				Config1.openCRBT(context,currentActivity,songArraylist.get(position).toString());
				break;
			case 6:
				try {
					Config1.openVideo(context, currentActivity,	songArraylist.get(position).get("videoId").toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 7:
				// Opens an artist page built from this song's fields; nothing happens without a
				// network, and a missing field leaves the bundle partly filled.
				if(Network.HaveNetworkConnection(context)){
					Bundle pBundle = new Bundle();
					try {
						pBundle.putString("ITEM_URL", songArraylist.get(position).getString("image"));
						pBundle.putString("TYPE", "artist");
						pBundle.putString("RID", songArraylist.get(position).getString("artistid"));
						pBundle.putString("ID", "0");
						pBundle.putString("Name", songArraylist.get(position).getString("artist"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					SongListFragment songlistFrag = new SongListFragment();
					songlistFrag.setArguments(pBundle);
					FragmentTransaction transaction = currentActivity.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragmentLeft,songlistFrag);
					Config1.isback=true;
					transaction.addToBackStack(null);
					transaction.commit();
				}
				break;
			case 100:
				
				if(typeId==0){
					login=true;
				}
				Config1.openSongOption(context,currentActivity,songArraylist.get(position),false,false,false,false,login);// Open Song Options 
				// Records the tapped row's index in shared config after the options open.
				Config1.gotoArtist_indexid=position;

				break;
			}
			

			}
			
		}
	};
	/**
	 * Item rows fill the song fields and header rows fill only textView and seeall, so bind code
	 * must read only the fields for its own row type.
	 */
	static class ViewHolder {
		TextView artistName;
		TextView duration;
		TextView songName;
		ImageView playImage_btn;
		ImageView offlineImage_btn;
		ImageView offlineImage_loader;
		ImageView containerImage_btn;
		ImageView image_icon;
		TextView txt_label;
		TextView textView;
		TextView seeall;
		ImageView image_icon1;
		ImageView img_browser,img_browser1;
		RelativeLayout relative_download;
		LinearLayout right_layout;
		TextView txt_play_count;
		TextView txt_favorite_count;
		TextView txt_share_count;
	}

	/**
	 * Adds the fragment on top of the current content in fragmentLeft, unlike changeFragment,
	 * which replaces it; both set Config1.isback after committing.
	 */
	void addFragment(Fragment fragment, Boolean isBackStack) {
		FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		if (isBackStack)
			transaction.addToBackStack(null);
		transaction.add(R.id.fragmentLeft, fragment);
		transaction.commit();
		Config1.isback=true;
	}

	void changeFragment(Fragment fragment, Boolean isBackStack) {
		FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		if (isBackStack)
			transaction.addToBackStack(null);
		transaction.replace(R.id.fragmentLeft, fragment);
		transaction.commit();
		Config1.isback=true;
	}

	/**
	 * Spins the loader one full turn per second around its centre, at a steady speed, until
	 * rotateInvalid clears it.
	 */
	public void rotate(ImageView image_icon){
		Animation a = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
		a.setInterpolator(new LinearInterpolator());
		a.setRepeatCount(Animation.INFINITE);
		a.setDuration(1000);
		image_icon.setAnimation(a);
		image_icon.startAnimation(a);
	}

	public void rotateInvalid(ImageView image_icon){
		image_icon.clearAnimation();
	}
	/**
	 * Redraws only the list from the most recently constructed adapter, and does nothing before
	 * any adapter exists. That list's adapter must be wrapped in a HeaderViewListAdapter for the
	 * cast to succeed.
	 */
	public static class OfflineBroadcast extends BroadcastReceiver {
		public OfflineBroadcast() {
		}

		public void onReceive(Context paramContext, Intent paramIntent) {
			if (listView != null) {
				((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
		}
	}
}
