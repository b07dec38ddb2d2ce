/*
 * Binds a list of song JSON objects to the rows of a ListView and handles the taps on each row's
 * buttons. getView inflates rows once, caches their child views in a ViewHolder, and rebinds text,
 * the favourite icon and the download state on each call. All buttons share one click listener,
 * which finds the row position through ownList and acts on the clicked view's tag. Download state
 * lives in static Config1 fields (isOngoingDownload, offlne_rcode, offlineRcodeArray); after
 * changing them, notifyDataSetChanged makes getView redraw the icons. OfflineBroadcast redraws the
 * list held in the static listView field.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.NewArtistPage;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SaveToDeviceActivity;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSongList extends BaseAdapter
{
	/**
	 * Created on the thread that builds the adapter and handed to the Config1 download and
	 * favourite calls.
	 */
	Handler mHandler = new Handler();
	/**
	 * Zero puts the album title in the artist line and makes the last openSongOption argument
	 * true; any other value shows the artist.
	 */
	private int typeId = 0;
	private FragmentActivity currentActivity;
	/** Songlist including all the information required for each row **/
	public ArrayList<JSONObject> songArraylist;

	/** Layout inflater service **/
	private LayoutInflater mInflater;

	/** context variable **/
	private Context mContext;

	/* This var stores the track name and rcode of the last clicked row */
	String trackid,trakname;

	View vieww;
	/** listView variable, shared with OfflineBroadcast **/
	private static ListView listView;
	/**
	 * Per-instance list used to turn a clicked view back into a row position, unlike the static
	 * field that any later adapter replaces.
	 */
	private ListView ownList;

	/** to format song durations **/
	private Utilities utils;
	
	/**
	 * Chooses which Config1 sequence array, featurestatic or feature, supplies the actions for the
	 * right-hand icon slots.
	 */
	boolean crbt;

	/**
	 * The context must be a FragmentActivity, or the cast below throws ClassCastException. Setting
	 * listView replaces the static field, so the adapter built last decides which list
	 * OfflineBroadcast refreshes. Clicks resolve positions against this adapter's own list.
	 */
	public CustomSongList(Context context,Handler handler, ArrayList<JSONObject> arraylist, ListView listView2, int type,boolean crbt) {
		mInflater = LayoutInflater.from(context);
		this.songArraylist = arraylist;
		mContext = context;
		listView = listView2;
		ownList = listView2;
		currentActivity = (FragmentActivity)context;
		utils = new Utilities();
		this.typeId = type;
		// Getting a second inflater from the application context; rows are inflated with
		// mInflater.
		inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_context = context;
		this.crbt = crbt;
	}
	LayoutInflater inflater;
	Context _context;
	/**
	 * Stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView artistName,duration,songName;
		ImageView playImage_btn,offlineImage_btn,offlineImage_loader,containerImage_btn;
		TextView txt_play_count,txt_favorite_count,txt_share_count;
		LinearLayout linearLayout1,right_layout;
		RelativeLayout relative_download;
	}

	/**
	 * Makes the bar visible, then fades it in over 500 ms while sliding it 7 pixels from the right
	 * into place; true makes both animations share the set's interpolator.
	 */
	public void showConfigurationBar(LinearLayout right_layout) {

		AnimationSet set = new AnimationSet(true);
		// Alpha
		Animation animation1 = null;

		animation1 = new AlphaAnimation(0.0f, 1.0f);
		animation1.setDuration(500);

		set.addAnimation(animation1);

		// Margin

		Animation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 7.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(500);
		set.addAnimation(animation);


		// Set visible before starting so the animation is drawn.
		right_layout.setVisibility(View.VISIBLE);
		right_layout.startAnimation(set);

	}
	@Override
	public int getCount() {
		// A leading "message" entry means there are no songs to show
		if ((songArraylist.size()>0) && songArraylist.get(0).has("message"))
			return 0;
		else
			return songArraylist.size();
	}
	/**
	 * Returns the boxed position rather than the JSON object, so row data must be read from
	 * songArraylist.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final ViewHolder holder;
		// A recycled view without a holder tag is not reused; a fresh row is inflated instead.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// With a null parent the layout params of the row XML root are not applied.
			convertView = mInflater.inflate(R.layout.row_songlist, null);

			holder = new ViewHolder();

			holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);

			holder.duration = (TextView) convertView.findViewById(R.id.duration_id);

			holder.songName = (TextView) convertView.findViewById(R.id.songName_id);

			holder.playImage_btn = (ImageView) convertView.findViewById(R.id.play_btn_id);

			holder.relative_download =  (RelativeLayout) convertView.findViewById(R.id.relative_download);
			// Tag "0" sends download-area taps to case 0 of the listener, which parses the tag as
			// an int.
			holder.relative_download.setTag("0");

			holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);

			holder.offlineImage_loader = (ImageView) convertView.findViewById(R.id.offline_loader_id);

			holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
			// Tag "100" sends taps to the song options case.
			holder.containerImage_btn.setTag("100");

			holder.right_layout = (LinearLayout)convertView.findViewById(R.id.right_layout);
			holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
			holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
			holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);
			holder.linearLayout1 = (LinearLayout)convertView.findViewById(R.id.linearLayout1);
			if(crbt)
			{
				// Only slots 1 and 2 of right_layout get an action. Each sequence entry minus one
				// gives both the icon_array index and the Integer tag the listener switches on; an
				// entry of "4" gives 3, the favourite action.
				for (int i = 1; i <3; i++) {
					int featureId = Integer.parseInt(Config1.seq_arr_for_songOption_featurestatic[i]) - 1;
					ImageView imageView = (ImageView) holder.right_layout.getChildAt(i);
					imageView.setTag(featureId);
					imageView.setImageResource(Config1.icon_array[featureId]);
					imageView.setOnClickListener(mOnPlusClickListener);
				}
			}
			else
			{
			// Same slot setup as above, read from the non-static sequence array.
			for (int i = 1; i <3; i++) {
				int featureId = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
				ImageView imageView = (ImageView) holder.right_layout.getChildAt(i);
				imageView.setTag(featureId);
				imageView.setImageResource(Config1.icon_array[featureId]);
				imageView.setOnClickListener(mOnPlusClickListener);
			}
			}
			// Listeners added on setOnClickListener 
			holder.relative_download.setOnClickListener(mOnPlusClickListener);
			holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);

			convertView.setTag(holder);
		}


		/*******
		 * Code to set arraylist data for ListView
		 ************/
		try {
			// Tags and listeners are set only at inflation, but the favourite icon depends on the
			// row, so every bind redraws whichever slot holds feature 3.
			for (int i = 1; i <3; i++) {

				int iconPos = 0;
				if(crbt)
				{
					iconPos = Integer.parseInt(Config1.seq_arr_for_songOption_featurestatic[i]) - 1;
				}
				else
				{
					iconPos = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
				}
				if(iconPos==3){

					ImageView imageView = (ImageView) holder.right_layout.getChildAt(i);
					// The icon shows as active when this row's rcode is in favRcodeArray.
					if (Config1.favRcodeArray.contains(songArraylist.get(position).optString("rcode"))) {

						imageView.setImageResource(R.drawable.ic_fav_list_active);
					} 
					else {
						imageView.setImageResource(R.drawable.ic_fav_list);
					}


				}

			}

			JSONObject objJsonObject = songArraylist.get(position);

			if(typeId != 0)
				holder.artistName.setText(objJsonObject.optString("artist"));
			else
				holder.artistName.setText(objJsonObject.optString("albumtitle"));

			holder.songName.setText(objJsonObject.optString("title"));

			// The JSON duration is in seconds and the timer expects milliseconds, so 215 becomes
			// 215000; a missing value gives 0.
			int duration = objJsonObject.optInt("duration")*1000;

			holder.duration.setText(utils.milliSecondsToTimer(duration));


			String ongoingRcode = "";
			// getString throws when rcode is absent, so ongoingRcode stays empty and the row falls
			// to the plain download icon.
			try {
				ongoingRcode = objJsonObject.getString("rcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A recycled view may still carry the spinner from another row, so the loader is
			// hidden before the state is chosen.
			holder.offlineImage_loader.setVisibility(View.GONE);
			// Three states, checked in this order: already downloaded shows the success icon with
			// no spinner; this row's rcode matching an ongoing download shows the rotating loader;
			// anything else shows the download icon.
			if (Config1.offlineRcodeArray.contains(ongoingRcode)) {

				holder.offlineImage_loader.setVisibility(View.GONE);

				// clearAnimation stops a rotation left over from the row this view showed before.
				rotateInvalid(holder.offlineImage_loader);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);
			}

			else if(Config1.offlne_rcode.equalsIgnoreCase(ongoingRcode) && (Config1.isOngoingDownload)) {

				holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);

				holder.offlineImage_loader.setVisibility(View.VISIBLE);
				rotate(holder.offlineImage_loader);
			}

			else  {

				holder.offlineImage_loader.setVisibility(View.GONE);
				rotateInvalid(holder.offlineImage_loader);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
			}    



			holder.txt_play_count.setText(objJsonObject.optString("playCount"));
			holder.txt_favorite_count.setText(objJsonObject.optString("favouriteCount"));

			holder.txt_share_count.setText(objJsonObject.optString("shareCount"));


		} catch (Exception e) {
		}
		return convertView;

	}

	/****** OnClickListener ****/
	private OnClickListener mOnPlusClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Every action is refused without a network, and a dismissible alert is shown instead.
			if(Network.HaveNetworkConnection(mContext))
		    {  

				int position = 0;
				// getPositionForView accepts any descendant of a row, so the clicked view's parent
				// can be the icon bar; without ownList the position falls back to 0.
				if(ownList!=null) {

					position = ownList.getPositionForView((View) v.getParent());

				}
				// Cleared first so a failed lookup leaves empty strings rather than the previous
				// row's values.
				trakname = "";
				trackid = "";
				try {
					trakname = songArraylist.get(position).get("title").toString();
					trackid = songArraylist.get(position).get("rcode").toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// Tags are either the strings "0" and "100" set in getView or the Integer feature
				// indexes from Config1, so toString then parseInt handles both.
				switch (Integer.parseInt(v.getTag().toString())) {

				case 0:	  //Offline download
					// A userId of "0" sends the user to the login screen with the offline sign-in
					// message.
					if(Config1.userId.equals("0")) {  //If User not logged-in

						Intent intent = new Intent(mContext,LoginActivity_New.class);
						intent.putExtra("LoginMsg" , mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
						mContext.startActivity(intent);// Login App

						Config1.pushActivityFragmentActivityTrasaction(currentActivity);

					}

					else if(!Config1.isOngoingDownload) {

						if(!Config1.offlineRcodeArray.contains(trackid)) { // If song already not downloaded

							if(Network.HaveNetworkConnection(mContext)) {

								// The flag and rcode are set before the refresh, so the rebind
								// draws the spinner on this row and blocks a second download.
								Config1.isOngoingDownload = true;
								Config1.offlne_rcode = trackid;

								((BaseAdapter) ownList.getAdapter()).notifyDataSetChanged();

								FragmentTransaction fragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();                                    
								// Receives the row's JSON, the handler, the "songlist" source
								// label and a transaction that has not been committed.
								Config1.GetOfflineDownloadStatus(mContext, trackid, songArraylist.get(position), mHandler, "songlist", fragmentTransaction);

							}
							else {
								new AlertBoxUtil().messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
							}

						}

						else {

							final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.confirmationAlert(mContext,"",
									mContext.getResources().getString(R.string.OFFLINE_SONG_EXIST), new OnClickListener(){
										@Override
										public void onClick(View v) {
											alertBoxUtil.release();								
										}
									}
									);
						}

					}

					else {

						// Tapping the downloading row again cancels it: the cancel flag is raised,
						// the shared state is cleared and the refresh restores the download icon.
						// Tapping any other row meanwhile only shows the ongoing-download toast.
						if(trackid.equalsIgnoreCase(Config1.offlne_rcode)) {

							Config1.isDownloadCancelled = true;
							Config1.isOngoingDownload = false;
							Config1.offlne_rcode = "";

							((BaseAdapter) ownList.getAdapter()).notifyDataSetChanged();

							Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();	                                            

						}

						else {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.OFFLINE_ONGOING), Toast.LENGTH_LONG).show();  
						}

					} 
					break;

				case 1:
					// Cases 1 and 4 both open the share options and differ only in the final
					// boolean.
					Config1.openShareOption(mContext, currentActivity,"", trackid, trakname,true);
					break;

				case 2:	  //Save to Device
					if(Network.HaveNetworkConnection(mContext)) {
						Intent save_to_device = new Intent(mContext,
								SaveToDeviceActivity.class);
						save_to_device.putExtra("SongData", songArraylist.get(position).toString());
						currentActivity.startActivity(save_to_device);
					}
					else {
						new AlertBoxUtil().messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
					}
					break;

				case 3://Add to favourite
					// Feature 3 is only ever bound to one of the ImageView slots, and the button
					// is passed on so favAction can change its icon.
					ImageView btn = (ImageView)v;
					Config1.favAction(false, mContext, currentActivity, trackid, trakname, btn, mHandler,true);
					break;

				case 4:
					Config1.openShareOption(mContext, currentActivity,"", trackid, trakname,false);
					break;

				case 5: // Song CRBT
					Config1.openCRBT(mContext, currentActivity, songArraylist.get(position).toString());
					break;

				case 6: // Video
					try {
						// Without a videoId, get throws and no video is opened.
						Config1.openVideo(mContext, currentActivity, songArraylist.get(position).get("videoId").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case 7: // Artist page
					if(Network.HaveNetworkConnection(mContext)) {
						NewArtistPage artistPage = new NewArtistPage();
						Bundle bundle = new Bundle();

						try {
							// If a key is missing, the keys after it are skipped but the artist
							// page still opens with a partial bundle.
							bundle.putString("RID", songArraylist.get(position).getString("artistid"));
							bundle.putString("Name", songArraylist.get(position).getString("artist"));
							bundle.putString("ITEM_URL", songArraylist.get(position).getString("image"));
							bundle.putString("TYPE", "2");
						} catch (JSONException e) {

							e.printStackTrace();
						}
						artistPage.setArguments(bundle);

						// The artist page replaces fragmentLeft and is added to the back stack, so
						// Back returns to the song list; Config1.isback is set before the commit.
						FragmentTransaction fragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.fragmentLeft, artistPage);
						Config1.isback = true;
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();

					}
					break;

				case 100: // Song options

					// The last argument is true when typeId is zero; the tapped position is also
					// stored in Config1.gotoArtist_indexid.
					Config1.openSongOption(mContext, currentActivity, songArraylist.get(position),false,false,false,false,typeId==0);
					Config1.gotoArtist_indexid = position;         
					break;

				default:
					break;
				}

			}else{

				// Shown when the network check at the top of onClick fails.
				final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
				alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message),new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertBoxObj.release();

					}
				});
			}

		}
	};


	/**
	 * Spins the view a full turn each second about its centre at constant speed, repeating until
	 * cleared.
	 */
	public void rotate(ImageView imageView) {

		RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(1000);
		imageView.setAnimation(animation);
		imageView.startAnimation(animation);
	}


	public void rotateInvalid(ImageView imageView) {

		imageView.clearAnimation();
	}

	/**
	 * Being static, the receiver has no adapter instance, so it uses the static listView, which
	 * holds the list from the most recently built adapter. The null check skips broadcasts that
	 * arrive before any adapter exists.
	 */
	public static class OfflineBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if(listView!=null)
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

}
