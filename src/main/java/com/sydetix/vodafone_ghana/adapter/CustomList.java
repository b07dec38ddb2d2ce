/*
 * Shows a flat list of JSON items as a grid with two tiles per row, and handles taps on those
 * tiles. getCount turns the item count into a row count, and getView binds item 2*position to the
 * left tile and item 2*position+1 to the right tile. While binding, getView writes a tag on each
 * clickable view. The tag is either a ten-digit action prefix followed by the item index, or the
 * bare index. One click listener reads that tag and does one of three things: it starts playback
 * through SongPlay, it opens the options dialog through threedotClickMethod and
 * longPressTilesList, or it swaps the fragment shown in R.id.fragmentLeft through changeFragment.
 * The play and options paths write the radio name, radio id and isRadio flag to the "Setting"
 * preferences before they act. Several paths cast mContext to Activity or FragmentActivity, so the
 * context passed in must be one.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.FavouritActivity;
import com.sydetix.vodafone_ghana.MyAccountActivity;
import com.sydetix.vodafone_ghana.NewArtistPage;
import com.sydetix.vodafone_ghana.NotificationActivity;
import com.sydetix.vodafone_ghana.OfflineActivity;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SongListFragment;
import com.sydetix.vodafone_ghana.SongPlay;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragment;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomList extends BaseAdapter {
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only carries
	 * state within a single call.
	 */
	ViewHolder holder;
	/**
	 * Each adapter keeps its own context and activity for its click and dialog handlers.
	 */
	private Context mContext;
	private FragmentActivity mActivity;
	/**
	 * Tiles per row. getCount and the index math in getView both use it, but getView only binds a
	 * left slot and a right slot, so it has to stay consistent with that two-slot layout.
	 */
	int colCount = 2;

	private LayoutInflater mInflater;
	private Handler mHandler = new Handler();
	/**
	 * The list passed to the constructor, kept by reference rather than copied. Each element is
	 * read for itemTypeId, resourceTitle, resourceImageUrl and resourceId.
	 */
	public ArrayList<JSONObject> songArraylist;
	public static ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();

	/**
	 * The "Setting" preferences file. The play-all path and the options path write RadioName,
	 * RadioId and isRadio here.
	 */
	SharedPreferences prefs;

	public CustomList(FragmentActivity mContextKey, Context mContext,
			Handler mHandlerKey, ArrayList<JSONObject> mArrayList,
			ListView listFavourite) {
		mInflater = LayoutInflater.from(mContext);
		this.songArraylist = mArrayList;
		this.mContext = mContext;
		this.mActivity = mContextKey;
		// Runs before any getView call, because getView displays images through the ImageLoader
		// singleton.
		Config1.IntializeImageLoaderInstance(mContext);
		prefs = mContext.getSharedPreferences("Setting", 0);

	}

	@Override
	public int getCount() {
		// An empty list gives 0 rows. A null list throws, because size() is called outside the
		// try.
		int size = 0;

		if (songArraylist.size() > 0) {
			try {
				size = songArraylist.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// each row shows colCount tiles
		int ret;
		// Rounds up so that an odd item count still gets its last row. For example, 5 items give
		// 5/2 = 2, plus 1 for the remainder, so 3 rows. 4 items give exactly 2 rows.
		if (size % colCount != 0) {
			ret = (size / colCount) + 1;
		} else {
			ret = (size / colCount);
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, not a JSON object. Item data must be read from
		// songArraylist at colCount*position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Resources resources = mContext.getResources();
		// Inflates a new row when there is nothing to recycle, or when the recycled view carries
		// no holder tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.row_all_list, null);

			holder = new ViewHolder();
			holder.home_icon = (ImageView) convertView
					.findViewById(R.id.home_icon);
			holder.home_icon1 = (ImageView) convertView
					.findViewById(R.id.home_icon1);

			holder.rightImage_addtoqueue = (ImageView) convertView
					.findViewById(R.id.rightImage_addtoqueue);
			holder.leftImage_addtoqueue = (ImageView) convertView
					.findViewById(R.id.leftImage_addtoqueue);
			holder.home_banner_layout = (LinearLayout) convertView
					.findViewById(R.id.home_banner_layout);
			holder.home_row_layout = (LinearLayout) convertView
					.findViewById(R.id.home_row_layout);
			holder.banner = (ImageView) convertView
					.findViewById(R.id.banner_btn_id);

			holder.txt_name1 = (TextView) convertView
					.findViewById(R.id.name_id);
			holder.txt_name2 = (TextView) convertView
					.findViewById(R.id.name_id2);
			holder.txt_type1 = (TextView) convertView
					.findViewById(R.id.type_id);
			holder.txt_type2 = (TextView) convertView
					.findViewById(R.id.type_id2);

			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.leftImage);
			holder.righttImage = (ImageView) convertView
					.findViewById(R.id.rightImage);
			// Sets the inflate-time size from Config1. During binding the image is later resized
			// to Config1.width on both sides.
			holder.leftImage.setLayoutParams(new RelativeLayout.LayoutParams(
					Config1.width, Config1.height));
			holder.righttImage.setLayoutParams(new RelativeLayout.LayoutParams(
					Config1.width, Config1.height));
			holder.leftImage_playall = (ImageView) convertView
					.findViewById(R.id.leftImage_playall);
			holder.rightImage_playall = (ImageView) convertView
					.findViewById(R.id.rightImage_playall);
			holder.rightItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rightitem_id);
			holder.leftItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.leftitem_id);
			holder.leftItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
					Config1.width, Config1.height));

			holder.rightItemLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							Config1.width, Config1.height));

			// Listeners are attached once, when the row is inflated. They decide what to do from
			// the view's tag at click time, so rebinding a recycled row only has to update the
			// tags.
			holder.leftItemLayout.setOnClickListener(mOnPlusClickListener);
			holder.rightItemLayout.setOnClickListener(mOnPlusClickListener);
			holder.leftItemLayout.setOnTouchListener(mChangeAlphaListener);
			holder.rightItemLayout.setOnTouchListener(mChangeAlphaListener);
			holder.leftImage_playall.setOnClickListener(mOnPlusClickListener);
			holder.rightImage_playall.setOnClickListener(mOnPlusClickListener);
			holder.banner.setOnClickListener(mOnPlusClickListener);
			holder.banner.setOnTouchListener(mChangeAlphaListener);
			holder.leftImage_addtoqueue.setOnClickListener(mOnPlusClickListener);
			holder.rightImage_addtoqueue
					.setOnClickListener(mOnPlusClickListener);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// One try covers both tiles, so a missing key on the left item also stops the right item
		// from being bound.
		try {
			String dataItem = "";
			// Index of the left item for this row. For example, row 3 binds items 6 and 7.
			int i = colCount * position;
			if (songArraylist.size() > i) {

				dataItem = songArraylist.get(i).getString("itemTypeId");
				// Visibility is reset on every bind because recycled rows may have hidden views
				// earlier. A track hides its play-all button, and a missing right item hides its
				// whole tile.
				holder.leftItemLayout.setVisibility(View.VISIBLE);
				holder.leftImage_playall.setVisibility(View.VISIBLE);
				holder.leftImage_addtoqueue.setVisibility(View.VISIBLE);
				// Play-all tag. The prefix is exactly ten characters, so substring(10) gets the
				// index back. For example, i = 6 gives "11111111116", and substring(10) returns
				// "6".
				holder.leftImage_playall
						.setTag("1111111111" + String.valueOf(i));
				String displayname = songArraylist.get(i).getString(
						"resourceTitle");
				holder.txt_name1.setText(displayname);
				// A radio tile body gets the play prefix, so tapping it starts playback. Every
				// other type gets the bare index, which leads to the open-item branch.
				if (dataItem.equalsIgnoreCase("6")) {
					holder.leftItemLayout.setTag("1111111111"
							+ String.valueOf(i));
				} else {
					holder.leftItemLayout.setTag(i);
				}

				// Any itemTypeId not listed below keeps the label "playlist".
				String type = "playlist";

				if (dataItem.equalsIgnoreCase("1")) {

					type = "album";

				} else if (dataItem.equalsIgnoreCase("2")) {

					type = "artist";

				} else if (dataItem.equalsIgnoreCase("3")) {

					type = "playlist";

				} else if (dataItem.equalsIgnoreCase("4")) {

					type = "genre";

				} else if (dataItem.equalsIgnoreCase("5")) {

					// Tracks have no play-all button, only the options button.
					holder.leftImage_playall.setVisibility(View.GONE);
					holder.leftImage_addtoqueue.setVisibility(View.VISIBLE);
					type = "track";

				} else if (dataItem.equalsIgnoreCase("6")) {

					holder.leftImage_playall.setVisibility(View.VISIBLE);
					holder.leftImage_addtoqueue.setVisibility(View.VISIBLE);
					type = "radio";

				}

				int defaultIconEnd = mContext.getResources().getIdentifier(
						Config1.getByDefaultHomeImageIcons(dataItem),
						"drawable", mContext.getPackageName());

				holder.home_icon.setImageResource(defaultIconEnd);

				holder.txt_type1.setText(type);
				// Makes the image square at Config1.width, replacing the height set at inflate
				// time.
				holder.leftImage.getLayoutParams().height = Config1.width;
				holder.leftImage.getLayoutParams().width = Config1.width;

				// Options tag. Clicks on this view go to threedotClickMethod with index i.
				holder.leftImage_addtoqueue.setTag("3333333333"
						+ String.valueOf(i));
				try {
					holder.leftImage
							.setTag(songArraylist.get(i).getString(
									"resourceImageUrl"));
					int defaultEndleft = resources.getIdentifier(
							Config1.getByDefaultImage(type), "drawable",
							mContext.getPackageName());
					// The placeholder for the tile's type is shown first, and ImageLoader replaces
					// it when the loaded image arrives. This way a recycled row does not keep
					// showing the previous item's picture.
					holder.leftImage.setImageResource(defaultEndleft);

					String url = songArraylist.get(i).getString(
							"resourceImageUrl");

					ImageLoader.getInstance().displayImage(url,
							holder.leftImage);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// INVISIBLE rather than GONE, so the empty slot keeps its layout space.
				holder.leftItemLayout.setVisibility(View.INVISIBLE);
			}

			// Mirrors the left tile, using i+1. With 5 items, the last row has i = 4, and 5 is not
			// greater than 5, so the right tile is hidden.
			if (songArraylist.size() > i + 1) {
				holder.rightItemLayout.setVisibility(View.VISIBLE);
				holder.rightImage_playall.setVisibility(View.VISIBLE);
				holder.rightImage_addtoqueue.setVisibility(View.VISIBLE);

				holder.rightImage_playall.setTag("1111111111"
						+ String.valueOf(i + 1));
				String displayname = songArraylist.get(i + 1).getString(
						"resourceTitle");

				holder.txt_name2.setText(displayname);

				String i2 = songArraylist.get(i + 1).getString("itemTypeId");

				String type2 = "playlist";
				// Same rule as the left tile: a radio tile body plays, and any other type opens.
				if (i2.equalsIgnoreCase("6")) {

					holder.rightItemLayout.setTag("1111111111"
							+ String.valueOf(i + 1));

				} else {
					holder.rightItemLayout.setTag(i + 1);
				}

				if (i2.equalsIgnoreCase("1")) {

					type2 = "album";

				} else if (i2.equalsIgnoreCase("2")) {

					type2 = "artist";

				} else if (i2.equalsIgnoreCase("3")) {

					type2 = "playlist";

				} else if (i2.equalsIgnoreCase("4")) {

					type2 = "genre";

				} else if (i2.equalsIgnoreCase("5")) {

					type2 = "track";
					holder.rightImage_playall.setVisibility(View.GONE);
					holder.rightImage_addtoqueue.setVisibility(View.VISIBLE);
				} else if (i2.equalsIgnoreCase("6")) {

					type2 = "radio";
					holder.rightImage_playall.setVisibility(View.VISIBLE);
					holder.rightImage_addtoqueue.setVisibility(View.VISIBLE);
				}

				holder.txt_type2.setText(type2);

				int defaultIconEnd1 = mContext.getResources().getIdentifier(
						Config1.getByDefaultHomeImageIcons(i2), "drawable",
						mContext.getPackageName());

				holder.home_icon1.setImageResource(defaultIconEnd1);

				holder.righttImage.getLayoutParams().height = Config1.width;
				holder.righttImage.getLayoutParams().width = Config1.width;
				holder.rightImage_addtoqueue.setTag("3333333333"
						+ String.valueOf(i + 1));

				try {
					int defaultEndright = resources.getIdentifier(
							Config1.getByDefaultImage(type2), "drawable",
							mContext.getPackageName());
					holder.righttImage.setImageResource(defaultEndright);

					String anotherUrl = songArraylist.get(i + 1).getString(
							"resourceImageUrl");

					ImageLoader.getInstance().displayImage(anotherUrl,
							holder.righttImage);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				holder.rightItemLayout.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return convertView;

	}

	/**
	 * Caches the findViewById results of one row. It is stored as that row's tag.
	 */
	static class ViewHolder {

		LinearLayout home_banner_layout, home_row_layout;
		ImageView leftImage, righttImage, banner;
		ImageView leftImage_playall, rightImage_playall;
		ImageView leftImage_addtoqueue, rightImage_addtoqueue, home_icon,
				home_icon1;

		RelativeLayout leftItemLayout, rightItemLayout;
		TextView txt_name1, txt_type1, txt_name2, txt_type2;

	}

	/**
	 * Dims the touched view while the finger is down or moving, and restores it on any other
	 * action, such as up or cancel. Returning false leaves the event unconsumed, so the view's
	 * click listener still fires.
	 */
	private View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
		@TargetApi(11)
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				Config1.changeAlpha(v, false);
			} else {
				Config1.changeAlpha(v, true);
			}
			return false;
		}
	};

	/**
	 * Every tap first passes a network gate. With no connection and Config1.is_nonetwork_offline
	 * false, it shows the network alert if offline records exist, or a toast if not, and then
	 * stops. Nothing else runs in that case, not even the options menu.
	 */
	private View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isRadio = false;
			try {
				// A failure while hiding the keyboard is ignored, so the click still goes ahead.
				Config1.hideSoftKeyboard(mActivity);
			} catch (Exception e) {
			}
			if (!Network.HaveNetworkConnection(mContext)
					&& !Config1.is_nonetwork_offline) {
				if (Config1.isOfflineRecords(mContext)) {
					Config1.showNetworkAlert(mContext);
				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.no_network_title),
							Toast.LENGTH_SHORT).show();

				}
				return;
			}
			// tags: "1111111111"+pos = play all, "2222222222"+pos = add to
			// queue, "3333333333"+pos = options menu, plain pos = open item
			if (v.getTag().toString().contains("1111111111")) {

				// This is checked again because the gate above lets offline mode through. Without
				// a connection, play-all shows the no-network dialog here.
				if (Network.HaveNetworkConnection(mContext)) {
					String songpos = "";
					int pos = 0;
					songpos = v.getTag().toString().substring(10);
					pos = Integer.parseInt(songpos);

					try {
						SharedPreferences.Editor editor = prefs.edit();
						String resourceId = songArraylist.get(pos).getString(
								"resourceId");
						String dataItem = songArraylist.get(pos).getString(
								"itemTypeId");

						String key = "";
						String subMenu = "";

						// Maps itemTypeId to the request key and sub-menu id given to SongPlay.
						// For track and unknown types both stay "".
						if (dataItem.equalsIgnoreCase("1")) {

							key = "albumid";
							subMenu = "13";

						} else if (dataItem.equalsIgnoreCase("2")) {

							key = "artistid";
							subMenu = "17";

						} else if (dataItem.equalsIgnoreCase("3")) {

							key = "playlistid";
							subMenu = "25";

						} else if (dataItem.equalsIgnoreCase("4")) {

							key = "genreid";
							subMenu = "21";

						} else if (dataItem.equalsIgnoreCase("6")) {
							// For radio, the name and id are saved so they can be read once
							// playback starts.
							isRadio = true;
							String pos_name = songArraylist.get(pos)
									.getString("resourceTitle");
							editor.putString("RadioName", pos_name);
							editor.putString("RadioId", resourceId);

							Config1.sendGoogleAnalyticEvent(
									(Activity) mContext, Config1.ayc_prifix
											+ "Radio", "Play", resourceId
											+ " -- " + pos_name, -1);

							key = "radioid";
							subMenu = "27";
						}
						// The flag is written on every play-all, so playing anything that is not
						// radio resets it to false. commit() finishes writing before GetSongList
						// is called.
						editor.putBoolean("isRadio", isRadio);
						editor.commit();

						Config1.sendGoogleAnalyticEvent((Activity) mContext,
								Config1.ayc_prifix + "Browsing", "Grid",
								"Play All", -1);
						// The fifth argument is false here and true in the "Add To Queue" branch
						// below.
						new SongPlay().GetSongList(mContext, resourceId, key,
								subMenu, false, isRadio);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					noNetworkConnection();
				}
			} else if (v.getTag().toString().contains("2222222222")) {

				if (Network.HaveNetworkConnection(mContext)) {
					String songpos = "";
					int pos = 0;

					songpos = v.getTag().toString().substring(10);
					pos = Integer.parseInt(songpos);

					// Unlike play-all, this branch writes no preferences and always passes isRadio
					// as false.
					try {
						String resourceId = songArraylist.get(pos).getString(
								"resourceId");
						String dataItem = songArraylist.get(pos).getString(
								"itemTypeId");
						String key = "";
						String subMenu = "";

						if (dataItem.equalsIgnoreCase("1")) {

							key = "albumid";
							subMenu = "13";

						} else if (dataItem.equalsIgnoreCase("2")) {

							key = "artistid";
							subMenu = "17";

						} else if (dataItem.equalsIgnoreCase("3")) {

							key = "playlistid";
							subMenu = "25";

						} else if (dataItem.equalsIgnoreCase("4")) {

							key = "genreid";
							subMenu = "21";

						} else if (dataItem.equalsIgnoreCase("6")) {
							String pos_name = songArraylist.get(pos).getString(
									"resourceTitle");

							Config1.sendGoogleAnalyticEvent(
									(Activity) mContext, Config1.ayc_prifix
											+ "Radio", "Play", resourceId
											+ " -- " + pos_name, -1);

							key = "radioid";
							subMenu = "27";
						}
						Config1.sendGoogleAnalyticEvent((Activity) mContext,
								Config1.ayc_prifix + "Browsing", "Grid",
								"Add To Queue", -1);
						new SongPlay().GetSongList(mContext, resourceId, key,
								subMenu, true, false);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					noNetworkConnection();
				}
			} else if (v.getTag().toString().contains("3333333333")) {
				threedotClickMethod(v);
			} else {
				// Bare-index tag: opens the item. A track (5) goes straight to song info, and
				// every other type is routed by its numeric itemTypeId.
				int pos = Integer.parseInt(v.getTag().toString());
				try {

					String titleurl = songArraylist.get(pos).getString(
							"resourceImageUrl");
					String dataItem = songArraylist.get(pos).getString(
							"itemTypeId");

					if (Integer.parseInt(dataItem) == 5) {

						String resourceId = songArraylist.get(pos).getString(
								"resourceId");

						new SongPlay().GetSongInfo(mContext, resourceId, false,
								false);

					} else {
						String menuTitle = "";
						// Ids 7 to 10 map to the same labels as 1 to 4. 11 maps to track and 12 to
						// radio. Ids 13 to 18 leave menuTitle empty, and their branches below do
						// not use it.
						if (Integer.parseInt(dataItem) >= 1
								&& Integer.parseInt(dataItem) <= 18) {

							if (dataItem.equalsIgnoreCase("1")
									|| dataItem.equalsIgnoreCase("7")) {
								menuTitle = "album";
							} else if (dataItem.equalsIgnoreCase("2")
									|| dataItem.equalsIgnoreCase("8")) {
								menuTitle = "artist";
							} else if (dataItem.equalsIgnoreCase("3")
									|| dataItem.equalsIgnoreCase("9")) {
								menuTitle = "playlist";
							} else if (dataItem.equalsIgnoreCase("4")
									|| dataItem.equalsIgnoreCase("10")) {
								menuTitle = "genre";
							} else if (dataItem.equalsIgnoreCase("11")) {
								menuTitle = "track";
							} else if (dataItem.equalsIgnoreCase("12")) {
								menuTitle = "radio";
							}
						} else if (dataItem.equalsIgnoreCase("5")) {
							menuTitle = "track";

						} else if (dataItem.equalsIgnoreCase("6")) {
							menuTitle = "radio";
						}
						InputMethodManager inputMethodManager = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						// When the input method is in fullscreen mode, it is toggled before the
						// fragment is replaced.
						if (inputMethodManager.isFullscreenMode()) {
							inputMethodManager.toggleSoftInput(
									InputMethodManager.SHOW_FORCED, 0);
						}

						// Album, playlist and genre open a song list for that resource, with ID
						// set to "0". TYPE is turned into a menu type through
						// Config1.getMenuItemType.
						if (Integer.parseInt(dataItem) == 1
								|| Integer.parseInt(dataItem) == 3
								|| Integer.parseInt(dataItem) == 4) {
							String title = Config1.getMenuItemType(menuTitle);
							String id = songArraylist.get(pos).getString(
									"resourceId");
							Bundle bundle = new Bundle();
							bundle.putString("ITEM_URL", titleurl);
							bundle.putString("TYPE", title);
							bundle.putString("RID", id);
							bundle.putString("ID", "0");
							bundle.putString("Name", songArraylist.get(pos)
									.getString("resourceTitle"));

							SongListFragment songList = new SongListFragment();
							songList.setArguments(bundle);
							changeFragment(songList, true);
						} else if (Integer.parseInt(dataItem) == 2) {
							String getResourceId = songArraylist.get(pos)
									.getString("resourceId");
							String getResourceTitle = songArraylist.get(pos)
									.getString("resourceTitle");
							String getItemURL = songArraylist.get(pos)
									.getString("resourceImageUrl");

							Bundle bundle = new Bundle();
							bundle.putString("TYPE", "2");
							bundle.putString("RID", getResourceId);
							bundle.putString("Name", getResourceTitle);
							bundle.putString("ITEM_URL", getItemURL);

							NewArtistPage mFragmentNew = new NewArtistPage();
							mFragmentNew.setArguments(bundle);

							changeFragment(mFragmentNew, true);

						} else if (Integer.parseInt(dataItem) >= 7
								&& Integer.parseInt(dataItem) <= 10) {

							Bundle bundle = new Bundle();
							bundle.putString("TYPE", menuTitle);
							AllAlbumFragment songList = new AllAlbumFragment();
							songList.setArguments(bundle);

							changeFragment(songList, true);

						} else if (dataItem.equalsIgnoreCase("11")) {
							Bundle bundle = new Bundle();
							bundle.putString("ITEM_URL", "");
							bundle.putString("TYPE", "track");
							bundle.putString("Name", "Tracks");
							bundle.putString("RID", "");
							bundle.putString("ID", "0");

							SongListFragment tracksFrg = new SongListFragment();
							tracksFrg.setArguments(bundle);

							changeFragment(tracksFrg, true);

						} else if (dataItem.equalsIgnoreCase("12")) {
							Bundle bundle = new Bundle();
							bundle.putString("TYPE", menuTitle);

							AllAlbumFragment songList = new AllAlbumFragment();
							songList.setArguments(bundle);
							changeFragment(songList, true);

						} else if (dataItem.equalsIgnoreCase("13")) {

							FavouritActivity musicFragment = new FavouritActivity();
							changeFragment(musicFragment, true);

						} else if (dataItem.equalsIgnoreCase("14")) {
							OfflineActivity offlineMusic = new OfflineActivity();
							changeFragment(offlineMusic, true);
						} else if (dataItem.equalsIgnoreCase("15")) {

						} else if (dataItem.equalsIgnoreCase("16")) {
							FreeOfflineFeatureFragment freeOfflineFrag = new FreeOfflineFeatureFragment();
							changeFragment(freeOfflineFrag, true);
						} else if (dataItem.equalsIgnoreCase("17")) {
							NotificationActivity notificationFrag = new NotificationActivity();
							Bundle b = new Bundle();
							b.putBoolean("isNotification", false);
							notificationFrag.setArguments(b);
							changeFragment(notificationFrag, true);

						} else if (dataItem.equalsIgnoreCase("18")) {
							// Unlike the other ids, 18 opens an Activity instead of replacing a
							// fragment, and so needs mContext to be an Activity.
							mContext.startActivity(new Intent(mContext,
									MyAccountActivity.class));
							Config1.pushActivityTrasaction((Activity) mContext);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	};

	/**
	 * Scales the density by 100 and truncates it to an int, then looks that value up. For example,
	 * 1.5 gives 150 and a margin of 3. 2.625 gives 262, which is not listed, so the margin is 0.
	 */
	public int getMargin() {
		int margin = 0;
		int ppi = (int) (Config1.ppi * 100);

		switch (ppi) {
		case 75:
			margin = 1;
			break;

		case 100:
			margin = 2;

			break;

		case 150:
			margin = 3;
			break;

		case 200: // xhdpi
			margin = 4;
			break;

		case 300:// xxhdpi
			margin = 5;
			break;

		case 400:
			margin = 6;
			break;

		default:
			break;
		}
		return margin;
	}

	/**
	 * Shows the options dialog for one tile. typeId and evt are the request key and sub-menu id
	 * from threedotClickMethod, and they are passed on to GetSongList. type_id is the raw
	 * itemTypeId, which picks both the menu and the switch below. The menu arrays must keep the
	 * same order as the switch positions.
	 */
	public void longPressTilesList(final Context _context, final String rid,
			final String rname, final String typeId, final String evt,
			final boolean isRadio, final String type_id, final String type,
			final String resourceImageUrl) {
		final Dialog dialog = new Dialog(_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.longpres_tileslist);
		// A color value of 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		ListView mList = (ListView) dialog
				.findViewById(R.id.longpress_tileslistview);

		if (type_id.equalsIgnoreCase("6")) {// radio

			mList.setAdapter(new ArrayAdapter<String>(_context,
					R.layout.row_simple_list_item, Config1.longpress_tilesitem_radio));
		} else if (type_id.equalsIgnoreCase("5")) {// track

			mList.setAdapter(new ArrayAdapter<String>(_context,
					R.layout.row_simple_list_item, Config1.longpress_tilesitem_track));
		} else {

			mList.setAdapter(new ArrayAdapter<String>(_context,
					R.layout.row_simple_list_item, Config1.longpress_tilesitem));

		}

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {

				// Track menu: 0 shows song info, 1 queues the track, 2 shares it, and 3 starts an
				// offline download.
				if (type_id.equalsIgnoreCase("5")) {

					switch (position) {

					case 0:
						try {
							new SongPlay().GetSongInfo(mContext, rid, false,
									false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
						break;

					case 1:
						Config1.sendGoogleAnalyticEvent((Activity) mContext,
								Config1.ayc_prifix + "Browsing", "Grid",
								"LP-Add To Queue", -1);
						new SongPlay().GetSongInfo(mContext, rid, true, false);

						dialog.dismiss();
						break;

					case 2:
						Config1.openShareOption(mContext, mActivity, type, rid,
								rname, false);
						dialog.dismiss();

						break;

					case 3:
						Config1.sendGoogleAnalyticEvent((Activity) mContext,
								Config1.ayc_prifix + "Browsing", "Grid",
								"LP-Offline" + type, -1);
						// If put fails, the error is printed and offlineDownLoad still runs with
						// the fields that were set.
						JSONObject offlineObjct = new JSONObject();
						try {
							offlineObjct.put("rcode", rid);
							offlineObjct.put("title", rname);
							offlineObjct.put("image", resourceImageUrl);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Config1.offlineDownLoad(mContext, mActivity,
								offlineObjct, rid);
						dialog.dismiss();
						break;

					default:
						break;

					}
				} else if (type_id.equalsIgnoreCase("6")) {

					switch (position) {

					case 0:
						Config1.sendGoogleAnalyticEvent((Activity) mContext,
								Config1.ayc_prifix + "Browsing", "Grid", "LP-"
										+ type, -1);
						new SongPlay().GetSongList(_context, rid, typeId, evt,
								false, isRadio);

						dialog.dismiss();
						break;

					case 1:
						Config1.openShareOption(mContext, mActivity, type, rid,
								rname, false);
						dialog.dismiss();

						break;

					default:
						break;
					}
					// The radio menu closes on any tap, even one at a position it does not handle.
					// The other menus stay open for unhandled positions.
					dialog.dismiss();

				} else {

					switch (position) {

					case 0:
						Config1.sendGoogleAnalyticEvent((Activity) mContext,
								Config1.ayc_prifix + "Browsing", "Grid", "LP-"
										+ type, -1);
						new SongPlay().GetSongList(_context, rid, typeId, evt,
								false, isRadio);

						dialog.dismiss();
						break;

					case 1:
						Config1.sendGoogleAnalyticEvent((Activity) mContext,
								Config1.ayc_prifix + "Browsing", "Grid",
								"LP-Add To Queue", -1);
						new SongPlay().GetSongList(_context, rid, typeId, evt,
								true, isRadio);
						dialog.dismiss();
						break;

					case 2:
						Config1.openShareOption(mContext, mActivity, type, rid,
								rname, false);
						dialog.dismiss();

						break;

					default:
						break;
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Recovers the item index from the options tag, for example "33333333334" gives 4. It then
	 * reads the item, maps its type, and opens longPressTilesList. Radio preferences are saved
	 * here just from opening the menu. If a key is missing, the dialog still opens with whatever
	 * fields were read before the error, and the rest stay "".
	 */
	void threedotClickMethod(View v) {
		String songpos = v.getTag().toString().substring(10);

		int pos = Integer.parseInt(songpos);
		String resourceId = "", dataItem = "", key = "", dispName = "", type = "";
		String subMenu = "";
		boolean isRadio = false;
		String resourceImageUrl = "";

		try {
			SharedPreferences.Editor editor = prefs.edit();
			resourceId = songArraylist.get(pos).getString("resourceId");
			dataItem = songArraylist.get(pos).getString("itemTypeId");
			dispName = songArraylist.get(pos).getString("resourceTitle");
			resourceImageUrl = songArraylist.get(pos).getString(
					"resourceImageUrl");

			if (dataItem.equalsIgnoreCase("1")) {

				key = "albumid";
				subMenu = "13";
				type = "album";

			} else if (dataItem.equalsIgnoreCase("2")) {

				key = "artistid";
				subMenu = "17";
				type = "artist";

			} else if (dataItem.equalsIgnoreCase("3")) {

				key = "playlistid";
				subMenu = "25";
				type = "playlist";

			} else if (dataItem.equalsIgnoreCase("4")) {

				key = "genreid";
				subMenu = "21";
				type = "genre";

			} else if (dataItem.equalsIgnoreCase("5")) {
				// Tracks use the key "track" and sub-menu "11". This path gives tracks a key,
				// while play-all leaves it empty.
				key = "track";
				subMenu = "11";
				type = "track";

			} else if (dataItem.equalsIgnoreCase("6")) {
				isRadio = true;
				String pos_name = songArraylist.get(pos).getString(
						"resourceTitle");
				editor.putString("RadioName", pos_name);
				editor.putString("RadioId", resourceId);

				key = "radioid";
				subMenu = "27";
				type = "radio";
			}
			editor.putBoolean("isRadio", isRadio);
			editor.commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		longPressTilesList(mContext, resourceId, dispName, key, subMenu,
				isRadio, dataItem, type, resourceImageUrl);
	}

	/**
	 * Replaces whatever is in R.id.fragmentLeft. When base is true, the transaction goes on the
	 * back stack, so Back returns to the previous fragment. base is unboxed, so it must not be
	 * null; every call here passes true. Config1.isback is set after every commit.
	 */
	void changeFragment(Fragment targetFragment, Boolean base) {
		FragmentTransaction transaction = ((FragmentActivity) mContext)
				.getSupportFragmentManager().beginTransaction();
		if (base)
			transaction.addToBackStack(null);
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
	}

	/**
	 * Shows the network title and message in a confirmation alert. Its button only releases the
	 * alert.
	 */
	public void noNetworkConnection() {
		final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
		alertBoxObj.confirmationAlert(mContext, mContext.getResources()
				.getString(R.string.network_title),
				mContext.getResources().getString(R.string.network_message),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertBoxObj.release();
					}
				});
	}
}
