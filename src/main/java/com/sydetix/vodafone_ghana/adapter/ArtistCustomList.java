/*
 * Binds a list of artist JSON records to a list view, two tiles per row, so row r shows records 2r
 * and 2r+1 and the last row hides its right tile when the count is odd. getView writes each
 * record's index into the tags of its tile, play icon and three-dot icon, and the shared click
 * listeners read that tag back to find the record in songArraylist. A tile tap replaces the
 * fragment in fragmentLeft with an artist page. The play icon asks SongPlay for the artist's
 * songs, and the three-dot icon opens an options dialog. The context must be a FragmentActivity
 * because the constructor casts it to one.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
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
import com.sydetix.vodafone_ghana.NewArtistPage;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SongPlay;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter showing two artist items in a single row
 */
public class ArtistCustomList extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Tags hold indices into this list, so changing its order without rebinding makes the click
	 * handlers look up the wrong record.
	 */
	public ArrayList<JSONObject> songArraylist;
	private Context mContext;
	private FragmentActivity mActivity;
	/**
	 * Appended to the analytics label when a tile is tapped.
	 */
	String toSearch = "";
	/**
	 * getCount and the index math in getView both use this, but search_row has only two tile slots
	 * to fill.
	 */
	int colCount = 2;


	/** For changing alpha of tiles layout on touch */
	private OnTouchListener mChangeAlphaListener = new OnTouchListener() {
		/***
		 * On touch change the alpha for given tiles
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// DOWN and MOVE dim the tile, and every other action, including UP and CANCEL,
			// restores it.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
					|| motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
				Config1.changeAlpha(view, false);
			} else {
				Config1.changeAlpha(view, true);
			}
			// Returning false leaves the event unconsumed, so the tile's OnClickListener still
			// fires after the alpha change.
			return false;
		}
	};

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param songArraylistRecord
	 *            artist arraylist
	 * @param _toSearh
	 *            search text used for analytics
	 */
	public ArtistCustomList(Context context,
			ArrayList<JSONObject> songArraylistRecord, String _toSearh) {
		mInflater = LayoutInflater.from(context);
		songArraylist = songArraylistRecord;
		mContext = context;
		toSearch = _toSearh;
		// Throws ClassCastException if the context is not a FragmentActivity.
		mActivity = (FragmentActivity) context;
		// Runs before any getView call, which relies on ImageLoader.getInstance().
		Config1.IntializeImageLoaderInstance(context);
	}

	@Override
	public int getCount() {
		// Ceiling division of records by colCount, e.g. 5 records give 5/2+1 = 3 rows, 4 give 2,
		// and 0 give 0.
		return songArraylist.size() % colCount != 0 ? songArraylist.size()
				/ colCount + 1 : songArraylist.size() / colCount;
	}

	@Override
	public Object getItem(int position) {

		// Returns the row position, not a record, and callers must not expect a JSONObject.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled view without a holder tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.search_row, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.txt_name1 = (TextView) convertView.findViewById(R.id.name_id);
			holder.txt_name2 = (TextView) convertView
					.findViewById(R.id.name_id2);
			holder.playlistImage1 = (ImageView) convertView
					.findViewById(R.id.leftImage);
			holder.playlistImage2 = (ImageView) convertView
					.findViewById(R.id.rightImage);
			holder.baseLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.leftitem_id);
			holder.baseLayout2 = (RelativeLayout) convertView
					.findViewById(R.id.rightitem_id);
			holder.playall1 = (ImageView) convertView
					.findViewById(R.id.leftImage_playall);
			holder.playall2 = (ImageView) convertView
					.findViewById(R.id.rightImage_playall);

			holder.right_playall_addtoQueue = (ImageView) convertView
					.findViewById(R.id.rightImage_addtoqueue);
			holder.left_playall_addtoQueue = (ImageView) convertView
					.findViewById(R.id.leftImage_addtoqueue);

			holder.baseLayout1.setLayoutParams(new LinearLayout.LayoutParams(
					Config1.width, Config1.height));
			holder.baseLayout2.setLayoutParams(new LinearLayout.LayoutParams(
					Config1.width, Config1.height));

			// Listeners are attached once per inflated row and are shared by all rows, so
			// rebinding a recycled row only needs fresh tags.
			holder.baseLayout1.setOnClickListener(mOnPlusClickListener);
			holder.baseLayout2.setOnClickListener(mOnPlusClickListener);

			holder.baseLayout1.setOnTouchListener(mChangeAlphaListener);
			holder.baseLayout2.setOnTouchListener(mChangeAlphaListener);

			holder.playall1.setOnClickListener(mOnPlayAllClickListener);
			holder.playall2.setOnClickListener(mOnPlayAllClickListener);

			holder.right_playall_addtoQueue
					.setOnClickListener(threedotclickListener);

			holder.left_playall_addtoQueue
					.setOnClickListener(threedotclickListener);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Left tile shows record 2*position, e.g. row 2 shows index 4 when the list has at
			// least 5 records.
			if (songArraylist.size() > colCount * position) {
				holder.baseLayout1.setVisibility(View.VISIBLE);
				holder.left_playall_addtoQueue.setTag(colCount * position);
				holder.baseLayout1.setTag(colCount * position);
				// If "artist" is missing, the name is shown empty and the rest of this tile is
				// still bound.
				holder.txt_name1.setText(songArraylist.get(colCount * position)
						.optString("artist"));
				holder.playall1.setTag(colCount * position);

				// square image sized to the tile width
				holder.playlistImage1.getLayoutParams().width = Config1.width;
				holder.playlistImage1.getLayoutParams().height = Config1.width;

				try {

					// The placeholder replaces a recycled row's old picture before loading, and it
					// stays if "image" is missing because getString throws first.
					holder.playlistImage1.setImageResource(R.drawable.no_artist);
					String albumimage = songArraylist.get(colCount * position)
							.getString("image");

					ImageLoader.getInstance().displayImage(albumimage,
							holder.playlistImage1);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			// Right tile shows record 2*position+1, e.g. with 5 records row 2 needs index 5, which
			// is out of range, so the else branch hides it.
			if (songArraylist.size() > colCount * position + 1) {
				holder.baseLayout2.setVisibility(View.VISIBLE);
				holder.baseLayout2.setVisibility(View.VISIBLE);
				holder.baseLayout2.setTag(colCount * position + 1);
				holder.right_playall_addtoQueue.setTag(colCount * position + 1);
				holder.playall2.setTag(colCount * position + 1);
				// Unlike the left tile, a missing "artist" here throws and jumps to the outer
				// catch, so this tile keeps its previous name and image.
				holder.txt_name2.setText(songArraylist.get(colCount * position + 1)
						.getString("artist"));

				// square image sized to the tile width
				holder.playlistImage2.getLayoutParams().width = Config1.width;
				holder.playlistImage2.getLayoutParams().height = Config1.width;

				try {
					holder.playlistImage2.setImageResource(R.drawable.no_artist);
					String albumimage = songArraylist
							.get(colCount * position + 1).getString("image");
					ImageLoader.getInstance().displayImage(albumimage,
							holder.playlistImage2);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			} else {
				// INVISIBLE keeps the slot's space, so the lone left tile keeps its width.
				holder.baseLayout2.setVisibility(View.INVISIBLE);

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {

		ImageView playlistImage1, playlistImage2;
		TextView txt_name1, txt_name2, txt_type1, txt_type2;
		RelativeLayout baseLayout1, baseLayout2;
		ImageView playall1, playall2, left_playall_addtoQueue,
				right_playall_addtoQueue;

	}

	/**
	 * Play icon handler: it looks up the record whose index getView stored in the icon's tag.
	 */
	private OnClickListener mOnPlayAllClickListener = new OnClickListener() {

		public void onClick(View v) {

			if (v != null) {
				int id = (Integer) v.getTag();

				try {

					String chartid = songArraylist.get(id).getString("artistid");

					// Requests the artist's songs by "artistid" through SongPlay, with both flags
					// false.
					new SongPlay().GetSongList(mContext, chartid, "artistid",
							"17", false, false);

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Finds the pressed tile's record from its tag for either the left or right tile id, then
	 * opens the same options dialog as the three-dot icon.
	 */
	private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			String chartname = "";
			String chartid = "";
			int id;
			switch (v.getId()) {

			case R.id.leftitem_id:

				try {
					id = Integer.parseInt(v.getTag().toString());
					chartname = songArraylist.get(id).getString("artist");
					chartid = songArraylist.get(id).getString("artistid");

				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;

			case R.id.rightitem_id:
				try {

					id = Integer.parseInt(v.getTag().toString());
					chartname = songArraylist.get(id).getString("artist");
					chartid = songArraylist.get(id).getString("artistid");

				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			}
			// If the id matches neither case or the JSON lookup fails, the dialog still opens with
			// empty id and name.
			longPressTilesList(mContext, chartid, chartname, "artistid",
					"17", false, "artist");
			return true;
		}
	};

	private OnClickListener mOnPlusClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Without a connection the tap only shows an alert, and no analytics or navigation
			// happens.
			if (Network.HaveNetworkConnection(mContext)) {
				int id;

				id = (Integer) v.getTag();
				try {
					// Sets shared static flags and shows Config1.mainRel before the artist page
					// replaces the list.
					Config1.isSearch = false;
					Config1.mainRel.setVisibility(View.VISIBLE);
					// The label joins the search text and the artist name, e.g. "abc - Name"; a
					// missing "artist" throws here and skips the whole navigation.
					Config1.sendGoogleAnalyticEvent(mActivity, Config1.ayc_prifix
							+ "Search", "click_artist", toSearch + " - "
							+ songArraylist.get(id).get("artist"), -1);
					NewArtistPage newArtist = new NewArtistPage();
					Bundle inputArtist = new Bundle();
					try {
						// NewArtistPage receives these keys; a missing field stops the remaining
						// puts, but the fragment still opens with a partial bundle.
						inputArtist.putString("TYPE", "2");
						inputArtist.putString("RID", songArraylist.get(id)
								.getString("artistid"));

						inputArtist.putString("Name", songArraylist.get(id)
								.getString("artist"));

						inputArtist.putString("ITEM_URL", songArraylist.get(id)
								.getString("image"));

					} catch (JSONException e1) {

						e1.printStackTrace();
					}
					newArtist.setArguments(inputArtist);
					FragmentTransaction fragmentTransaction = mActivity
							.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.fragmentLeft, newArtist);
					// Putting the transaction on the back stack lets Back return to this list.
					fragmentTransaction.addToBackStack(null);
					Config1.isback = true;
					fragmentTransaction.commit();

				} catch (JSONException e2) {

					e2.printStackTrace();
				}

			} else {
				final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
				alertBoxObj.confirmationAlert(mContext, mContext.getResources()
						.getString(R.string.network_title), mContext
						.getResources().getString(R.string.network_message),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Releases the alert helper when its button is clicked.
								alertBoxObj.release();

							}
						});

			}
		}
	};

	/**
	 * Three-dot icon handler: the tag is read through toString and parsed, so it must hold a
	 * record index set by getView.
	 */
	OnClickListener threedotclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String chartname = "";
			String chartid = "";
			int id;

			id = Integer.parseInt(v.getTag().toString());

			try {
				chartname = songArraylist.get(id).getString("artist");
				// On a missing key the strings stay empty and the dialog is still shown.
				chartid = songArraylist.get(id).getString("artistid");
			} catch (JSONException e) {

				e.printStackTrace();
			}

			longPressTilesList(mContext, chartid, chartname, "artistid",
					"17", false, "artist");

		}
	};

	/**
	 * Builds a title-less, transparent, cancelable dialog whose list items come from
	 * Config1.longpress_tilesitem, and the switch acts on their positions 0 to 2.
	 */
	public void longPressTilesList(final Context _context,
			final String rid, final String rname, final String typeId,
			final String evt, final boolean isRadio, final String type) {
		final Dialog dialog = new Dialog(_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.longpres_tileslist);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ListView listView = (ListView) dialog
				.findViewById(R.id.longpress_tileslistview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(_context,
				R.layout.row_simple_list_item, Config1.longpress_tilesitem);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					// These handlers use the adapter's mContext, cast to Activity, rather than the
					// _context parameter.
					Config1.sendGoogleAnalyticEvent((Activity) mContext,
							Config1.ayc_prifix + "Browsing", "Grid",
							"LP-" + type, -1);
					new SongPlay().GetSongList(mContext, rid, typeId, evt,
							false, false);
					dialog.dismiss();
					break;

				case 1:
					Config1.sendGoogleAnalyticEvent((Activity) mContext,
							Config1.ayc_prifix + "Browsing", "Grid",
							"LP-Add To Queue", -1);

					// Same request as position 0 but with the first flag true, which the "Add To
					// Queue" analytics label goes with.
					new SongPlay().GetSongList(mContext, rid, typeId, evt,
							true, false);
					dialog.dismiss();
					break;

				case 2:
					// Passes the type string and record id and name to the share helper.
					Config1.openShareOption(mContext, mActivity, type,
							rid, rname, false);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
		// Any other position does nothing and leaves the dialog open.
		dialog.show();
	}

}
