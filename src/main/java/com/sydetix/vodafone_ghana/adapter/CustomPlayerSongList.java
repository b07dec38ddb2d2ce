/*
 * Backs a list of songs, each held as a map of string fields, and draws each one as a row in the
 * player's song list. The row shows its title, album title, duration, counts, download state and
 * favourite state. Taps on a row's buttons go to one shared listener, which uses the tapped view's
 * integer tag to pick an action. That listener and the static broadcast receiver both reach the
 * list through the static listFavourite field set by the constructor, so only the most recently
 * built adapter's list is refreshed. Download progress is tracked in shared Config1 flags, which
 * getView reads and the listener writes.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.PlayerActivity;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SaveToDeviceActivity;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPlayerSongList extends BaseAdapter {

    /**
     * Static so that OfflineBroadcastPlayer, which has no adapter instance, can refresh the list.
     * Each new adapter overwrites it.
     */
    private static ListView listFavourite;
    public ArrayList<HashMap<String, String>> songArraylist;
    public ArrayList<JSONObject> searchResult;
    ArrayList<HashMap<String, String>> saveOfflineResult = new ArrayList<HashMap<String, String>>();
    String trackid;
    String trakname;
    public int index = -1;
    LinearLayout linearLayout;
    Handler mHandler = new Handler();
    boolean isPlayButAnimated = false;
    View.OnClickListener deleteOnclickListener;

    /**
     * Icon order matches the action numbers in mOnPlusClickListener's switch: index 0 is offline
     * download, 3 is favourite, 6 is video, and so on. A tag derived from the feature sequence
     * indexes both this array and the switch.
     */
    int[] icon_array = {R.drawable.download, R.drawable.ic_share_whatsapp_list, R.drawable.ic_save_to_device,
            R.drawable.ic_fav_list, R.drawable.ic_share_list, R.drawable.ic_crbt_list,
            R.drawable.ic_video};
    private LayoutInflater mInflater;
    private Utilities utils;
    private FragmentActivity currentActivity;
    private Context mContext;

    /**
     * The list and view passed here are kept by reference, not copied, so changes the caller makes
     * to the song list show on the next getCount or getView. The Handler parameter is not stored
     * in the field of the same name.
     */
    public CustomPlayerSongList(final FragmentActivity currentActivity, final Context context,
            Handler mHandler, ArrayList<HashMap<String, String>> songArraylist_Record,
            ListView listFavourite_record, View.OnClickListener deleteOnclickListener) {
        mInflater = LayoutInflater.from(context);
        this.songArraylist = songArraylist_Record;
        listFavourite = listFavourite_record;
        this.currentActivity = currentActivity;
        utils = new Utilities();
        this.mContext = context;
        this.deleteOnclickListener = deleteOnclickListener;
    }

    @Override
    public int getCount() {
        return songArraylist.size();
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is treated as new, so a foreign view is never cast
        // to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.row_songlist, null);

            holder = new ViewHolder();
            holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
            holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
            holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
            holder.playImage_btn = (ImageView) convertView.findViewById(R.id.play_btn_id);
            holder.relative_download = (RelativeLayout) convertView
                    .findViewById(R.id.relative_download);
            // The tag "0" sends taps on the download area to the offline-download case of the
            // click switch.
            holder.relative_download.setTag("0");
            holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);
            holder.offlineImage_loader = (ImageView) convertView
                    .findViewById(R.id.offline_loader_id);
            holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
            // The tag "100" sends taps on the container button to the song options case, outside
            // the 0 to 6 icon range.
            holder.containerImage_btn.setTag("100");
            holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            holder.player_row_rel = (RelativeLayout) convertView.findViewById(R.id.player_row_rel);
            holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
            holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
            holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);
            // Only child slots 1 and 2 of right_layout are configured. Each slot's action comes
            // from the configured sequence, which is stored 1-based: an entry of "4" gives tag 3,
            // the favourite action and its icon.
            for (int i = 1; i < 3; i++) {

                // Integer.parseInt throws on a non-numeric sequence entry, and an entry outside 1
                // to 7 overruns icon_array. Neither case is caught here.
                int tagNo = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
                ImageView imageView = (ImageView) holder.right_layout.getChildAt(i);
                imageView.setTag(tagNo);
                imageView.setImageResource(icon_array[tagNo]);
                imageView.setOnClickListener(mOnPlusClickListener);
            }
            holder.relative_download.setOnClickListener(mOnPlusClickListener);
            holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // check and set favourite icon
        try {
            // Recomputes the slot tags rather than reading them back from the views, and repaints
            // only a slot whose action is favourite (tag 3). Its icon is then set in both
            // branches, so a recycled row cannot keep another song's active state.
            for (int i = 1; i < 3; i++) {
                int tagNo = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
                if (tagNo == 3) {
                    ImageView imageView = (ImageView) holder.right_layout.getChildAt(i);
                    if (Config1.favRcodeArray.contains(songArraylist.get(position).get("rcode"))) {
                        imageView.setImageResource(R.drawable.ic_fav_list_active);
                    } else {
                        imageView.setImageResource(R.drawable.ic_fav_list);
                    }
                }
            }
            
			holder.artistName.setText(songArraylist.get(position).get("albumtitle"));
            holder.songName.setText(songArraylist.get(position).get("title"));

            String duration = songArraylist.get(position).get("duration");
            // Duration is stored in seconds, and the timer takes milliseconds: "215" becomes
            // 215000. A missing or non-numeric value leaves the duration blank.
            try {
                int duration_int = Integer.parseInt(duration) * 1000;
                holder.duration.setText(utils.milliSecondsToTimer(duration_int));
            } catch (NumberFormatException e) {
                holder.duration.setText("");
            }
            // Left empty when the map has no rcode, which then matches neither offlineRcodeArray
            // nor offlne_rcode unless those hold an empty value.
            String rcode = "";

            JSONObject jsonObject = null;
            try {
                // The map is wrapped as JSON so its fields can be read with getString. Any
                // exception from here to the end of the block, such as a missing count key, drops
                // to the outer catch, so the row keeps whatever was already set on it.
                jsonObject = new JSONObject(songArraylist.get(position));
                rcode = jsonObject.getString("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.txt_play_count.setText(jsonObject.getString("playCount"));
            holder.txt_favorite_count.setText(jsonObject.getString("favouriteCount"));
            holder.txt_share_count.setText(jsonObject.getString("shareCount"));

            // The download indicator has three states. If the song is already saved, the loader is
            // hidden and a done icon is shown. If it is the song being downloaded right now, a
            // spinning loader is shown. Otherwise the plain download icon is shown. The animation
            // is cleared in the non-loading states because a recycled row may still be spinning.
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

            // search selected Postion
            if (Config1.selectedPos == position) {
                holder.playImage_btn.setBackgroundResource(R.drawable.play_active);
            } else {
                holder.player_row_rel.setBackgroundResource(R.drawable.new_song_list_row);
                holder.playImage_btn.setBackgroundResource(R.drawable.ic_play);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return convertView;
    }

    /*** Rotating the progress **/
    public void rotate(final ImageView progress) {
        // Pivots at half the view's own width and height, so the image spins about its centre.
        // With a linear interpolator and infinite repeats it makes one full turn every 1000 ms
        // until cleared.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);

        // Start animating the image
        progress.setAnimation(anim);
        progress.startAnimation(anim);
    }

    /*** Stops the progress rotation **/
    public void rotateInvalid(final ImageView progress) {
        progress.clearAnimation();
    }

    /**
     * Refreshes the list on any broadcast it is registered for, so getView rereads the shared
     * download flags. It does nothing when no adapter has set the static list yet.
     */
    public static class OfflineBroadcastPlayer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listFavourite != null) {
                ((BaseAdapter) listFavourite.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /*** Menu button click event **/
    private View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
        // Finds the song through the list position of the tapped view's parent and keeps its title
        // and rcode in fields for the share and favourite calls. Tags are set either as Integers
        // or as the strings "0" and "100", and toString followed by parseInt handles both forms.
        public void onClick(View v) {
            int currentPos = listFavourite.getPositionForView((View) v.getParent());
            trakname = songArraylist.get(currentPos).get("title").toString();
            trackid = songArraylist.get(currentPos).get("rcode").toString();
            int tag = Integer.parseInt(v.getTag().toString());
            switch (tag) {
                case 0:
                    // offline
                    if (Config1.userId.equals("0")) {
                        Intent intent = new Intent(mContext, LoginActivity_New.class);
                        intent.putExtra("LoginMsg",
                                mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
                        mContext.startActivity(intent);
                        Config1.pushActivityFragmentActivityTrasaction(currentActivity);
                    } else if (!Config1.isOngoingDownload) {

                        /*** Checking offline rcode exist or not */
                        String offlineRcode = "";
                        // If the JSON read fails, offlineRcode stays empty, and the download goes
                        // ahead with that empty value.
                        try {
                            offlineRcode = new JSONObject(songArraylist.get(currentPos)).getString("rcode");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        if (!Config1.offlineRcodeArray.contains(offlineRcode)) {
                            if (Network.HaveNetworkConnection(mContext)) {

                                // The flags are set and the list refreshed before the download
                                // request is made. That way this row shows its spinner at once,
                                // and any further tap on a download button reaches the
                                // cancel-or-busy branch instead of starting a second download.
                                Config1.isOngoingDownload = true;
                                Config1.offlne_rcode = offlineRcode;
                                ((BaseAdapter) listFavourite.getAdapter()).notifyDataSetChanged();
                                JSONObject songData = new JSONObject(songArraylist.get(currentPos));
                                FragmentTransaction fragmentTransaction = currentActivity.getSupportFragmentManager().beginTransaction();
                                // Passes a "player" marker and a fresh fragment transaction along
                                // with the song's JSON. The outcome of the download is handled
                                // inside Config1 through mHandler.
                                Config1.GetOfflineDownloadStatus(mContext, offlineRcode, songData, mHandler, "player", fragmentTransaction);
                            } else {
                                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                alertBoxUtil.messageAlert(mContext, mContext.getResources()
                                        .getString(R.string.network_title), mContext
                                        .getResources().getString(R.string.network_message));
                            }
                        } else {
                            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            alertBoxUtil.confirmationAlert(mContext, "", mContext.getResources().getString(R.string.OFFLINE_SONG_EXIST), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    } else {

                        // Only one download runs at a time. Tapping the downloading song's button
                        // cancels it by clearing the shared flags, while tapping any other song's
                        // button only shows a busy message.
                        HashMap<String, String> map = new HashMap<String, String>();
                        String offlineRcode = songArraylist.get(currentPos).get("rcode");
                        if (offlineRcode.equalsIgnoreCase(Config1.offlne_rcode)) {
                            // isDownloadCancelled is raised as well as clearing isOngoingDownload.
                            // Clearing offlne_rcode stops this row from matching the loading state
                            // on the refresh that follows.
                            Config1.isDownloadCancelled = true;
                            Config1.isOngoingDownload = false;
                            Config1.offlne_rcode = "";
                            ((BaseAdapter) listFavourite.getAdapter()).notifyDataSetChanged();
                            Toast.makeText(mContext,
                                    mContext.getResources().getString(R.string.OFFLINE_CANCEL),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext,
                                    mContext.getResources().getString(R.string.OFFLINE_ONGOING),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 1:
                    // Share
                    Config1.openShareOption(mContext, currentActivity, "", trackid, trakname, true);
                    break;
                case 2:
                    // Save To Device
                    if (Network.HaveNetworkConnection(mContext)) {
                        Intent saveToDeviceIntent = new Intent(mContext, SaveToDeviceActivity.class);
                        JSONObject songData = new JSONObject(songArraylist.get(currentPos));
                        saveToDeviceIntent.putExtra("SongData", songData.toString());
                        currentActivity.startActivity(saveToDeviceIntent);
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.messageAlert(mContext, mContext.getResources()
                                .getString(R.string.network_title), mContext.getResources()
                                .getString(R.string.network_message));
                    }
                    break;
                case 3:
                    //Fav
                    ImageView imageView = (ImageView) v;

                    /** Toggle the song as favourite */
                    Config1.favAction(false, mContext, currentActivity,
                            trackid, trakname, imageView, mHandler, true);
                    break;
                case 4:
                    //Share Without Download
                    Config1.openShareOption(mContext, currentActivity, "", trackid, trakname, false);
                    break;
                case 5:
                    //Set CRBT
                    JSONObject alc_json = new JSONObject(songArraylist.get(currentPos));
                    Config1.openCRBT(mContext, currentActivity, alc_json.toString());
                    break;
                case 6:
                    //Set video
                    Config1.openVideo(mContext, currentActivity,
                            songArraylist.get(currentPos).get("videoId").toString());
                    break;
                case 100:
                    // Container
                    if (!Config1.isOffline) {
                        // The position is stored in a static field of PlayerActivity before the
                        // options open, so a later delete from that screen knows which row to
                        // remove.
                        PlayerActivity.deleteSongPosition = currentPos;
                        JSONObject songData = new JSONObject(songArraylist.get(currentPos));
                        Config1.openSongOption(mContext, currentActivity, songData,
                                true, true, false, false, true);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows or hides the given layout together with the player controls
     */
    void addShowHideListener(final RelativeLayout fragment, RelativeLayout largeFragment) {
        // When Config1.isOffline is set, nothing changes, and no transaction is begun or
        // committed.
        if (!Config1.isOffline) {
            final FragmentTransaction transaction = currentActivity.getSupportFragmentManager().beginTransaction();
            // Showing the given layout hides the player's top bar, bottom bar and horizontal
            // scroller, and hiding it brings all three back. The largeFragment argument is not
            // read.
            if (fragment.getVisibility() == View.GONE) {
                fragment.setVisibility(View.VISIBLE);
                Config1.player_bottom_layout.setVisibility(View.GONE);
                Config1.player_top_layout.setVisibility(View.GONE);
                Config1.horizontalScrollView_player.setVisibility(View.GONE);
            } else {
                fragment.setVisibility(View.GONE);

                // Only the hide branch sets a close transition. The transaction is committed in
                // both branches even though no fragment operations are added to it.
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                Config1.player_bottom_layout.setVisibility(View.VISIBLE);
                Config1.player_bottom_layout.setBackgroundResource(R.color.background);
                Config1.player_top_layout.setVisibility(View.VISIBLE);
                Config1.horizontalScrollView_player.setVisibility(View.VISIBLE);
            }
            transaction.commit();
        }
    }

    /**
     * Caches the row's child views once per inflated row, so recycled rows skip findViewById. It
     * is stored as the row view's tag.
     */
    static class ViewHolder {
        TextView artistName, duration, songName, txt_play_count, txt_favorite_count, txt_share_count;
        ImageView containerImage_btn, playImage_btn, offlineImage_btn, offlineImage_loader;
        RelativeLayout relative_download, player_row_rel;
        LinearLayout right_layout;
    }

}
