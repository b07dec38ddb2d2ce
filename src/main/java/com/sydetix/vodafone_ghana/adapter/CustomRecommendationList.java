/*
 * Binds a list of song JSON objects into ListView rows. Each row shows the title, the artist or
 * album title, a formatted duration, play, favourite and share counts, and an offline-download
 * indicator. getView inflates row_songlist only when it has no view to reuse, caches the widgets
 * in a ViewHolder, and wires the option icons, the download area and the container button to one
 * shared listener. That listener finds the row's position from the list and switches on the
 * integer tag of the clicked view. Download state lives in static Config1 fields that the listener
 * changes before calling notifyDataSetChanged, so getView then redraws the spinner or the finished
 * icon.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SaveToDeviceActivity;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRecommendationList extends BaseAdapter {

	/**
	 * Static and overwritten by every constructor, so the broadcast receiver below refreshes only
	 * the list given to the most recently built adapter.
	 */
	private static ListView listRecommendation;
	/**
	 * Per-instance list, used to map a clicked view back to its row position and to refresh rows
	 * after the download state changes.
	 */
	private ListView ownList;
	private LayoutInflater mInflater;
	public ArrayList<JSONObject> songArraylist;
	private Context mContext;
	private FragmentActivity currentActivity;
	private Utilities utils;
	Handler mHandler = new Handler();
	LinearLayout linearLayout;
	/**
	 * A value of 0 puts the album title in the artist slot; any other value shows the artist.
	 */
	private int typeId = 0;
	boolean isPlayButAnimated = false;


	/**
	 * The context is cast to FragmentActivity, so passing any other kind of Context throws a
	 * ClassCastException here.
	 */
	public CustomRecommendationList(Context context,
			Handler handler,
			ArrayList<JSONObject> songArraylistRecord,
			ListView listFavourite1,
			int typeId) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		songArraylist = songArraylistRecord;
		mContext = context;
		listRecommendation = listFavourite1;
		ownList = listFavourite1;
		currentActivity = (FragmentActivity) context;
		utils = new Utilities();
		this.typeId=typeId;
	}

	/**
	 * Makes the layout visible and plays a 500 ms fade-in together with a slide from 7 pixels
	 * right to its resting place; the true argument makes both animations share one interpolator.
	 */
	public void showConfigurationBar(LinearLayout linearLayout) {

		AnimationSet animSet = new AnimationSet(true);

		final AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
		animation1.setDuration(500);
		animSet.addAnimation(animation1);

		final TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 7.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		animation.setDuration(500);
		animSet.addAnimation(animation);

		linearLayout.setVisibility(View.VISIBLE);
		linearLayout.startAnimation(animSet);
	}

	@Override
	public int getCount() {
		// A first entry carrying "message" means there are no songs to show
		if (songArraylist.size() > 0
				&& songArraylist.get(0).has(
				"message")) {
			return 0;
		} else {
			// For example, a list like [{"message":...}] yields 0 rows, while three song objects
			// yield 3.
			return songArraylist.size();
		}
	}

	/**
	 * Returns the position itself rather than the JSON object, so callers that want the data must
	 * index songArraylist.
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
	public View getView(final int position, View convertView,
						final ViewGroup parent) {

		View hView = convertView;
		ViewHolder holder = null;
		// A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row is
		// inflated.
		if (convertView == null||convertView.getTag()==null) {
			holder = new ViewHolder();
			// Inflate the view only when it cannot be reused
			hView = mInflater.inflate(R.layout.row_songlist, null);
			// Get the UI widgets.
			holder.artistName = (TextView) hView.findViewById(R.id.artistName_id);
			holder.duration = (TextView) hView.findViewById(R.id.duration_id);
			holder.songName = (TextView) hView.findViewById(R.id.songName_id);
			holder.playImage_btn = (ImageView) hView.findViewById(R.id.play_btn_id);

			holder.relative_download = (RelativeLayout) hView.findViewById(R.id.relative_download);
			// The "0" tag makes the listener's parseInt select case 0, the download and cancel
			// logic.
			holder.relative_download.setTag("0");
			holder.offlineImage_btn = (ImageView) hView.findViewById(R.id.offline_btn_id);
			holder.offlineImage_loader = (ImageView) hView.findViewById(R.id.offline_loader_id);

			holder.containerImage_btn = (ImageView) hView.findViewById(R.id.container_btn_id);
			// The "100" tag routes the container button to case 100, the song options.
			holder.containerImage_btn.setTag("100");
			holder.right_layout = (LinearLayout) hView.findViewById(R.id.right_layout);

			holder.txt_play_count = (TextView) hView.findViewById(R.id.txt_play_count);
			holder.txt_favorite_count = (TextView) hView.findViewById(R.id.txt_favorite_count);
			holder.txt_share_count = (TextView) hView.findViewById(R.id.txt_share_count);

			// Each option icon is tagged with its feature index, which the click listener switches on
			for (int i = 1; i < 3; i++) {
				// Converts a 1-based config entry to a 0-based feature index; for example "4"
				// gives tag 3, which selects icon_array[3] and listener case 3. Only children 1
				// and 2 of right_layout are set up here.
				int tag=(Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) -1);
				ImageView image_view = (ImageView) holder.right_layout.getChildAt(i);
				image_view.setTag(tag);
				image_view.setImageResource(Config1.icon_array[tag]);
				image_view.setOnClickListener(mOnPlusClickListener);
			}
			holder.relative_download.setOnClickListener(mOnPlusClickListener);
			holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
			hView.setTag(holder);
		}else{
			holder = (ViewHolder) hView.getTag();
		}
		// A missing song field shows blank; any other exception stops binding at that point, and
		// the row is still returned with whatever was already set.
		try {
			for (int i = 1; i < 3; i++) {
				// Only an icon whose feature index is 3 is switched between the active and plain
				// favourite image, based on whether the song's rcode is in favRcodeArray. This
				// runs on every bind because a recycled row still shows the previous song's icon.
				if (Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) -1== 3) {
					ImageView img = (ImageView) holder.right_layout.getChildAt(i);
				if (Config1.favRcodeArray.contains(songArraylist.get(position).getString("rcode"))) {
						img.setImageResource(R.drawable.ic_fav_list_active);
					} else {
					    img.setImageResource(R.drawable.ic_fav_list);

					}
				}
			}

			JSONObject data = songArraylist.get(position);

			if (typeId!=0) {
				holder.artistName.setText(data.optString("artist"));
			} else {
				holder.artistName.setText(data.optString("albumtitle"));
			}
			holder.songName.setText(data.optString("title"));

			// Duration is given in seconds; for example, 215 becomes 215000 ms before formatting,
			// and a missing value gives 0.
			int timeInMilliseconds = data.optInt("duration") * 1000;

			holder.duration.setText(utils.milliSecondsToTimer(timeInMilliseconds));
			String rcode="";

			try {
				rcode =data.getString("rcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// There are three states. A song already saved offline shows the finished icon. The
			// song currently downloading shows a rotating spinner. Any other song shows the plain
			// download icon. The animation is cleared in the non-downloading cases because a
			// recycled row may still be spinning for another song.
			holder.offlineImage_loader.setVisibility(View.GONE);
			if(Config1.offlineRcodeArray.contains(rcode)) {
				holder.offlineImage_loader.setVisibility(View.GONE);
				rotateInvalid(holder.offlineImage_loader);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);
			}
			else if(Config1.offlne_rcode.equalsIgnoreCase(rcode)&&Config1.isOngoingDownload){
				holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
				holder.offlineImage_loader.setVisibility(View.VISIBLE);
				rotate(holder.offlineImage_loader);
			}
			else{
				holder.offlineImage_loader.setVisibility(View.GONE);
				rotateInvalid(holder.offlineImage_loader);
				holder.offlineImage_btn.setBackgroundResource(R.drawable.download);
			}

			holder.txt_play_count.setText(data.optString("playCount"));
			holder.txt_favorite_count.setText(data.optString("favouriteCount"));
			holder.txt_share_count.setText(data.optString("shareCount"));


		} catch (Exception e) {
		}
		return hView;
	}

	static class ViewHolder {
		TextView artistName, duration, songName,txt_play_count,txt_favorite_count,txt_share_count;
		ImageView playImage_btn, offlineImage_btn,offlineImage_loader ,containerImage_btn;
		LinearLayout right_layout;
		RelativeLayout relative_download;
	}

	/**
	 * The parent of the clicked view is handed to getPositionForView, which locates the row
	 * holding it, so the listener can look up that row's song.
	 */
	private View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			String songTitle = "";
			String rcode="";
			int childPosition = ownList.getPositionForView((View) v
					.getParent());

			// If a lookup fails, the title or rcode stays an empty string and the switch below
			// still runs.
			try {
				songTitle = songArraylist.get(childPosition)
						.get("title").toString();
				rcode = songArraylist.get(childPosition)
						.get("rcode").toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}

			int tag=Integer.parseInt(v.getTag().toString());
			switch (tag) {
				case 0:
						// A userId of "0" sends the user to the login screen with the offline
						// sign-in message instead of downloading.
						if (Config1.userId.equals("0")) {
							Intent intent = new Intent(mContext, LoginActivity_New.class);
							intent.putExtra("LoginMsg",mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
							mContext.startActivity(intent);
							Config1.pushActivityFragmentActivityTrasaction(currentActivity);
						} else {
							// Only one download runs at a time. A new one starts only if no
							// download is running, the song is not already offline, and a network
							// is available. The flags are set before the refresh so that the row
							// shows the spinner at once.
							if (!Config1.isOngoingDownload) {
								if (!Config1.offlineRcodeArray.contains(rcode)) {
									if (Network.HaveNetworkConnection(mContext)) {
										Config1.isOngoingDownload = true;
										Config1.offlne_rcode = rcode;
										((BaseAdapter) ownList.getAdapter()).notifyDataSetChanged();
										FragmentTransaction frgTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
										Config1.GetOfflineDownloadStatus(mContext,rcode,songArraylist.get(childPosition),mHandler,"recomendlist",frgTransaction);
									} else {
										new AlertBoxUtil().messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));
									}
								} else {
									// For a song that is already offline, this confirmation
									// alert's button only releases the alert.
									AlertBoxUtil obj = new AlertBoxUtil();
									obj.confirmationAlert(
											mContext,
											"",
											mContext.getResources().getString(
													R.string.OFFLINE_SONG_EXIST),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													obj.release();
												}
											});
								}
							} else {
								// Tapping the song that is downloading cancels it and clears the
								// shared state before refreshing; tapping any other song only
								// shows the ongoing-download toast.
								if (rcode.equalsIgnoreCase(Config1.offlne_rcode)) {
									Config1.isDownloadCancelled = true;
									Config1.isOngoingDownload = false;
									Config1.offlne_rcode = "";
									((BaseAdapter) ownList.getAdapter()).notifyDataSetChanged();
									Toast.makeText(
											mContext,
											mContext.getResources().getString(
													R.string.OFFLINE_CANCEL),
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(
											mContext,
											mContext.getResources().getString(
													R.string.OFFLINE_ONGOING),
											Toast.LENGTH_LONG).show();
								}
							}
						}
					break;
				case 1:
					// Cases 1 and 4 both open sharing; they differ only in the final boolean
					// argument.
					Config1.openShareOption(mContext, currentActivity, "", rcode, songTitle, true);
					break;
				case 2:
						// Opening SaveToDeviceActivity requires a network connection; the whole
						// song object is passed as a JSON string extra.
						if(Network.HaveNetworkConnection(mContext)) {
							Intent intent = new Intent(mContext, SaveToDeviceActivity.class);
							intent.putExtra("SongData", songArraylist.get(childPosition).toString());
							currentActivity.startActivity(intent);
						}else{
							new AlertBoxUtil().messageAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message));

					}
					break;
				case 3:
					ImageView img = (ImageView) v;
					// The clicked image is passed along so favAction can update this icon
					// directly.
					Config1.favAction(false, mContext, currentActivity, rcode, songTitle, img, mHandler, true);
					break;
				case 4:
					Config1.openShareOption(mContext, currentActivity, "", rcode, songTitle, false);
					break;
				case 5:
					Config1.openCRBT(mContext, currentActivity,songArraylist.get(childPosition).toString());
					break;
				case 6:
					try {
						// A song without "videoId" only logs the exception, and nothing opens.
						Config1.openVideo(mContext, currentActivity,songArraylist.get(childPosition).get("videoId").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 100:
					Config1.openSongOption(mContext, currentActivity, songArraylist.get(childPosition), false, false, false, false, true);
					break;
			}

		}
	};


	/**
	 * Instantiated through its no-argument constructor and reaches the list only through the
	 * static field; the null check covers the case where no adapter has been built yet.
	 */
	public static class OfflineBroadcastRecoomendation extends BroadcastReceiver {

		public OfflineBroadcastRecoomendation() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (listRecommendation != null) {
				((BaseAdapter) listRecommendation.getAdapter())
						.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Spins the view one full turn per 1000 ms around its centre at constant speed, repeating
	 * until rotateInvalid clears it.
	 */
	public void rotate(ImageView imageView) {
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		imageView.setAnimation(anim);
		imageView.startAnimation(anim);
	}

	public void rotateInvalid(ImageView imageView) {
		imageView.clearAnimation();
	}
}
