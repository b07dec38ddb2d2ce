/*
 * Builds the header at the top of an artist page. getCustomView inflates the layout, fills the
 * share, favourite and play counts and the artist id from the artist JSON, loads the artist
 * picture into a round view plus a blurred background, and wires the follow, share and play-all
 * taps. A follow tap goes through GetFollowArtistdata, which posts a request and flips the follow
 * label and circle according to the reply code. On a first visit a showcase tour starts on the
 * follow button, and onclickListener moves it forward using the counter field. playAll fills the
 * "Player" table from songArray on one thread, then a second thread waits for it and starts
 * playback on the calling thread.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.userguide.UserPrefrences;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistHeaderView extends View {
	/**
	 * counter holds the current tour step for onclickListener; start is sent as the paging offset
	 * by GetFollowArtistdata.
	 */
	int counter = 0, start = 0;
	ImageView dot, follow_circle;
	/**
	 * Static, so there is one tour instance per process. It is created in getCustomView only when
	 * the guide flag is set, and onclickListener uses it without a null check.
	 */
	public static ShowcaseView showcaseView;

	TextView txt_artist_follow, txt_fav, txt_playall;
	LinearLayout layout_play_all, layout_share;
	Handler mHandler = new Handler();
	/** listener that receives the custom events **/
	public OnCustomEventListener mListener;
	Context context;
	JSONObject jsonObject;
	String resourceId;
	/**
	 * Songs that playAll queues; they are written to the Player table in reverse index order.
	 */
	ArrayList<JSONObject> songArray = new ArrayList<JSONObject>();

	public ArtistHeaderView(Context context, String resourceId) {
		super(context);
		this.context = context;
		this.resourceId = resourceId;
		// The image loader is set up here because getCustomView later calls
		// ImageLoader.getInstance().displayImage.
		Config1.IntializeImageLoaderInstance(context);
		// Read once here under the "NewArtistPage" key; getCustomView uses it to decide whether to
		// build the tour.
		isfirsttimeUserGuide = UserPrefrences.userGuidePrefs(context,
				"NewArtistPage");
	}

	/**
	 * Field initialisers run before the constructor body, so the value set in the constructor is
	 * kept even though this declaration comes later in the source.
	 */
	boolean isfirsttimeUserGuide = false;
	/**
	 * Filled by getCustomView and sent by GetFollowArtistdata; it stays "" until then or if the
	 * JSON lacks "artistid".
	 */
	String artistId = "";

	/**
	 * Each tap moves the spotlight according to counter: 0 goes to share, 1 to play all, 2 to the
	 * similar-artist dot, and 3 hides the tour. counter keeps rising, so taps after the fourth
	 * match no case. If NewArtistPage.isFinish is set, the tour is hidden at once.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!NewArtistPage.isFinish) {

				switch (counter) {
				case 0:
					showcaseView.setShowcase(
							new ViewTarget(layout_share), true);
					showcaseView.setContentTitle(getResources().getString(
							R.string.tour_share));
					showcaseView.setButtonText(context
							.getString(R.string.got_it));
					break;
				case 1:
					showcaseView.setShowcase(new ViewTarget(
							layout_play_all), true);
					showcaseView.setContentTitle(getResources().getString(
							R.string.tour_play_all));
					showcaseView.setButtonText(context
							.getString(R.string.got_it));
					break;
				case 2:
					showcaseView.setShowcase(new ViewTarget(dot), true);
					showcaseView.setContentTitle(getResources().getString(
							R.string.tour_similar_artist));
					showcaseView.setButtonText(context
							.getString(R.string.got_it));
					break;
				case 3:
					showcaseView.hide();
					break;
				}
				// The increment comes after the switch, so the first tap (counter 0) moves from
				// the follow button to share.
				counter++;
			} else {
				showcaseView.hide();
			}
		}
	};

	/**
	 * Must run before GetFollowArtistdata or onPlusClickListener, because it stores jsonObject,
	 * artistId and the follow views they use. isArtistFollow is unboxed by the == false test, so a
	 * null argument throws NullPointerException.
	 */
	public View getCustomView(JSONObject jsonObject, Boolean isArtistFollow) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.artist_header, null, false);
		this.jsonObject = jsonObject;
		CircleImageView artistPicView = (CircleImageView) view
				.findViewById(R.id.artists_pic);
		txt_artist_follow = (TextView) view
				.findViewById(R.id.txt_artist_follow);
		final ImageView full_blur = (ImageView) view
				.findViewById(R.id.full_blur);
		TextView txtShareView = (TextView) view.findViewById(R.id.txt_share);
		String imageUrl = "";
		txt_fav = (TextView) view.findViewById(R.id.txt_fav);
		txt_playall = (TextView) view.findViewById(R.id.txt_playall);
		layout_play_all = (LinearLayout) view.findViewById(R.id.layout_play_all);
		layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
		follow_circle = (ImageView) view.findViewById(R.id.followcircle);
		dot = (ImageView) view.findViewById(R.id.dot);
		layout_play_all.setOnClickListener(onPlusClickListener);
		layout_share.setOnClickListener(onPlusClickListener);
		// All fields are read in one try block, so the first missing key stops the rest. For
		// example, a missing "trackFavouriteCount" leaves the play count unset and artistId at its
		// earlier value.
		try {
			imageUrl = jsonObject.getString("image");
			txtShareView.setText(jsonObject.getString("trackShareCount"));
			txt_fav.setText(jsonObject.getString("trackFavouriteCount"));
			txt_playall.setText(jsonObject.getString("trackPlayCount"));
			artistId = jsonObject.getString("artistid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (isArtistFollow == false) {

			txt_artist_follow.setText(R.string.follow);
			follow_circle.setVisibility(View.GONE);
		} else {
			txt_artist_follow.setText(R.string.following);
			follow_circle.setVisibility(View.VISIBLE);

		}
		// Guest users, whose Config1.userId is "0", are sent to the login screen. Otherwise the
		// label text, compared without regard to case, picks the request: "follow" when it shows
		// the follow string, "unfollow" when it shows following.
		txt_artist_follow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Config1.userId.equals("0") == false) {
					if (txt_artist_follow
							.getText()
							.toString()
							.equalsIgnoreCase(
									getResources().getString(R.string.follow))) {

						GetFollowArtistdata("follow");
					} else if (txt_artist_follow.getText().toString()
							.equalsIgnoreCase(
									getResources().getString(R.string.following))) {

						GetFollowArtistdata("unfollow");
					}
				} else {
					Intent login = new Intent(context,
							LoginActivity_New.class);
					((FragmentActivity) context).startActivity(login);

				}

			}
		});
		// When the picture loads, the same bitmap goes into full_blur and is blurred by
		// BlurBuilder. If that returns null, a 10 by 10 scaled copy is shown instead and dimmed.
		ImageLoader.getInstance().displayImage(imageUrl, artistPicView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String s, View view,
							Bitmap loadedImage) {

						full_blur.setImageBitmap(loadedImage);
						Bitmap bmp = BlurBuilder.blur(full_blur);
						if (bmp != null) {
							full_blur.setImageBitmap(bmp);
						} else {
							Bitmap newBitmap = Bitmap.createScaledBitmap(
									loadedImage, 10, 10, false);
							full_blur.setImageBitmap(newBitmap);
							// API 17 and newer use the float alpha 0.7. Older versions use
							// ImageView.setAlpha(int), whose range is 0 to 255, so 70 gives about
							// 27% opacity.
							if (android.os.Build.VERSION.SDK_INT >= 17) {
								full_blur.setAlpha(0.7f);
							} else {
								full_blur.setAlpha(70);
							}

						}

					}
				});
		// The tour runs only for first-time users. If the page is already finishing, NewArtistPage
		// is stored as true in the "UserGuide" preferences instead.
		if (isfirsttimeUserGuide == true) {
			if (!NewArtistPage.isFinish) {
				// The cast requires context to be an Activity. The tour first targets the follow
				// text, and onclickListener handles the steps after it.
				showcaseView = new ShowcaseView.Builder(
						(Activity) context)
						.setTarget(
								new ViewTarget(view
										.findViewById(R.id.txt_artist_follow)))
						.setStyle(R.style.CustomShowcaseTheme2)
						.setOnClickListener(onclickListener).build();
				showcaseView
						.setButtonText(context.getString(R.string.got_it));
				showcaseView.setOnClickListener(onclickListener);
				showcaseView.setContentTitle(getResources()
						.getString(R.string.tour_follow));
			} else {
				context.getSharedPreferences("UserGuide", 0).edit()
						.putBoolean("NewArtistPage", true).commit();
			}
		}

		return view;
	}

	/**
	 * Shared by the play-all and share layouts. Each tap reads the id and name from jsonObject
	 * again and switches on the view id. Play all asks SongPlay for the artist's songs when a
	 * network is available; otherwise it shows a network alert whose button releases it.
	 */
	View.OnClickListener onPlusClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String artistId = "", artistName = "";
			try {
				artistId = jsonObject.getString("artistid");
				artistName = jsonObject.getString("artist");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (v.getId()) {

			case R.id.layout_play_all:
				if (Network.HaveNetworkConnection(context)) {
					SongPlay obj=new SongPlay();
					obj.GetSongList(context, artistId,
							"artistid", "17",false);
				} else {
					final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
					alertBoxObj.confirmationAlert(context, getResources()
							.getString(R.string.network_title), getResources()
							.getString(R.string.network_message),
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (context != null) {
										alertBoxObj.release();
									}

								}
							});
				}
				break;

			case R.id.layout_share:
				// context is cast to FragmentActivity here, so this header needs a
				// FragmentActivity host.
				Config1.openShareOption(context, (FragmentActivity) context, "artist", artistId,
						artistName, false);
			
				break;
			}
		}
	};

	/**
	 * sets the listener, this must be called in order to
	 * receive event
	 * 
	 * @param eventListener
	 */
	public void setCustomEventListener(OnCustomEventListener eventListener) {
		this.mListener = eventListener;
	}

	/**
	 * Interface to be implemented in order to receive the event handlers
	 * 
	 */
	public interface OnCustomEventListener {
		public void onEvent();
	}

	/**
	 * Shows a progress dialog, builds the request map for code "204" and adds format, quality,
	 * network, paging (limit 10, offset start), artistid and etype. Both callbacks dismiss the
	 * dialog. Reply 321 shows following and the circle, 322 goes back to follow and hides it, and
	 * any other code or a JSON error shows a generic error toast.
	 */
	public void GetFollowArtistdata(String etype) {
		ProgressDialogClass.showProgressDialog(context, getResources().getString(R.string.Loading));
		Map<String, String> params = CreateRequestClass.CreateMapRequest("204");
		params.put("iformat", "jpg");
		params.put("aformat", "m4a");
		params.put("utype", "rtsp");
		params.put("quality", Config1.quality);
		params.put("size", Config1.size);
		params.put("network", Config1.NetworkType);
		String pagesize = "10";
		params.put("limit", pagesize);
		params.put("start", "" + start);
		params.put("artistid",artistId);
		params.put("etype",etype);
		VolleyRequest.RequestJsonToServer(context, params,
				"setCustomEventListener", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject jObj) {
						
						ProgressDialogClass.dismissProgressDialog();
						try {
							// The server's message is shown only for codes 321 and 322; for other
							// codes the local error string is shown.
							int code = jObj.getInt("code");
							switch (code) {
							//code for follow 321 , unfollow 322
							case 321:
								Toast.makeText(context,
										"" + jObj.getString("message"),
										Toast.LENGTH_SHORT).show();
								txt_artist_follow.setText(getResources().getString(R.string.following));
								follow_circle.setVisibility(View.VISIBLE);

								
								break;
							case 322:
								Toast.makeText(context,
										"" + jObj.getString("message"),
										Toast.LENGTH_SHORT).show();
							    txt_artist_follow.setText(getResources().getString(R.string.follow));
								follow_circle.setVisibility(View.GONE);

								break;

							default:
								Toast.makeText(context,
										"" + context.getString(R.string.some_error_occur),
										Toast.LENGTH_SHORT).show();
								break;
							}

						} catch (JSONException e) {
							Toast.makeText(context,
									"" + context.getString(R.string.some_error_occur),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ProgressDialogClass.dismissProgressDialog();
						Toast.makeText(context,
								"" +context.getString(R.string.some_error_occur),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Does nothing when songArray is empty. Otherwise it logs an analytics event and counts the
	 * rows in Player; if rows exist they are deleted first, so the table ends up holding only this
	 * list. After the inserts finish, PlayerActivity is looked up in fragmentRight, addSong runs,
	 * isShuffle is cleared, Shuffle runs and song 0 plays.
	 */
	public void playAll() {
		if (songArray.size() > 0) {
			Config1.sendGoogleAnalyticEvent((FragmentActivity) context, Config1.ayc_prifix + "Playlist",
					"Play All", "", -1L);
			DatabaseHelper db = new DatabaseHelper(context);
			db.openDataBaseForRead();
			int count = db.getCountfetchOfTable("Player");
			db.close();
			if (count == 0) {
				// Walks from the last song to the first, so the inserts happen in reverse list
				// order.
				final Thread downloadThread = new Thread(new Runnable() {

					@Override
					public void run() {
						for (int i = songArray.size() - 1; i >= 0; i--) {
							Config1.insertData(context, songArray.get(i),
									"Player", "0");
						}

					}
				});
				try {
					downloadThread.start();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Thread downloadThread1 = new Thread(new Runnable() {
					// This initialiser runs when the Runnable is built on the thread calling
					// playAll, not inside run, so the Handler is bound to the caller's Looper and
					// the posted block runs there.
					Handler mHandler = new Handler();

					@Override
					public void run() {
						try {
							// Waiting on the insert thread ensures addSong sees every row before
							// playback starts.
							downloadThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (mHandler != null)
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Config1.isNormalPlayPress = true;
									PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context)
											.getSupportFragmentManager()
											.findFragmentById(
													R.id.fragmentRight);
									playerActivity.addSong();
									PlayerActivity.isShuffle = false;
									playerActivity.Shuffle();
									playerActivity.playSong(0);
									ProgressDialogClass.dismissProgressDialog();
								}
							});
					}
				});
				downloadThread1.start();
			} else {
				// Existing queue rows are removed before the inserts, so the new list replaces the
				// old one rather than being added to it.
				db.openDataBaseForWrite();
				db.deletePlayerData("Player");
				db.close();
				final Thread downloadThread = new Thread(new Runnable() {

					@Override
					public void run() {
						for (int i = songArray.size() - 1; i >= 0; i--) {
							if (context != null && songArray != null)
								Config1.insertData(context, songArray.get(i),
										"Player", "0");
						}

					}
				});
				try {
					downloadThread.start();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Thread downloadThread1 = new Thread(new Runnable() {
					Handler mHandler = new Handler();

					@Override
					public void run() {
						try {
							downloadThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (mHandler != null)
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Unlike the empty-table path, this branch checks context
									// before touching the fragment manager.
									if (context != null) {
										Config1.isNormalPlayPress = true;
										PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context)
												.getSupportFragmentManager()
												.findFragmentById(
														R.id.fragmentRight);
										playerActivity.addSong();
										PlayerActivity.isShuffle = false;
										playerActivity.Shuffle();
										playerActivity.playSong(0);
										ProgressDialogClass
												.dismissProgressDialog();
									}
								}
							});
					}
				});
				downloadThread1.start();
			}

		}

	}

	/**
	 * Sets alpha on each given view only on Honeycomb (API 11) and newer; on older versions the
	 * views are left as they are.
	 */
	@SuppressLint("NewApi")
	void setAlpha(float alpha, View... views) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			for (View v : views) {
				v.setAlpha(alpha);
			}
		}

	}

}
