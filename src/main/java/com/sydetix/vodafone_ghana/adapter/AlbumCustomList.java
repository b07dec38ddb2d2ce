/*
 * AlbumCustomList is a list adapter that lays out album JSON objects two per row, showing each
 * album's title and cover image. Each tile and its buttons carry the album's index in
 * songArraylist as a view tag. The shared click listeners read that tag when tapped to find the
 * album. Tapping a tile opens a SongListFragment for the album when the network is up, and shows
 * an alert otherwise. The play-all button starts SongPlay.GetSongList directly. The three-dot
 * button opens the dialog built by longPressTilesList, which offers play, add to queue and share.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SongListFragment;
import com.sydetix.vodafone_ghana.SongPlay;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumCustomList extends BaseAdapter {

	/**
	 * The constructor casts this same context to FragmentActivity, so the adapter must be created
	 * with a FragmentActivity or it throws ClassCastException.
	 */
	private Context mContext;
	
	private FragmentActivity mActivity;
	/**
	 * Search text that is added to the analytics label when an album tile is clicked.
	 */
	String toSearch = "";
	private LayoutInflater mInflater;
	/**
	 * Album records read by key: "albumtitle", "albumid" and "image".
	 */
	public ArrayList<JSONObject> songArraylist;
	public ImageLoader imageLoader;
	
	/**
	 * Albums per row; getCount and getView both turn a row number into album indexes with it.
	 */
	int colCount = 2;

	/**
	 * The shared ImageLoader is initialised through Config1 before getInstance is called, so
	 * displayImage in getView has a configured loader.
	 */
	public AlbumCustomList(Context context, Handler mHandler, ArrayList<JSONObject> songArraylistRecord, ListView listFavourite1, String _toSearh) {

		mInflater = LayoutInflater.from(context);
		songArraylist = songArraylistRecord;
		mContext = context;
		toSearch = _toSearh;
		mActivity = (FragmentActivity)mContext;
		Config1.IntializeImageLoaderInstance(mContext);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// two albums per row
		return songArraylist.size() % colCount !=0 ? songArraylist.size()/colCount+1 : songArraylist.size()/colCount;
	}

	/**
	 * Returns the row number, not an album; callers needing an album must index songArraylist
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row n shows album 2n on the left and album 2n + 1 on the right, so row 2 shows albums 4 and
	 * 5.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A recycled row reuses its holder. Listeners are attached only when a row is inflated,
		// because they read each view's tag at click time, and the tags are rewritten below on
		// every bind.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.search_row, null);
			holder = new ViewHolder();

			holder.txt_name1 = (TextView) convertView.findViewById(R.id.name_id);
			holder.txt_name2 = (TextView) convertView.findViewById(R.id.name_id2);
			holder.playlistImage1 = (ImageView) convertView.findViewById(R.id.leftImage);
			holder.playlistImage2 = (ImageView) convertView.findViewById(R.id.rightImage);
			holder.baseLayout1 = (RelativeLayout) convertView.findViewById(R.id.leftitem_id);
			holder.baseLayout2 = (RelativeLayout) convertView.findViewById(R.id.rightitem_id);
			holder.playall1 = (ImageView) convertView.findViewById(R.id.leftImage_playall);
			holder.playall2 = (ImageView) convertView.findViewById(R.id.rightImage_playall);
			holder.right_playall_addtoQueue = (ImageView) convertView.findViewById(R.id.rightImage_addtoqueue);
			holder.left_playall_addtoQueue = (ImageView) convertView.findViewById(R.id.leftImage_addtoqueue);
			// Both tiles take their size from Config1.width and Config1.height, so the layout
			// depends on those values being set before rows are drawn.
			holder.baseLayout1.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));
			holder.baseLayout2.setLayoutParams(new LinearLayout.LayoutParams(Config1.width, Config1.height));

			holder.baseLayout1.setOnClickListener(mOnPlusClickListener);
			holder.baseLayout2.setOnClickListener(mOnPlusClickListener);

			holder.baseLayout1.setOnTouchListener(mChangeAlphaListener);
			holder.baseLayout2.setOnTouchListener(mChangeAlphaListener);

			holder.playall1.setOnClickListener(mOnPlayAllClickListener);
			holder.playall2.setOnClickListener(mOnPlayAllClickListener);
			
			holder.right_playall_addtoQueue.setOnClickListener(threedotclickListener);
			holder.left_playall_addtoQueue.setOnClickListener(threedotclickListener);
			
			convertView.setTag(holder);
		}
	
		// A missing "albumtitle" throws JSONException and ends binding of this row at that point.
		try{
			if (songArraylist.size() > position * colCount) {
				
				holder.baseLayout1.setVisibility(View.VISIBLE);
				holder.baseLayout1.setTag(position * colCount);
				holder.txt_name1.setText(songArraylist.get(position * colCount).getString("albumtitle"));
				holder.playall1.setTag(position * colCount);
				holder.left_playall_addtoQueue.setTag(position * colCount);
				// Height is set to Config1.width as well, which makes the cover square.
				holder.playlistImage1.getLayoutParams().width = Config1.width;
				holder.playlistImage1.getLayoutParams().height = Config1.width;
				
				try {
					// The placeholder is set before the load so a recycled row does not keep
					// showing the previous album's cover while the new image loads.
					holder.playlistImage1.setImageResource(R.drawable.no_album);
					String url_ =  songArraylist.get(position * colCount).getString("image");;
					imageLoader.displayImage(url_, holder.playlistImage1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			}
	
			// Only the right tile can be empty, on the last row of an odd-sized list.
			if (songArraylist.size() > position * colCount + 1) {
				holder.baseLayout2.setVisibility(View.VISIBLE);
				holder.baseLayout2.setTag(position * colCount + 1);
				
				holder.playall2.setTag(position * colCount + 1 );
				holder.right_playall_addtoQueue.setTag(position * colCount + 1 );
				
				holder.txt_name2.setText(songArraylist.get(position * colCount + 1).getString("albumtitle"));
				
				holder.playlistImage2.getLayoutParams().width = Config1.width;
				holder.playlistImage2.getLayoutParams().height = Config1.width;
				
				try {
					holder.playlistImage2.setImageResource(R.drawable.no_album);
					String url_ =  songArraylist.get(position * colCount + 1).getString("image");;
					imageLoader.displayImage(url_, holder.playlistImage2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space, so the left tile stays
				// the same width as on the other rows.
				holder.baseLayout2.setVisibility(View.INVISIBLE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Dims a tile while a finger is down or moving on it and restores it on release or cancel.
	 */
	private View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				Config1.changeAlpha(v, false);
			} else {
				// user has either cancelled or finished the touch event
				Config1.changeAlpha(v, true);
			}

			// Returning false leaves the touch unconsumed, so the tile's click listener still
			// fires.
			return false;

		}
	};

	/**
	 * Play-all button. The tag set in getView is the album's index in songArraylist.
	 */
	private OnClickListener mOnPlayAllClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			try {
				String id = songArraylist.get(position).getString("albumid");
				SongPlay playsong = new SongPlay() ;
				playsong.GetSongList(mContext, id, "albumid", "13", false, false);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private OnClickListener mOnPlusClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (Network.HaveNetworkConnection(mContext)) {
				// The tag holds an Integer; parsing its string form gives the album index.
				int position = Integer.parseInt((v.getTag()).toString());
				try {
					// Clears Config1.isSearch, then builds the fragment arguments from the album's
					// image, id and title, with TYPE "album" and ID "0".
					Config1.mainRel.setVisibility(View.VISIBLE);
					Config1.sendGoogleAnalyticEvent((Activity) mActivity, Config1.ayc_prifix + "Search", "click_album", toSearch + " - " + songArraylist.get(position).get("albumtitle"), -1L);
					Config1.isSearch = false;

					String thumb_url = songArraylist.get(position).getString("image");
					String rid = songArraylist.get(position).getString("albumid");

					Bundle bundle_songs = new Bundle();
					bundle_songs.putString("ITEM_URL", thumb_url);
					bundle_songs.putString("TYPE", "album");
					bundle_songs.putString("RID", rid);
					bundle_songs.putString("ID", "0");
					bundle_songs.putString("Name", songArraylist.get(position).getString("albumtitle"));

					SongListFragment fragobj = new SongListFragment();
					fragobj.setArguments(bundle_songs);

					FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragmentLeft, fragobj);
					// Adding the transaction to the back stack lets Back return to the result list
					// that was replaced.
					transaction.addToBackStack(null);

					transaction.commit();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {

				// Offline path: shows an alert whose OK button releases it, and opens nothing.
				final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
				OnClickListener clickOkListener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertBoxObj.release();
					}
				};

				alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title), mContext.getResources().getString(R.string.network_message),
						clickOkListener);
			}

		}
	};

	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated, not on every
	 * bind.
	 */
	static class ViewHolder {

		TextView txt_name1;
		TextView txt_name2;
		ImageView playlistImage2;
		ImageView playall1;
		ImageView playall2;
		ImageView right_playall_addtoQueue;
		ImageView left_playall_addtoQueue;
		ImageView playlistImage1;
		RelativeLayout baseLayout1;
		RelativeLayout baseLayout2;
	}

	private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			int position;
			String title = "", Id = "";
			switch (v.getId()) {
			case R.id.leftitem_id:

				try {
					position = Integer.parseInt((v.getTag()).toString());
					title = songArraylist.get(position).getString("albumtitle");
					Id = songArraylist.get(position).getString("albumid");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case R.id.rightitem_id:

				try {
					position = Integer.parseInt((v.getTag()).toString());
					title = songArraylist.get(position).getString("albumtitle");
					Id = songArraylist.get(position).getString("albumid");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			default:
				break;

			}
			longPressTilesList(mContext, Id, title, "albumid", "13", false, "album");

			return true;
		}
	};
	
	
	/**
	 * The three-dot button opens the same options dialog for the tagged album, using the album id
	 * type and event "13".
	 */
	View.OnClickListener threedotclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = Integer.parseInt((view.getTag()).toString());
			String title = "", Id = "";
			try {
				title = songArraylist.get(position).getString("albumtitle");
				Id = songArraylist.get(position).getString("albumid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			longPressTilesList(mContext, Id, title, "albumid", "13", false, "album");
		}
	};

	/**
	 * Builds a cancelable dialog with no title and a transparent background, listing
	 * Config1.longpress_tilesitem. The action taken depends on the position chosen, not on the
	 * item's text. Handled choices dismiss the dialog themselves; any other position does nothing
	 * and leaves it open.
	 */
	public void longPressTilesList(final Context _context, final String rid, final String rname, final String typeId, final String evt, final boolean isRadio,
			final String type) {
		final Dialog dialog = new Dialog(_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.longpres_tileslist);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		ListView listview = (ListView) dialog.findViewById(R.id.longpress_tileslistview);
		ArrayAdapter<String> opeartions = new ArrayAdapter<String>(_context, R.layout.row_simple_list_item, Config1.longpress_tilesitem);
		listview.setAdapter(opeartions);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {

				// Play: calls GetSongList with both flags false, as the play-all button does.
				case 0:
					
					Config1.sendGoogleAnalyticEvent((Activity) mContext, Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, -1L);
					SongPlay playsong = new SongPlay() ;
					playsong.GetSongList(mContext, rid, typeId, evt, false, false);
					dialog.dismiss();

					break;

				// Logs "LP-Add To Queue" and passes true where the play choice passes false.
				case 1:

					Config1.sendGoogleAnalyticEvent((Activity) mContext, Config1.ayc_prifix + "Browsing", "Grid", "LP-Add To Queue", -1L);
					SongPlay playsong1 = new SongPlay() ;
					playsong1.GetSongList(mContext, rid, typeId, evt, true, false);

					dialog.dismiss();

					break;

				// Share: passes the type, id and name through to Config1.openShareOption.
				case 2:

					Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
					dialog.dismiss();

					break;

				default:
					break;
				}
			}
		});

		dialog.show();

	}
	
}
