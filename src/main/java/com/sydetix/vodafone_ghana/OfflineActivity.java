/*
 * Lists the songs stored in the Offline_new table, plays one or all of them through the
 * PlayerActivity fragment in fragmentRight, opens per-song options and deletes a stored song
 * together with its files. onCreateView picks a state from Config1.isOffline and Config1.userId.
 * GetOfflineSong then reads rows on a worker thread while a second thread joins it and posts the
 * result to the UI through mHandler, after which GetOfflineStatus may fetch credit counts over the
 * network. Playing copies rows into the Player table before telling the player fragment to add and
 * play. Several actions started in click handlers are finished later in onResume through shared
 * state: deleteSongPosition with Config1.isOfflineSongDelete, Config1.gotoArtist_indexid, isLogin
 * and lastUserType.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adengin.AdsViewEngin;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragment;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineActivity extends Fragment {

	ActionMode actionmode;
	ProgressBar progressBar;
	ListView listOffline;
	TextView textView_total, credit,textView_msg2, textView_msg3;
	Button imageView_play_all,imageView_free_offline, button_signin;
	LinearLayout msg_layout;
	/**
	 * Rows shown by the adapter, one map per song keyed by column names such as rcode, title and
	 * duration; adapter positions index straight into this list, and GetOfflineSong replaces the
	 * whole reference on the UI thread.
	 */
	private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> offlineStatusResult = new ArrayList<HashMap<String, String>>();
	/**
	 * Created along with the fragment, so runnables posted here run on the looper of the thread
	 * that constructed it; GetOfflineSong publishes its result through it and the favorite action
	 * receives it.
	 */
	Handler mHandler = new Handler();
	RelativeLayout rel_ads;
	private EfficientAdapter mEfficientAdapter; 
	/**
	 * Set when the login screen is opened from here; onResume clears it and reloads the list if
	 * the user id is no longer "0".
	 */
	private boolean isLogin = false;
	/**
	 * Row chosen through the options button (tag 100); it is kept until onResume sees
	 * Config1.isOfflineSongDelete and deletes that row.
	 */
	private int deleteSongPosition = 0;
	/**
	 * Written by worker threads when the list to queue is empty, read by the UI runnable posted
	 * after the join, which resets it to false before opening FreeOfflineFeatureFragment.
	 */
	boolean isOfflineEmpty = false;
	/**
	 * Subscription type the banner was last loaded for. Example: with a current type of "0",
	 * onCreateView loads the banner and onResume sees no change; with "2", onCreateView skips it
	 * and onResume stores "2" and loads it, so one request is made either way.
	 */
	String lastUserType = "0";
	boolean isAdLoading = false;
	/**
	 * Chooses one of three states: offline mode shows a go-online prompt and still loads the
	 * stored songs, a user id of "0" shows a sign-in prompt and loads nothing, and any other user
	 * loads the songs. Loading is asynchronous, so the list starts empty with the progress bar
	 * running.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_offline, container,false);
		((AppCompatActivity) getActivity()).getSupportActionBar().startActionMode(mActionModeCallbackFragment);
		Config1.sendGoogleAnalyticScreenName(getActivity(),Config1.ayc_prifix+"Offline");
		rel_ads=(RelativeLayout) rootView.findViewById(R.id.rel_ads);
		RelativeLayout main_rel = (RelativeLayout)rootView.findViewById(R.id.main_rel);
		// Returning true consumes every touch that reaches the root layout itself, so taps on
		// empty space go no further.
		main_rel.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}});
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(getActivity());
		}
		credit = (TextView) rootView.findViewById(R.id.credit);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		listOffline = (ListView) rootView.findViewById(R.id.listView_offline);
		textView_total=  (TextView) rootView.findViewById(R.id.textView_total);
		imageView_play_all=  (Button) rootView.findViewById(R.id.imageView_play_all);
		imageView_free_offline = (Button) rootView.findViewById(R.id.imageView_free_offline);
		msg_layout=(LinearLayout) rootView.findViewById(R.id.msg_layout);
		textView_msg2=  (TextView) rootView.findViewById(R.id.msg2);
		textView_msg3=  (TextView) rootView.findViewById(R.id.msg3);
		
		button_signin=(Button) rootView.findViewById(R.id.button_signin);
		// In offline mode the button re-checks the network; otherwise it opens the login screen
		// and sets isLogin so onResume can reload the list after sign-in.
		button_signin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Config1.isOffline) {
					checkNetwork();
				} else {
					isLogin=true;
					Intent i = new Intent(getActivity(), LoginActivity_New.class);
					i.putExtra("LoginMsg", getString(R.string.OFFLINE_SIGN_IN_MSG));
					startActivity(i);
					Config1.pushActivityTrasaction(getActivity());
				}
			}
		});
		// Black text while the finger is down or moving, the accent color on any other action;
		// returning false leaves the event unconsumed so the click listener still fires.
		button_signin.setOnTouchListener(new OnTouchListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN|| event.getAction() == MotionEvent.ACTION_MOVE)
				{
					button_signin.setTextColor(Color.BLACK);
				} else{
					button_signin.setTextColor(Color.parseColor("#e60000"));
				}
				return false;
			}
		});

		mEfficientAdapter = new EfficientAdapter(getActivity());
		listOffline.setAdapter(mEfficientAdapter);

		if (Config1.isOffline) {
			textView_msg2.setVisibility(View.VISIBLE);
			textView_msg3.setVisibility(View.GONE);
			button_signin.setVisibility(View.VISIBLE);
			button_signin.setText(getString(R.string.go_online));
			// Each word is colored by finding it and spanning its length: if "Go" starts at index
			// 4 the span covers 4 to 6, and "Online" gets six characters from its own index.
			if (Config1.languageCode.equals("en")) {
				textView_msg2.setText(getString(R.string.go_online_download_msg));
				SpannableString s = new SpannableString(textView_msg2.getText());
				int samecolor = textView_msg2.getText().toString().indexOf("Go");
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")),samecolor, samecolor + 2, 0);
				int samecolor1 = textView_msg2.getText().toString().indexOf("Online");
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")),samecolor1, samecolor1 + 6, 0);
				textView_msg2.setText(s);
				
			} else {
				textView_msg2.setText(getString(R.string.go_online_download_msg));
				
				SpannableString s = new SpannableString(textView_msg2.getText());
				int samecolor = textView_msg2.getText().toString().indexOf("ingia");
				int samecolor1 = textView_msg2.getText().toString().indexOf("mtandaoni");
				// indexOf returns -1 on a miss and setSpan rejects a negative start, so both words
				// must be found; otherwise the plain text set above stays.
				if(samecolor!=-1 && samecolor1!=-1){
					s.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")),samecolor, samecolor + 5, 0);
					s.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")),samecolor1, samecolor1 + 9, 0);
					textView_msg2.setText(s);
				}
			}
			textView_msg2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					checkNetwork();
				}
			});
			imageView_play_all.setVisibility(View.GONE);
			// Play all stays hidden here; GetOfflineSong shows it once at least one row is loaded.
			GetOfflineSong();
		} else if (Config1.userId.equals("0")) {

			// With a user id of "0" no rows are read; the message becomes a link to the login
			// screen, with "Sign" and "in" colored by the same index-and-length spans.
			progressBar.setVisibility(View.GONE);
			msg_layout.setVisibility(View.VISIBLE);
			imageView_play_all.setVisibility(View.GONE);
			textView_msg3.setVisibility(View.GONE);
			if (Config1.languageCode.equals("en")) {
				SpannableString s = new SpannableString(textView_msg2.getText());
				int samecolor = textView_msg2.getText().toString().indexOf("Sign");
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#e94b3e")),samecolor, samecolor + 4, 0);
				int samecolor1 = textView_msg2.getText().toString().indexOf("in");
				s.setSpan(new ForegroundColorSpan(Color.parseColor("#e94b3e")),samecolor1, samecolor1 + 2, 0);
				textView_msg2.setText(s);
			}
			textView_msg2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					isLogin=true;
					Intent i = new Intent(getActivity(), LoginActivity_New.class);
					i.putExtra("LoginMsg", getString(R.string.OFFLINE_SIGN_IN_MSG));
					startActivity(i);
					Config1.pushActivityTrasaction(getActivity());
				}
			});

		} else {
			
			imageView_play_all.setVisibility(View.GONE);
			GetOfflineSong();
		}

		imageView_free_offline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FreeOfflineFeatureFragment screen2 = new FreeOfflineFeatureFragment();
				changeFragment(screen2,true);
			}
		});


		// When the Player table is empty, the offline rows are copied into it on a worker thread
		// and index 0 is played; when it already holds songs, PlayAllPopUp asks what to do and its
		// answer arrives in onActivityResult with request code 1.
		imageView_play_all.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Config1.sendGoogleAnalyticEvent(getActivity(),Config1.ayc_prifix+"Offline", "Play All", "", -1);

				DatabaseHelper newDbHelper = new DatabaseHelper(getActivity());
				newDbHelper.openDataBaseForRead();
				int playerCount = newDbHelper.getCountfetchOfTable("Player");
				newDbHelper.close();

				if (playerCount == 0) {

					final Thread downloadThread = new Thread(new Runnable() {
						public void run() {
							ArrayList<HashMap<String, String>> arraysonglist = songsList;
							// Types "3" and "4" queue the already loaded songsList; every other
							// type re-reads Offline_new with the filter "0", which may return a
							// different or empty set.
							if (!(Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4"))) {
								DatabaseHelper newDbHelper = new DatabaseHelper(getActivity());
								newDbHelper.openDataBaseForRead();
								arraysonglist = newDbHelper.fetchOfflineData("Offline_new","0");
								newDbHelper.close();
							} 

							if (arraysonglist.size() == 0) {
								isOfflineEmpty=true;
							} else {
								// Rows are inserted from last to first, so a list A, B, C is
								// written as C, B, A.
								for (int i = arraysonglist.size() - 1; i >= 0; i--) {
									JSONObject job = new JSONObject(arraysonglist.get(i));
									Config1.insertData(getActivity(), job,"Player", "1");
								}
							}
						}
					});

					try {
						ProgressDialogClass.showProgressDialog(getActivity(),getResources().getString(R.string.Adding));
						downloadThread.start();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The second thread only waits for the copy; its Handler field is created when
					// this Runnable is built inside onClick, so the posted block runs on the UI
					// thread, where the player fragment and the dialog can be touched.
					new Thread(new Runnable() {
						Handler mHandler = new Handler();

						public void run() {
							try {
								downloadThread.join();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if (mHandler != null) {
								mHandler.post(new Runnable() {

									public void run() {
										// A non-empty copy plays index 0; an empty one resets the
										// flag and opens FreeOfflineFeatureFragment on the back
										// stack instead.
										if (isOfflineEmpty == false) {
											Config1.isNormalPlayPress = true;
											PlayerActivity lf = (PlayerActivity) getActivity()
											.getSupportFragmentManager()
											.findFragmentById(R.id.fragmentRight);
											lf.addSong();
											lf.playSong(0);
										} else {
											isOfflineEmpty=false;
											FreeOfflineFeatureFragment screen2 = new FreeOfflineFeatureFragment();
											changeFragment(screen2,true);
	
										}
										ProgressDialogClass.dismissProgressDialog();
	
									}
								});
							}
						}
					}).start();
				} else {
					Intent intentPlayAllPopup = new Intent(getActivity(),PlayAllPopUp.class);
					startActivityForResult(intentPlayAllPopup, 1);
				}
			}
		});

		// With no connection and offline mode off, a tap shows the network alert when offline
		// records exist or a toast otherwise; a row whose subCriptionFlag is "1" opens the premium
		// popup unless the user type is "3" or "4"; any other tap plays the song.
		listOffline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if ((!Network.HaveNetworkConnection(getActivity()) && !Config1.isOffline)) {

					if (Config1.isOfflineRecords(getActivity())) {
						PlayerActivity.showNetworkAlert(getActivity());
					} else {
						Toast toast = Toast.makeText(getActivity(),	getActivity().getString(R.string.no_network_title),Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					if (songsList.get(arg2).get("subCriptionFlag").equals("1")&& (!Config1.subscriptionUserType.equals("3") && !Config1.subscriptionUserType.equals("4"))) {
						MziikiPremiumPopup newRateDialog = new MziikiPremiumPopup();
						newRateDialog.showRateDialog(getActivity());
					} else {
						Config1.isNormalPlayPress = true;
						// In offline mode the tapped position goes straight to playSong; online,
						// only this song is inserted into Player, then addSong is called and index
						// 0 is played.
						if (Config1.isOffline) {
							((PlayerActivity) getActivity()
									.getSupportFragmentManager()
									.findFragmentById(R.id.fragmentRight))
									.playSong(arg2);
						} else {
							JSONObject job = new JSONObject(songsList.get(arg2));
							Config1.insertData(getActivity(), job, "Player", "1");
							PlayerActivity lf = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
							lf.addSong();
							lf.playSong(0);
	
						}
					}
				}
			}
		});
		
		Config1.isback=true;
		// Loads the banner when lastUserType equals the current type or is "1"; onResume covers a
		// type change since the last load.
		if (lastUserType.equals(Config1.subscriptionUserType) || lastUserType.equals("1")) {
			AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
			adsViewEngin.GetBanner(getActivity(),"OFFLINE", rel_ads);
		}
		return rootView;
	}

	/**
	 * Shows a connecting dialog, waits about three seconds off the UI thread, then on the UI
	 * thread dismisses it and either goes back when a connection exists or shows a long toast.
	 */
	private void checkNetwork() {
		ProgressDialogClass.showProgressDialog(getActivity(),getString(R.string.connecting));

		new Thread() {
			public void run() {
				try {
					int wait = 0;
					// Thirty sleeps of 100 ms: wait goes 0, 100, … 2900, and the loop ends when it
					// reaches 3000.
					while (wait < 3000) {
						sleep(100);
						wait += 100;
					}
				} catch (InterruptedException e) {
					// an early wake-up still ends in the network check below
				} finally {
					// The finally block runs after an interrupt too; the null check skips the UI
					// work when the fragment was detached during the wait.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								ProgressDialogClass.dismissProgressDialog();
								if (Network.HaveNetworkConnection(getActivity())) {
									getActivity().onBackPressed();
								} else {
									Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.network_message),Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}
			}
		}.start();

	}

	/**
	 * Reads every Offline_new row with the filter "All" on one thread while another joins it and
	 * posts to mHandler, so only the posted runnable touches songsList and the views. It then
	 * shows either the empty-state messages or the song count with Play all, and requests credits
	 * when a connection exists.
	 */
	private void GetOfflineSong() {
		progressBar.setVisibility(View.VISIBLE);
		// Filled only by the loader thread and read only after join, which makes the loader's
		// writes visible to the posted runnable.
		final ArrayList<HashMap<String, String>> loadedList = new ArrayList<HashMap<String, String>>();

		final Thread splashTread = new Thread() {

			@Override
			public void run() {

				DatabaseHelper newDbHelper = new DatabaseHelper(getActivity());
				newDbHelper.openDataBaseForRead();
				System.out.println("Config1.userId >>>>>>>>>>>>>>>.... "
						+ Config1.userId);
				loadedList.addAll(newDbHelper.fetchOfflineData("Offline_new",
						"All"));
				newDbHelper.close();

			}
		};
		splashTread.start();

		new Thread(new Runnable() {

			public void run() {
				try {
					splashTread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mHandler != null) {
					mHandler.post(new Runnable() {
						public void run() {
							// The reference is swapped rather than copied; the adapter reads
							// songsList on every call, so it sees the new rows after
							// notifyDataSetChanged.
							songsList = loadedList;
							if(getActivity() != null){
								mEfficientAdapter.notifyDataSetChanged();
								// Empty state: the count text is cleared and msg3 is shown, except
								// in offline mode, where msg2 and the go-online button are shown
								// instead.
								if (songsList.size() <=0) {

									imageView_play_all.setVisibility(View.GONE);
									textView_total.setText("");
									msg_layout.setVisibility(View.VISIBLE);
									textView_msg3.setVisibility(View.VISIBLE);
									textView_msg2.setVisibility(View.GONE);
									button_signin.setVisibility(View.GONE);
									if (Config1.isOffline) {
										textView_msg2.setVisibility(View.VISIBLE);
										textView_msg3.setVisibility(View.GONE);
										button_signin.setVisibility(View.VISIBLE);
									}
									// Credits are requested for both outcomes when connected, with
									// true for an empty list and false otherwise.
									if (Network.HaveNetworkConnection(getActivity())) {
										GetOfflineStatus(true);
									}
								} else {
									textView_total.setText(songsList.size()+ " "+ getString(R.string.offline_songs));
									imageView_play_all.setVisibility(View.VISIBLE);
									msg_layout.setVisibility(View.GONE);
									mEfficientAdapter.notifyDataSetChanged();
									if (Network.HaveNetworkConnection(getActivity())) {
										GetOfflineStatus(false);
									}
								}
	
								progressBar.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Sends a map built by CreateRequestClass through VolleyRequest. A reply with code 0 stores
	 * the message, the three credit counts and the two invite texts in Config1 and updates the
	 * credit line; any other code shows the server message in a toast. A network failure leaves
	 * the screen unchanged.
	 */
	private void GetOfflineStatus(final boolean isClear) {

		FragmentActivity activity = getActivity();
		Map<String, String> params = CreateRequestClass.CreateMapRequest("60");
		AlertBoxUtil alk = new AlertBoxUtil();
		VolleyCallback callback = new VolleyCallback() {
			public void onSuccess(JSONObject jobj) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					// Replies that arrive after the fragment is detached are dropped, since the
					// toasts and views need an attached activity.
					if(getActivity()!=null){
						if (jobj.getInt("code") == 0) {

							String[] elementArray = new String[] { "code",
									"message",
									Config1.TAG_TOTALCREDITS,
									Config1.TAG_AVAILABLECREDITS,
									Config1.TAG_USEDCREDITS,
									Config1.TAG_INVITE_FRND_MSG1,
									Config1.TAG_INVITE_FRND_MSG2 };
	
							HashMap<String, String> map = new HashMap<String, String>();
	
							// Only keys present in the reply are copied, so an absent key reads
							// back from the map as null.
							for (int i = 0; i < elementArray.length; i++) {
								if (jobj.has(elementArray[i])) {
									map.put(elementArray[i],jobj.getString(elementArray[i]));
								}
							}
	
							if (!map.get("code").equals("0")) {
								Toast.makeText(getActivity(),map.get("message"), Toast.LENGTH_LONG).show();
							} else {
								Config1.offline_status_msg = map.get("message");
								// Each count goes through Integer.parseInt; a missing or
								// non-numeric value throws, is caught by the last catch, and
								// leaves the later fields and the credit line unchanged.
								Config1.offline_total_credits = Integer.parseInt(map.get(Config1.TAG_TOTALCREDITS));
								Config1.offline_available_credits = Integer.parseInt(map.get(Config1.TAG_AVAILABLECREDITS));
								Config1.offline_used_credits = Integer.parseInt(map.get(Config1.TAG_USEDCREDITS));
								Config1.invite_frnd_msg1=map.get(Config1.TAG_INVITE_FRND_MSG1);
								Config1.invite_frnd_msg2=map.get(Config1.TAG_INVITE_FRND_MSG2);
	
								// The credit line is hidden for user types "3" and "4" and shown
								// for every other type.
								if (Config1.subscriptionUserType.equals("3")|| Config1.subscriptionUserType.equals("4")) {
									credit.setVisibility(View.GONE);
								} else {
									credit.setVisibility(View.VISIBLE);
								}
								// Only a count of zero or more is written, e.g. 5 gives the label
								// followed by " : 5"; a negative count keeps the previous text.
								if (Config1.offline_available_credits >= 0) {
									credit.setText(getString(R.string.total__available_downloads)+ " : "+ Config1.offline_available_credits);
								}
							}
						} else {
							Toast.makeText(getActivity(), jobj.getString("message"),Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.getMessage();
				}
			}

			@Override
			public void onFailure(VolleyError volleyError) {

			}
		};
		VolleyRequest.RequestJsonToServer(activity, params, "OfflineActivity", callback);
	}
		
			 

	/**
	 * When the rcode lookup returns exactly one entry, the .mp3 and .jpg named after the rcode are
	 * deleted from the app files directory, and the row goes only if the .mp3 was absent or its
	 * delete succeeded. With any other count the files stay and only the row is removed. The toast
	 * is shown in every case.
	 */
	public void deleteOfflineSong(final Context context,int deleteSongPosition) {

		ArrayList<String> allofflineRcode = new ArrayList<String>();
		DatabaseHelper newDbHelper = new DatabaseHelper(context);
		newDbHelper.openDataBaseForRead();
		// The rcode is read first because deleteSongFromdatabase removes this position from
		// songsList.
		final String rcode = songsList.get(deleteSongPosition).get("rcode");
		allofflineRcode = newDbHelper.fetchOfflineRcodes("Offline_new", rcode);
		newDbHelper.close();

		if (allofflineRcode.size() == 1) {
			boolean isDeletefile = false;

			// Files sit directly in the files directory, so rcode 123 maps to 123.mp3 and 123.jpg
			// there.
			String downloadPath = getActivity().getFilesDir().getAbsolutePath()+ File.separator;
			String path = downloadPath + rcode + ".mp3";
			File file = new File(path);
			if (file.exists()) {
				isDeletefile = file.delete();

			} else {
				// A missing audio file counts as already gone, so the Config1.offlineRcodeArray
				// entry and the row are removed at once.
				Config1.offlineRcodeArray.remove(rcode);
				deleteSongFromdatabase(deleteSongPosition);
			}
			String path_jpg = downloadPath + rcode + ".jpg";
			File file_jpg = new File(path_jpg);
			if (file_jpg.exists()) {
				file_jpg.delete();
			}

			if (isDeletefile == true) {

				Config1.offlineRcodeArray.remove(rcode);
				deleteSongFromdatabase(deleteSongPosition);

			}
		} else {
			Config1.offlineRcodeArray.remove(rcode);
			deleteSongFromdatabase(deleteSongPosition);
		}
		Toast.makeText(getActivity(),getString(R.string.delete_offline_songs_msg), Toast.LENGTH_LONG).show();
	}

	/**
	 * Deletes the row matching this position's rcode and the current user id, then redraws the
	 * header as GetOfflineSong does: removing the only song leaves size 0 and shows the
	 * empty-state messages.
	 */
	public void deleteSongFromdatabase(int deleteSongPosition) {
		DatabaseHelper newDbHelper = new DatabaseHelper(getActivity());
		newDbHelper.openDataBaseForWrite();
		// single quotes are doubled so the values stay inside the SQL literals
		newDbHelper.exucuteQuery("Delete from Offline_new"+ " where rcode='"+ String.valueOf(songsList.get(deleteSongPosition).get("rcode")).replace("'", "''")+ "' AND userid ='" + String.valueOf(Config1.userId).replace("'", "''") + "'");
		newDbHelper.close();
		// Removed only after the query has read its rcode, because removing shifts every later
		// position down by one.
		songsList.remove(deleteSongPosition);
		mEfficientAdapter.notifyDataSetChanged();
		if (songsList.size() <=0) {
			imageView_play_all.setVisibility(View.GONE);
			textView_total.setText("");
			msg_layout.setVisibility(View.VISIBLE);
			textView_msg3.setVisibility(View.VISIBLE);
			textView_msg2.setVisibility(View.GONE);
			button_signin.setVisibility(View.GONE);
			if (Config1.isOffline) {
				textView_msg2.setVisibility(View.VISIBLE);
				textView_msg3.setVisibility(View.GONE);
				button_signin.setVisibility(View.VISIBLE);
			}
		} else {
			textView_total.setText(songsList.size() + " "+ getString(R.string.offline_songs));
			imageView_play_all.setVisibility(View.VISIBLE);
			msg_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds a row's views so a recycled row skips findViewById; getView stores it as the row's
	 * tag.
	 */
	static class ViewHolder {
		TextView artistName;
		TextView txt_play_count;
		TextView txt_favorite_count;
		TextView txt_share_count;
		ImageView containerImage_btn;
		RelativeLayout relative_download;
		LinearLayout right_layout;
		TextView songName;
		TextView duration;

	}

	/**
	 * Row count and content come straight from songsList, so every change to that list needs
	 * notifyDataSetChanged on the UI thread.
	 */
	class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return songsList.size();
		}

		/**
		 * Returns the position itself, not the row map; the click handlers read songsList
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row when there is no view to reuse or it carries no holder, wiring the option
		 * icons once; a reused row only gets its texts, duration and favorite icon refreshed.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				// Creates a ViewHolder and stores references to the row's views

				convertView = mInflater.inflate(R.layout.row_songlist, null);
				holder = new ViewHolder();
				holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
				holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
				holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
				holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
				holder.relative_download.setVisibility(View.GONE);
				holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
				// Tag "100" routes clicks on this button to the options branch of
				// mOnPlusClickListener.
				holder.containerImage_btn.setTag("100");
				holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);

				holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
				holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
				holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);

				// Children 1 and 2 of right_layout take their icon and click tag from
				// Config1.seq_arr_for_songOption_feature minus one: a sequence value of "4" gives
				// 3, which picks icon_array[3] and the tag the click handler treats as favorite.
				for (int i = 1; i < 3; i++) {

					int find = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;
					ImageView imageView=(ImageView) holder.right_layout.getChildAt(i);
					imageView.setTag(find);

					imageView.setImageResource(Config1.icon_array[find]);
					imageView.setOnClickListener(mOnPlusClickListener);
				}

				holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			// A failed lookup or parse below leaves the row with whatever was set before the
			// failure.
			try {

				for (int i = 1; i < 3; i++) {
					int find = Integer.parseInt(Config1.seq_arr_for_songOption_feature[i]) - 1;

					// Index 3 is the favorite icon; it is redrawn on every bind because a reused
					// row may now show a different song.
					if (find == 3) {

						ImageView imageView=(ImageView) holder.right_layout.getChildAt(i);
						if (Config1.favRcodeArray.contains(songsList.get(position).get("rcode"))) {
							imageView.setImageResource(R.drawable.ic_fav_list_active);
						} else {
							imageView.setImageResource(R.drawable.ic_fav_list);
						}
					}
				}

				holder.artistName.setText(songsList.get(position).get("albumtitle"));
				holder.songName.setText(songsList.get(position).get("title"));

				// The stored value is in seconds and the timer text expects milliseconds, so "215"
				// becomes 215000.
				int duration = Integer.parseInt(songsList.get(position).get("duration")) * 1000;

				Utilities utils = new Utilities();

				holder.duration.setText(utils.milliSecondsToTimer(duration));

				holder.txt_play_count.setText(songsList.get(position).get("playCount"));
				holder.txt_favorite_count.setText(songsList.get(position).get("favouriteCount"));
				holder.txt_share_count.setText(songsList.get(position).get("shareCount"));
			} catch (Exception e) {
				e.getMessage();
			}

			return convertView;
		}

	}

	/**
	 * Fills the action mode with a custom title view and a back button; item clicks just end the
	 * mode.
	 */
	private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

		/** Called when action mode is first created. */
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			actionmode=mode;
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.fragment_menu, menu);
			// The title, search and back controls live inside the action view of the action_title
			// item, not as separate menu items.
			RelativeLayout rLayout = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.action_title));
			RelativeLayout relativeLayout = (RelativeLayout) rLayout.findViewById(R.id.relativeLayout1);
			TextView toolbar_title = (TextView) rLayout.findViewById(R.id.textView_nav_title);
			toolbar_title.setText(getString(R.string.offline_songs));
			ImageButton but_search = (ImageButton) rLayout.findViewById(R.id.but_search);
			but_search.setVisibility(View.INVISIBLE);

			ImageButton but_back = (ImageButton) rLayout.findViewById(R.id.but_back);
			// With a connection in offline mode, back clears Config1.isOffline, sends the delete
			// broadcast, stops playback, starts SplashActivity and finishes this activity; every
			// other case is a normal back press.
			but_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						if (Network.HaveNetworkConnection(getActivity())) {
							if (Config1.isOffline) {
								Config1.isOffline = false;
								Intent broadcast = new Intent("android.intent.action.MEDIA_BUTTON");
								broadcast.setAction("com.sydetix.vodafone_ghana.delete");
								getActivity().sendBroadcast(broadcast);

								PlayerActivity.stopSong(getActivity());
								PlayerActivity.changePlayPauseButton();
								Intent intent = new Intent(getActivity(),SplashActivity.class);
								startActivity(intent);
								getActivity().finish();
							} else {
								getActivity().onBackPressed();
							}
						} else {
							getActivity().onBackPressed();
						}
					}
				}
			});

			return true;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			item.getItemId();
			// Any item tap ends the mode; returning false reports the click as not handled.
			mode.finish();
			return false;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
			// False tells the framework the menu was not changed.
			return false;
		}
	};

	/**
	 * Shared by the option icons and the options button of every row; the row comes from the
	 * clicked view's parent and the action from the view's tag.
	 */
	private OnClickListener mOnPlusClickListener = new OnClickListener() {
		public void onClick(View v) {

			// getPositionForView expects a view inside the list, so the icon's parent is passed.
			int position = listOffline.getPositionForView((View) v.getParent());
			Context context = getActivity();
			Activity activity = getActivity();
			String name = songsList.get(position).get("title").toString();
			String rcode = songsList.get(position).get("rcode").toString();

			// Tags 1 to 6 come from the icon sequence and 100 from the options button; any other
			// value does nothing.
			switch (Integer.parseInt(v.getTag().toString())) {

			case 1:
				Config1.openShareOption(context, activity, "", rcode, name, true);
				break;
			case 2:
				// Saving to the device needs a connection; without one an alert is shown and
				// nothing starts.
				if(Network.HaveNetworkConnection(context)){
					Intent intentFav = new Intent(context, SaveToDeviceActivity.class);
					JSONObject json = new JSONObject(songsList.get(position));
					intentFav.putExtra("SongData", json.toString());
					activity.startActivity(intentFav);
				}else{
					new AlertBoxUtil().messageAlert(context,context.getResources().getString(R.string.network_title), context.getResources().getString(R.string.network_message));
				}
				
				break;
			case 3:

				ImageView star = (ImageView) v;
				Config1.favAction(false, context, activity, rcode, name, star,mHandler, true);
				break;
			case 4:
				Config1.openShareOption(context, activity, "", rcode, name, false);
				break;
			
			case 5:
				Config1.openCRBT(context, activity,new JSONObject(songsList.get(position)).toString());
				break;
				
			case 6:
				String videoId=songsList.get(position).get("videoId").toString();
				Config1.openVideo(context, activity,videoId);
				break;
				
			case 100:
				// Options are offered only outside offline mode; the position is remembered for a
				// later delete, and while connected it is also stored in
				// Config1.gotoArtist_indexid so onResume can open the artist page.
				if (!Config1.isOffline) {
					deleteSongPosition = position;
					Config1.openSongOption(context, activity, new JSONObject(songsList.get(position)), true, false, true, false, false);
					if (Network.HaveNetworkConnection(getActivity())) {
						Config1.gotoArtist_indexid = position;
					}
				} else {
					Toast toast = Toast.makeText(context, "" + activity.getString(R.string.no_network_title),Toast.LENGTH_SHORT);
					toast.show();
				}
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1) {
				if (resultCode == getActivity().RESULT_OK) {
					boolean result = data.getBooleanExtra("IsAdd", false);
					// Chosen before either branch: types "3" and "4" reuse songsList, all others
					// re-read Offline_new with the filter "0".
					final ArrayList<HashMap<String, String>> arraysonglist;
					if (!(Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4"))) {
						DatabaseHelper newDbHelper = new DatabaseHelper(getActivity());
						newDbHelper.openDataBaseForRead();
						arraysonglist = newDbHelper.fetchOfflineData("Offline_new","0");
						newDbHelper.close();
					} else {
						arraysonglist = songsList;
						
					}
					// IsRemove is read only when IsAdd is false, so IsAdd wins when both are set.
					if (result == true) {
						final Thread downloadThread = new Thread(new Runnable() {
							public void run() {
								if (arraysonglist.size() == 0) {
									isOfflineEmpty=true;
								} else {
									if(getActivity()!=null){
										if (arraysonglist != null) {
											for (int i = arraysonglist.size() - 1; i >= 0; i--) {
	
												JSONObject job = new JSONObject(arraysonglist.get(i));
												Config1.insertData(getActivity(), job,"Player", "1");
											}
	
										}
									}
									// After the pass above, each song is inserted again with "0"
									// as the last argument, again from last to first.
									for (int i = arraysonglist.size() - 1; i >= 0; i--) {
										JSONObject job = new JSONObject(arraysonglist.get(i));
										Config1.insertData(getActivity(), job, "Player","0");
									}
								}
	
							}
						});
						try {
							ProgressDialogClass.showProgressDialog(getActivity(),getResources().getString(R.string.Adding));
							downloadThread.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						new Thread(new Runnable() {
							Handler mHandler = new Handler();
							public void run() {
								try {
									downloadThread.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										public void run() {
											
												// On success addSong is called and a toast confirms;
												// nothing starts playing here.
												if (isOfflineEmpty == false) {
													
													((PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight)).addSong();
													Toast.makeText(getActivity(),getResources().getString(R.string.SONG_ADDED), Toast.LENGTH_SHORT).show();
													
												} else {
													isOfflineEmpty=false;
													
													FreeOfflineFeatureFragment screen2 = new FreeOfflineFeatureFragment();
													changeFragment(screen2,true);
												}
											ProgressDialogClass.dismissProgressDialog();
	
										}
	
									});
								}
	
							}
						}).start();
	
					} else {
						boolean result1 = data.getBooleanExtra("IsRemove", false);
	
						if (result1 == true) {
							// Replacing the queue is refused only when there is no connection and
							// offline mode is off.
							if (!Network.HaveNetworkConnection(getActivity()) && !Config1.isOffline) {
								Config1.showNetworkAlert(getActivity());
	
							} else {
								final Thread downloadThread = new Thread(new Runnable() {
									public void run() {
										if (arraysonglist.size() == 0) {
											isOfflineEmpty=true;
										} else {
	
											DatabaseHelper newDbHelper = new DatabaseHelper(getActivity());
											newDbHelper.openDataBaseForWrite();
											// Player is emptied first so the refill replaces the
											// previous queue instead of adding to it.
											newDbHelper.deletePlayerData("Player");
											newDbHelper.close();
	
											for (int i = arraysonglist.size() - 1; i >= 0; i--) {
												JSONObject job = new JSONObject(arraysonglist.get(i));
												Config1.insertData(getActivity(), job,"Player", "1");
	
											}
										}
	
									}
								});
								try {
									ProgressDialogClass.showProgressDialog(getActivity(),getResources().getString(R.string.Adding));										
									downloadThread.start();
								} catch (Exception e) {
									e.printStackTrace();
								}
	
								new Thread(new Runnable() {
									Handler mHandler = new Handler();
	
									public void run() {
	
										try {
											downloadThread.join();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										if (mHandler != null) {
											mHandler.post(new Runnable() {
												public void run() {
	
													// As with Play all, a non-empty refill plays index 0
													// and an empty one opens FreeOfflineFeatureFragment.
													if (isOfflineEmpty == false) {
														Config1.isNormalPlayPress = true;
														PlayerActivity lf = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
														lf.addSong();
														lf.playSong(0);
													} else {
														isOfflineEmpty=false;
														FreeOfflineFeatureFragment screen2 = new FreeOfflineFeatureFragment();
														changeFragment(screen2,true);
													}
													ProgressDialogClass.dismissProgressDialog();
	
												}
	
											});
										}
	
									}
								}).start();
							}
						}
					}
	
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Finishes pending work in this order: a banner reload when the subscription type changed, the
	 * artist page for a row picked in the options, a pending delete, and a list reload after
	 * login.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!lastUserType.equals(Config1.subscriptionUserType)) {
			lastUserType = Config1.subscriptionUserType;
			AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
			adsViewEngin.GetBanner(getActivity(),"OFFLINE",rel_ads);
		}

		// -1 means nothing is pending; the index refers to songsList as it was when the option was
		// chosen.
		if (Config1.gotoArtist_indexid != -1) {
			NewArtistPage fr_newalbum = new NewArtistPage();
			Bundle args = new Bundle();
			try{
				args.putString("TYPE", "2");
				args.putString("RID",songsList.get(Config1.gotoArtist_indexid).get("artistid"));
				args.putString("Name",songsList.get(Config1.gotoArtist_indexid).get("artist"));
				args.putString("ITEM_URL",songsList.get(Config1.gotoArtist_indexid).get("image"));
				// Reset before the transaction so coming back to this fragment does not open the
				// page again.
				Config1.gotoArtist_indexid = -1;
				fr_newalbum.setArguments(args);
				changeFragment(fr_newalbum);
			} 		
			catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			} 
			catch(Exception e){
				e.printStackTrace();
			}
			
		}
		// The flag is cleared before deleting the row kept in deleteSongPosition, so that delete
		// runs once.
		if (Config1.isOfflineSongDelete) {
			Config1.isOfflineSongDelete = false;
			deleteOfflineSong(getActivity(),deleteSongPosition);
		}
		
		if(isLogin){
			isLogin=false;
			// Reloads only when login produced a user id other than "0"; Play all is shown at once
			// and GetOfflineSong hides it again if no rows come back.
			if(!Config1.userId.equals("0")){
				imageView_play_all.setVisibility(View.VISIBLE);
				GetOfflineSong();
			}
		}

	}

	/**
	 * Replaces the left pane with the fragment, always on the back stack, and sets
	 * Config1.isSongback; the two-argument overload makes the back stack optional and sets
	 * Config1.isback instead.
	 */
	void changeFragment(Fragment fragment) {
		Config1.isSongback=true;
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentLeft, fragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onDestroyView() {

		// actionmode is assigned by onCreateActionMode, run from the startActionMode call in
		// onCreateView; it is finished here only outside offline mode.
		if (!Config1.isOffline) {
			actionmode.finish();
		}
		super.onDestroyView();
	}

	/**
	 * Adds the transaction to the back stack only when backstack is true, then replaces the left
	 * pane and sets Config1.isback after commit.
	 */
	void changeFragment(Fragment fragment,Boolean backstack) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if(backstack){
			transaction.addToBackStack(null);
		} 
		transaction.replace(R.id.fragmentLeft, fragment);
		transaction.commit();
		Config1.isback=true;
	}

}
