/*
 * Shows the user's account screen: an optional subscription summary header above a list of past
 * downloads, both filled from JSON server replies sent through VolleyRequest. onCreate builds the
 * action bar and, when a subscription applies (IsSubscriptionAvailable or user type "3" or "4"),
 * the header, then calls getMyAccountData. getMyAccountData runs GetUserInfo, which can chain into
 * GetHistory, or runs GetHistory directly when only downloads are available. Header and row
 * buttons lead to SubscribeActivate, GetDownloadStatus or child screens started with request code
 * 100, and a successful return reloads through getMyAccountData. The fields jsonObj, historyArray
 * and view are shared by the callbacks, the adapter and the permission result.
 */
package com.sydetix.vodafone_ghana;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header views are only looked up when the subscription header is built in onCreate, so
 * GetUserInfo, which writes to them, is only reached on that same condition.
 */
public class MyAccountActivity extends AppCompatActivity {

	TextView textview_rate, textView_startdate, renew_date;
	/**
	 * Starts empty, so a header tap before the first successful GetUserInfo throws on
	 * getString("actionId"). actionId then stays "" and the tap falls through to the subscription
	 * screen.
	 */
	JSONObject jsonObj = new JSONObject();
	public static TextView textView_nav_title;

	LinearLayout linearLayout_no_download;
	TextView textview_no_download, textview_pack, textview_no_premium;
	/**
	 * Starts empty, so getCount returns 0 and only the header shows until GetHistory replaces this
	 * array.
	 */
	JSONArray historyArray = new JSONArray();
	private EfficientAdapter mEfficientAdapter;
	Handler mHandler = new Handler();
	ProgressBar progressBar1;
	/**
	 * The last tapped row button, set by the adapter's listener and read by
	 * onRequestPermissionsResult to find which row to download once permission is granted.
	 */
	View view;
	TextView textView_unsubscribe, textView_renewdate;
	LinearLayout lay_startdate, lay_renewdate;
	/**
	 * Passed to requestPermissions and matched in onRequestPermissionsResult to resume the pending
	 * download.
	 */
	static final int REQUEST_WRITEEXTERNAL_STORSGE = 112;
	TextView textview_duration, textview_benafit;
	/**
	 * Filled by GetUserInfo for actionId "2", "3" or "5" and sent as the "Benafit" extra to
	 * UnsubscribeActivity; it is null before that.
	 */
	String benefits;
	ListView listMyAccount;

	/**
	 * Set when the header button opens the subscription screen; onResume clears it and reloads the
	 * account data once.
	 */
	boolean isSubscribeClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.MyAccountActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_subscription_account);
		// Runs when either value is empty and comes before getMyAccountData at the end of
		// onCreate, so it is done before the first request map is built.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(this);
		}
		ActionBar actionBar = getSupportActionBar();
		LayoutInflater inflater = (LayoutInflater) this
				.getLayoutInflater();
		// Inflated with no parent because setCustomView below attaches it to the action bar.
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(v);
		Config1.customActionbarImg(actionBar, this);
		// Looked up through the activity, so this has to come after setCustomView has attached the
		// inflated bar.
		textView_nav_title = (TextView) this
				.findViewById(R.id.textView_nav_title);
		textView_nav_title.setText(getResources().getString(R.string.my_account));

		ImageButton but_back = (ImageButton) this.findViewById(R.id.but_back);
		but_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView textview_error_mail=(TextView) findViewById(R.id.textview_error_mail);

		String text= textview_error_mail.getText().toString();

		// For English only, the help-desk address and everything after it are drawn red and
		// underlined. For example, if the text is 40 characters long and the address starts at
		// index 25, characters 25 to 39 are styled. If the address is not found, indexOf gives -1,
		// setSpan throws, and the catch leaves the text plain.
		if(Config1.languageCode.equals("en")){
			try{
			SpannableString ss=new SpannableString(text);

			int a=text.indexOf(getResources().getString(R.string.help_desk_email_id));
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), a, text.length(), 0);
			ss.setSpan(new UnderlineSpan(), a, text.length(), 0);


			textview_error_mail.setText(ss);
			}catch(Exception e){}
		}

		listMyAccount = (ListView) findViewById(R.id.listView_account);

		mEfficientAdapter = new EfficientAdapter(this);

		// This same condition decides in getMyAccountData whether GetUserInfo runs, so the header
		// views it fills exist whenever it runs.
		if(Config1.IsSubscriptionAvailable ||  Config1.subscriptionUserType.equalsIgnoreCase("3") || Config1.subscriptionUserType.equalsIgnoreCase("4"))
		{
			View listHeader = getLayoutInflater().inflate(
					R.layout.row_subscription, null);
			textview_pack = (TextView) listHeader
					.findViewById(R.id.textview_pack);
			textview_rate = (TextView) listHeader
					.findViewById(R.id.textview_rate);
			textview_duration = (TextView) listHeader
					.findViewById(R.id.textview_duration);
			textview_benafit = (TextView) listHeader
					.findViewById(R.id.textview_benafit);
			textView_startdate = (TextView) listHeader
					.findViewById(R.id.textView_startdate);
			textView_renewdate = (TextView) listHeader
					.findViewById(R.id.textView_renewdate);
			textView_unsubscribe = (TextView) listHeader
					.findViewById(R.id.textView_unsubscribe);
			lay_startdate=(LinearLayout) listHeader
					.findViewById(R.id.lay_startdate);
			lay_renewdate=(LinearLayout) listHeader
					.findViewById(R.id.lay_renewdate);
			textview_no_download = (TextView) listHeader
					.findViewById(R.id.textview_no_download);
			textview_no_premium = (TextView) listHeader
					.findViewById(R.id.textview_no_premium);

			renew_date=(TextView) listHeader
					.findViewById(R.id.renew_date);


			linearLayout_no_download = (LinearLayout) listHeader
					.findViewById(R.id.linearLayout_no_download);
			// Hidden until GetHistory gets code 225 and shows the server's message in it.
			linearLayout_no_download.setVisibility(View.GONE);

			TextView textview_history=(TextView) listHeader
					.findViewById(R.id.textview_history);
			// Without downloads the history heading and the mail link are hidden, leaving only the
			// subscription summary.
			if(!Config1.IsDownloadAvailable)
			{
				textview_history.setVisibility(View.GONE);
				textview_error_mail.setVisibility(View.GONE);
			}

			listMyAccount.addHeaderView(listHeader);// listHeader must be added first before adapter

			// The action depends on actionId from the last GetUserInfo reply: "2" opens
			// UnsubscribeActivity, "3" activates directly, and anything else, including "" when
			// nothing is loaded yet, opens SubscriptionActivity.
			textView_unsubscribe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String actionId = "";
					try {
						actionId = jsonObj.getString("actionId");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Package id and benefits come from the stored jsonObj. If the package id is
					// missing, the catch still lets the screen open without that extra.
					if (actionId.equals("2")) {
						Intent unsubILayout = new Intent(
								MyAccountActivity.this,
								UnsubscribeActivity.class);
						try {
							unsubILayout.putExtra(
									"PackageId",
									jsonObj.getJSONObject(
											"subscribedPackage").getString(
											"packageId"));
							unsubILayout.putExtra("Benafit", benefits);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						startActivityForResult(unsubILayout, 100);
						Config1.pushActivityTrasaction(MyAccountActivity.this);
					} else if (actionId.equals("3")) {
						// The activation request needs the network. Without it, the alert's button
						// leaves this screen.
						if (Network
								.HaveNetworkConnection(MyAccountActivity.this)) {
							try {
								SubscribeActivate(jsonObj
										.getJSONObject("subscribedPackage")
										.getString("packageId"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil
									.confirmationAlert(
											MyAccountActivity.this,
											getResources().getString(
													R.string.network_title),
											getResources().getString(
													R.string.network_message),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													onBackPressed();
													alertBoxUtil.release();
												}
											});
						}
					} else {
						// The flag makes onResume reload the header and history on return,
						// whatever result the subscription screen gives.
						isSubscribeClick = true;
						Intent subscription_intent = new Intent(
								MyAccountActivity.this,
								SubscriptionActivity.class);
						subscription_intent.putExtra("download_option",
								"premium");
						subscription_intent.putExtra("UserId", Config1.userId);

						startActivityForResult(subscription_intent, 100);
						Config1.pushActivityTrasaction(MyAccountActivity.this);

					}
				}
			});
		}
		else if(Config1.IsDownloadAvailable)
		{
			// Without the header, the no-download views come from the activity layout, so
			// GetHistory's code 225 branch works in either mode.
			textview_no_download = (TextView) this
					.findViewById(R.id.textview_no_download);
			textview_no_premium = (TextView) this
					.findViewById(R.id.textview_no_premium);
			linearLayout_no_download = (LinearLayout) findViewById(R.id.linearLayout_no_download);
		}


		listMyAccount.setAdapter(mEfficientAdapter);

		textview_error_mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// EXTRA_EMAIL takes an array of recipients. The chooser lets the user pick the
				// mail app that handles the "text/html" type.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.help_desk_email_id) });
				email.putExtra(Intent.EXTRA_SUBJECT, "Subscription Helpdesk");
				email.setType("text/html");
				startActivity(Intent.createChooser(email, "Send mail"));

			}
		});


		// Starts the first load after the adapter is set, so the rows can show as soon as
		// GetHistory notifies.
		getMyAccountData();


	}

	/**
	 * Picks the load path using the same test as the header. If neither subscription nor download
	 * is available, nothing is requested even with a network. The progress dialog is shown here
	 * only for the history path, because GetUserInfo shows its own.
	 */
	private void getMyAccountData() {
		if (Network.HaveNetworkConnection(MyAccountActivity.this)) {
			if(Config1.IsSubscriptionAvailable || Config1.subscriptionUserType.equalsIgnoreCase("3") || Config1.subscriptionUserType.equalsIgnoreCase("4"))
				GetUserInfo(true, "");
			else if(Config1.IsDownloadAvailable){
				ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
						getResources().getString(R.string.Loading));
				GetHistory();
			}


		} else {
			// Without a network, the alert's button leaves the screen instead of retrying.
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.confirmationAlert(MyAccountActivity.this,
					getResources().getString(R.string.network_title),
					getResources().getString(R.string.network_message),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
							alertBoxUtil.release();
						}
					});
		}
	}

	/**
	 * isLoaderShow is true on a normal load: the dialog shows and history follows.
	 * SubscribeActivate passes false with the server message, so only the header refreshes and
	 * that message is shown afterward. For example, GetUserInfo(false, "Activated") redraws the
	 * header and then shows "Activated".
	 */
	private void GetUserInfo(final boolean isLoaderShow, final String	msg) {
		if(isLoaderShow) {
			ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
					getResources().getString(R.string.Loading));
		}
		Map<String, String> requestMap = CreateRequestClass
				.CreateMapRequest("6");
		// One alert helper shared by all branches of this request's callbacks.
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(MyAccountActivity.this, requestMap,
				"GetUserInfo", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						// Dismissed before parsing, so every branch leaves the dialog closed.
						// GetHistory, chained below, shows none of its own, so history then loads
						// without a dialog.
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = response.getInt("code");
							// Skips all view updates and alerts if the activity is already closing
							// when the reply arrives.
							if(!isFinishing()) {
								if (code == 0) {
									jsonObj = response.getJSONObject("userinfo");

									Config1.playCounter=Integer.parseInt(jsonObj.getString("playCounter"));
									Config1.popUpAction=jsonObj.getString("popUpAction");
									Config1.popUpMsg=jsonObj.getString("popUpMsg");

									// Saved to the "Setting" preferences with commit, which writes
									// synchronously before the header is drawn.
									SharedPreferences setri = getSharedPreferences(
											"Setting", Context.MODE_PRIVATE);
									SharedPreferences.Editor prefEdit = setri
											.edit();
									prefEdit.putInt("playCounter", Config1.playCounter);
									prefEdit.putString("popUpMsg", Config1.popUpMsg);
									prefEdit.putString("popUpAction", Config1.popUpAction);
									prefEdit.commit();

									// Both objects are needed by both branches. A missing key
									// lands in the JSONException catch, which shows the generic
									// message and leaves the screen.
									JSONObject subscribedPackage = jsonObj.getJSONObject("subscribedPackage");
									JSONObject subscriptionBenefits = response.getJSONObject("subscriptionBenefits");

									String userType = jsonObj.getString("userTypeId");
									// Overwrites the cached user type, which later decides the
									// header test in getMyAccountData and the download option in
									// GetDownloadStatus.
									Config1.subscriptionUserType=userType;

									Config1.setCustomeDimensionValue();

									String actionId = jsonObj.getString("actionId");
									SharedPreferences setpref = getSharedPreferences(
											"Setting", Context.MODE_PRIVATE);
									SharedPreferences.Editor prefEditor = setpref
											.edit();
									prefEditor.putString("subscriptionUserType",
											userType);
									prefEditor.commit();

									// Everything is made visible first because an earlier reply
									// may have hidden these views in the else branch. Without
									// this, a refresh after activation would keep them hidden.
									textView_renewdate.setVisibility(View.VISIBLE);
									textView_startdate.setVisibility(View.VISIBLE);
									textview_duration.setVisibility(View.VISIBLE);
									textview_rate.setVisibility(View.VISIBLE);
									lay_renewdate.setVisibility(View.VISIBLE);
									lay_startdate.setVisibility(View.VISIBLE);

									textView_unsubscribe.setVisibility(View.VISIBLE);
									// These three actionIds show the full package. "3" turns the
									// button into Activate with an end-date label, "5" hides the
									// button but keeps its space (INVISIBLE), and "2" offers
									// Unsubscribe with a renew-date label.
									if (actionId.equals("2") || actionId.equals("3") || actionId.equals("5")) {
										textview_pack.setText(subscribedPackage
												.getString("packageName"));
										textview_rate.setText(subscribedPackage
												.getString("packagePrice"));
										textview_duration.setText(subscribedPackage
												.getString("packageValidityPeriod"));

										if(actionId.equals("3")) {
											textView_unsubscribe.setText(getResources().getString(R.string.activate));
											renew_date.setText(getResources().getString(R.string.end_date));
										}
										else if(actionId.equals("5")) {
											textView_unsubscribe.setVisibility(View.INVISIBLE);
											renew_date.setText(getResources().getString(R.string.end_date));
										}
										else
										{
											textView_unsubscribe.setText(getResources().getString(R.string.unsubscribe));
											renew_date.setText(getResources().getString(R.string.renew_date));
										}


										String date1 = subscribedPackage.getString("packageStartDate");
										String date2 = subscribedPackage.getString("packageEndDate");

										// A "-" start date means there are no dates to show. Both
										// date rows become INVISIBLE, so the layout keeps its
										// spacing.
										if(subscribedPackage.getString("packageStartDate").equals("-"))
										{

											lay_renewdate.setVisibility(View.INVISIBLE);
											lay_startdate.setVisibility(View.INVISIBLE);
										}
										else {
											textView_startdate.setText(date1);
											textView_renewdate.setText(date2);
										}

										benefits = subscriptionBenefits
												.getString("benefits");
										textview_benafit
												.setText(benefits);

										// The benefits text is re-set wrapped in a NORMAL style
										// span and the pack name in a BOLD one. The other branch
										// below swaps these weights.
										String text = textview_benafit.getText()
												.toString();
										SpannableString ss1 = new SpannableString(
												text);
										ss1.setSpan(
												new android.text.style.StyleSpan(
														android.graphics.Typeface.NORMAL),
												0, text.length(), 0);
										textview_benafit.setText(ss1);

										String text1 = textview_pack.getText()
												.toString();
										SpannableString ss2 = new SpannableString(
												text1);
										ss2.setSpan(
												new android.text.style.StyleSpan(
														android.graphics.Typeface.BOLD),
												0, text1.length(), 0);
										textview_pack.setText(ss2);
									}else {
										textView_renewdate.setVisibility(View.GONE);
										textView_startdate.setVisibility(View.GONE);
										textview_duration.setVisibility(View.GONE);
										textview_rate.setVisibility(View.GONE);

										textView_unsubscribe.setText(getResources().getString(R.string.premium_btn_title));
										textView_unsubscribe.setGravity(Gravity.CENTER);
										textview_pack.setText(subscriptionBenefits
												.getString("liteGeneralLine"));
										lay_renewdate.setVisibility(View.GONE);
										lay_startdate.setVisibility(View.GONE);
										textview_benafit
												.setText(subscriptionBenefits
														.getString("benefits"));

										String text = textview_benafit.getText()
												.toString();
										SpannableString ss1 = new SpannableString(
												text);
										ss1.setSpan(
												new android.text.style.StyleSpan(
														android.graphics.Typeface.BOLD),
												0, text.length(), 0);
										textview_benafit.setText(ss1);

										String text1 = textview_pack.getText()
												.toString();
										SpannableString ss2 = new SpannableString(
												text1);
										ss2.setSpan(
												new android.text.style.StyleSpan(
														android.graphics.Typeface.NORMAL),
												0, text1.length(), 0);
										textview_pack.setText(ss2);

									}

									// History is fetched only on a full load. Otherwise a
									// non-empty msg is shown. On the first load msg is "", so no
									// alert appears.
									if(Config1.IsDownloadAvailable && isLoaderShow)
										GetHistory();
									else if(!msg.equals("") && !isFinishing()){
										alertBoxUtil.confirmationAlert(MyAccountActivity.this,
												"", msg,
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
													}
												});
									}
								}
								else {
									// A non-zero code shows the server's message, and its button
									// leaves the screen.
									alertBoxUtil
											.confirmationAlert(
													MyAccountActivity.this,
													"",
													"" + response.get("message"),
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															alertBoxUtil.release();
															onBackPressed();
														}
													});
								}
							}
						} catch (JSONException e) {
							if (!isFinishing())
								alertBoxUtil
										.confirmationAlert(
												MyAccountActivity.this,
												"",
												getResources().getString(
														R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
														onBackPressed();
													}
												});
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ProgressDialogClass.dismissProgressDialog();
						if (!isFinishing()) {
							Config1.showJsonError(MyAccountActivity.this,
									error, true);
						}

					}
				});
	}
	/**
	 * Sends request type "81". It shows no progress dialog itself, because getMyAccountData shows
	 * one first and the chained path from GetUserInfo runs without one.
	 */
	private void GetHistory() {
		Map<String, String> requestMap = CreateRequestClass
				.CreateMapRequest("81");
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(MyAccountActivity.this, requestMap,
				"GetHistory", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						ProgressDialogClass.dismissProgressDialog();

						try {
							int code = response.getInt("code");
							if(!isFinishing()) {
								if (code == 0) {
									historyArray = response
											.getJSONArray("downloadHistory");
									// The adapter reads historyArray directly, so replacing the
									// field and notifying is enough to redraw the rows. An empty
									// array empties the list.
									mEfficientAdapter
											.notifyDataSetChanged();

								} else if (code == 225) {

									// For code 225 the no-download panel shows the server's
									// message. For user types "3" and "4" the no-premium text is
									// also hidden.
									linearLayout_no_download
											.setVisibility(View.VISIBLE);
									textview_no_download
											.setText("" + response
													.get("message"));
									if(Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4"))
										textview_no_premium.setVisibility(View.GONE);

								} else {
									final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
									// Any other code shows the server's message, and its button
									// leaves the screen.
									alertBoxUtil
											.confirmationAlert(
													MyAccountActivity.this,
													"",
													"" + response.get("message"),
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															onBackPressed();
															alertBoxUtil.release();
														}
													});
								}
							}
						} catch (JSONException e) {
							// An unparsable reply gives the generic message and leaves the screen,
							// as in GetUserInfo.
							if (!isFinishing())
								alertBoxUtil
										.confirmationAlert(
												MyAccountActivity.this,
												"",
												getResources().getString(
														R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
														onBackPressed();
													}
												});
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ProgressDialogClass.dismissProgressDialog();
						if (!isFinishing()) {
							Config1.showJsonError(MyAccountActivity.this,
									error, true);
						}
					}
				});
	}

	/**
	 * Holds one row's child views. It is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {

		ImageView imageview_album;
		Button button_download;
		TextView textview_songname, textview_artistname, textview_date,
				textview_validity;
	}

	/**
	 * Rows map one to one onto historyArray by index. getCount reads the field live, so
	 * notifyDataSetChanged after GetHistory replaces the array is enough.
	 */
	class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * One listener serves every row's button. The row index is the list position minus the
		 * header count, so with the subscription header, a tap on list position 3 reads
		 * historyArray entry 2.
		 */
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept so onRequestPermissionsResult can recompute the same row after the
				// permission dialog.
				view = v;
				// Row position in the list, minus any header rows
				int position = listMyAccount.getPositionForView((View) v
						.getParent()) - listMyAccount.getHeaderViewsCount();

				if (Network.HaveNetworkConnection(MyAccountActivity.this)) {
					try {
						// Only indexes inside the array are read. A JSON error on the chosen entry
						// is printed and the tap does nothing.
						if (historyArray.length() > position) {
							// On API 23 and up, write permission must be granted at runtime. If it
							// is missing, both storage permissions are requested and the download
							// continues in onRequestPermissionsResult. Older versions download
							// straight away.
							if (android.os.Build.VERSION.SDK_INT >= 23) {
								boolean hasPermission = (ContextCompat
										.checkSelfPermission(
												getApplicationContext(),
												Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
								if (!hasPermission) {
									ActivityCompat
											.requestPermissions(
													MyAccountActivity.this,
													new String[] {
															Manifest.permission.WRITE_EXTERNAL_STORAGE,
															Manifest.permission.READ_EXTERNAL_STORAGE },
													REQUEST_WRITEEXTERNAL_STORSGE);
								} else {
									GetDownloadStatus(
											historyArray
													.getJSONObject(
															position)
													.getString(
															"resourceCode"),
											historyArray.getJSONObject(
													position).getString(
													"resourceTitle"),
											historyArray.getJSONObject(position));
								}
							} else {
								GetDownloadStatus(historyArray
										.getJSONObject(position).getString(
												"resourceCode"),
										historyArray.getJSONObject(position)
												.getString("resourceTitle"),historyArray.getJSONObject(position));
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Unlike the screen-level network alert, this one only closes, so the user
					// stays on the list.
					final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.confirmationAlert(
							MyAccountActivity.this,
							getResources().getString(
									R.string.network_title),
							getResources().getString(
									R.string.network_message),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBoxUtil.release();
								}
							});
				}
			}
		};

		@Override
		public int getCount() {
			return historyArray.length();
		}

		/**
		 * Returns the index, not the JSON row. Callers read historyArray directly.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null || convertView.getTag()== null) {
				// A recycled view with no ViewHolder tag is inflated fresh too, so the cast in the
				// else branch always gets a holder.
				convertView = mInflater.inflate(R.layout.row_my_account, null);

				// Creates a ViewHolder and store references to the
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.textview_songname = (TextView) convertView
						.findViewById(R.id.textview_songname);
				holder.textview_artistname = (TextView) convertView
						.findViewById(R.id.textview_artistname);
				holder.textview_date = (TextView) convertView
						.findViewById(R.id.textview_date);
				holder.textview_validity = (TextView) convertView
						.findViewById(R.id.textview_validity);
				holder.button_download = (Button) convertView
						.findViewById(R.id.button_download);

				holder.imageview_album = (ImageView) convertView
						.findViewById(R.id.imageview_album);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// Bind the data efficiently with the holder.
			holder.textview_songname.setText("");
			holder.textview_artistname.setText("");
			holder.textview_date.setText("");
			holder.textview_validity.setText("");
			holder.button_download.setText("");
			// The fields are blanked above, so when a key is missing and the empty catch swallows
			// the error, a recycled row shows blanks or partial new data instead of the previous
			// item's text.
			try {

				holder.textview_songname.setText(historyArray.getJSONObject(
						position).getString("resourceTitle"));
				holder.textview_artistname.setText(historyArray.getJSONObject(
						position).getString("artistName"));


				// downloadTypeId "2" labels the date as a free download. Any other value labels it
				// as a purchase, with downloadDate appended in both cases.
				if (historyArray.getJSONObject(position).getString(
						"downloadTypeId").equals("2")) {
					holder.textview_date
							.setText(getResources().getString(
									R.string.free_download_on)
									+ historyArray.getJSONObject(position)
									.getString("downloadDate"));
				} else {
					holder.textview_date.setText(getResources().getString(
							R.string.purchased_on)
							+ historyArray.getJSONObject(position)
							.getString("downloadDate"));
				}



				holder.textview_validity.setText(getResources().getString(
						R.string.valid_till)
						+ historyArray.getJSONObject(position).getString(
						"expiryDate"));


				// allowDownload "1" labels the button Download, otherwise Buy now. Both go through
				// the same listener, and the server's reply in GetDownloadStatus decides what
				// follows.
				if (historyArray.getJSONObject(position)
						.getString("allowDownload").equals("1")) {
					holder.button_download.setText(getResources().getString(
							R.string.download));
				} else {
					holder.button_download.setText(getResources().getString(
							R.string.buy_now));
				}

				// The loader is initialised before each displayImage call so it is ready before
				// the row's album image is requested.
				Config1.IntializeImageLoaderInstance(MyAccountActivity.this);
				ImageLoader.getInstance().displayImage(historyArray.getJSONObject(position).getString("resourceImageUrl"), holder.imageview_album);
				// Set last, so a fresh row whose binding throws before this point gets no click
				// listener.
				holder.button_download.setOnClickListener(mOnClickListener);

			} catch (Exception e) {

			}
			return convertView;

		}
	}

	/**
	 * Resumes the download that was waiting for permission. The row is found again from the saved
	 * button view.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		switch (requestCode) {

		case REQUEST_WRITEEXTERNAL_STORSGE:
			// grantResults[0] belongs to WRITE_EXTERNAL_STORAGE, the first permission requested.
			// Only that one is checked.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {


					// If view is null, getParent throws and the NullPointerException catch below
					// swallows it, so nothing is downloaded.
					int position = listMyAccount.getPositionForView((View) view
							.getParent()) - listMyAccount.getHeaderViewsCount();
					GetDownloadStatus(historyArray.getJSONObject(position).getString("resourceCode"),historyArray.getJSONObject(position).getString("resourceTitle"),historyArray.getJSONObject(position));

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
				return;
			} else {
				// A denial only shows a long toast. The row stays as it was, and the next tap asks
				// again.
				Toast.makeText(
						getApplicationContext(),
						"The app was not allowed to Receive SMS. Hence, it cannot function properly. Please consider granting it this permission",
						Toast.LENGTH_LONG).show();
			}

			break;


		}
	}

	/**
	 * Sends request type "79" with the track code. Code 0 hands the returned url and title to
	 * Config1.deviceDownload, while codes 218 and 219 open the subscription screen for this song.
	 * The progress dialog shown here is dismissed in either callback.
	 */
	private void GetDownloadStatus(final String trackId, final String trackName,final JSONObject historyObj) {
		ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
				getResources().getString(R.string.Loading));

		Map<String, String> requestMap = CreateRequestClass.CreateMapRequest("79");
		requestMap.put("trackid", trackId);

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(MyAccountActivity.this, requestMap,
				"FeedbackActivity", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						ProgressDialogClass.dismissProgressDialog();

						try {
							int code = response.getInt("code");
							if(!isFinishing()) {
								if (code == 0) {
									Config1.deviceDownload(MyAccountActivity.this, response.getString("url"), trackName);
								} else if (code == 219 || code == 218) {
									Intent subscription_intent = new Intent(
											MyAccountActivity.this,
											SubscriptionActivity.class);

									// User types "3" and "4", or no subscription offer, get
									// "alacarte". Otherwise "both" is offered. For example, type
									// "1" with IsSubscriptionAvailable true gives "both".
									if(Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4"))
										subscription_intent.putExtra("download_option", "alacarte");
									else if(!Config1.IsSubscriptionAvailable)
										subscription_intent.putExtra("download_option", "alacarte");
									else
										subscription_intent.putExtra("download_option", "both");

									subscription_intent.putExtra("UserId", Config1.userId);
									// History keys are renamed for the subscription screen
									// (resourceCode to rcode, resourceTitle to title, and so on).
									// A missing key stops the copying there and keeps the keys
									// already added.
									JSONObject historyJson=new JSONObject();
									try {
										historyJson.put("rcode",historyObj.get("resourceCode"));
										historyJson.put("title",historyObj.get("resourceTitle"));
										historyJson.put("artist",historyObj.get("artistName"));
										historyJson.put("albumtitle",historyObj.get("albumTitle"));
										historyJson.put("image",historyObj.get("resourceImageUrl"));

									} catch (JSONException e) {
										e.printStackTrace();
									}
									subscription_intent.putExtra("SongData",historyJson.toString());
									// Request code 100 with RESULT_OK makes onActivityResult
									// reload the account data.
									startActivityForResult(subscription_intent, 100);
									Config1.pushActivityTrasaction(MyAccountActivity.this);
								} else {
									// Other codes show the server's message. Unlike GetHistory and
									// GetUserInfo, this alert does not leave the screen.
									final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
									alertBoxUtil.confirmationAlert(
											MyAccountActivity.this,
											"",
											"" + response.get("message"),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													alertBoxUtil.release();
												}
											});
								}
							}
						} catch (JSONException e) {
							if (!isFinishing())
								alertBoxUtil
										.confirmationAlert(
												MyAccountActivity.this,
												"",
												getResources().getString(
														R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
													}
												});
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ProgressDialogClass.dismissProgressDialog();
						if (!isFinishing()) {
							Config1.showJsonError(MyAccountActivity.this,
									error, false);
						}

					}
				});

	}

	/**
	 * Sends request type "82" with etype "1". Code 245 is handled as success: the cached user type
	 * becomes "3", which also makes the header test in getMyAccountData pass.
	 */
	private void SubscribeActivate(final String subscriptionType) {
		ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
				getResources().getString(R.string.Loading));
		Map<String, String> requestMap = CreateRequestClass
				.CreateMapRequest("82");
		requestMap.put("etype", "1");
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(MyAccountActivity.this, requestMap,
				"SubscribeActivate", new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject response) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = response.getInt("code");
							if(!isFinishing()) {
								if (code == 245) {

									Config1.subscriptionUserType="3";
									// Persisted with commit so the new type is on disk before
									// GetUserInfo below reloads the header.
									SharedPreferences setri = getSharedPreferences("Setting",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor prefEdit = setri.edit();
									prefEdit.putString("subscriptionUserType", Config1.subscriptionUserType);
									prefEdit.commit();

									Config1.setCustomeDimensionValue();


									// The button and label are set at once. GetUserInfo(false,
									// message) then redraws the header from the server without a
									// dialog or a history reload, and shows the server's message
									// when done.
									textView_unsubscribe.setText(getResources().getString(R.string.unsubscribe));
									renew_date.setText(getResources().getString(R.string.renew_date));
									GetUserInfo(false,response.get("message").toString());
								} else {
									final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
									alertBoxUtil.confirmationAlert(
											MyAccountActivity.this,
											"",
											"" + response.get("message"),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													alertBoxUtil.release();
												}
											});
								}
							}
						} catch (NumberFormatException ex) {
							ex.printStackTrace();
						} catch (JSONException e) {
							if (!isFinishing())
								alertBoxUtil
										.confirmationAlert(
												MyAccountActivity.this,
												"",
												getResources().getString(
														R.string.unknownMsg),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
													}
												});
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ProgressDialogClass.dismissProgressDialog();
						if (!isFinishing()) {
							Config1.showJsonError(MyAccountActivity.this,
									error, false);
						}

					}
				});

	}

	@Override
	public void onPause() {
		// The Config1 hook runs before super.onPause, while onStart below runs its hook after
		// super.onStart.
		new Config1().onPauseCustome(MyAccountActivity.this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		new Config1().onStopCustome(MyAccountActivity.this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.MyAccountActivity");
		super.onStart();
		new Config1().onStartCustome(MyAccountActivity.this);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.MyAccountActivity");
		super.onResume();

		// The flag is cleared before reloading, so returning from the subscription screen triggers
		// exactly one reload here.
		if (isSubscribeClick) {
			isSubscribeClick = false;
			getMyAccountData();
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the screen first. The alerts that call onBackPressed therefore also pass
		// through the flag handling below.
		super.onBackPressed();
		Config1.isback = true;
		// Consumes the flag and opens BaseFragmentActivity, so this exit goes there instead of to
		// whatever screen was below.
		if (Config1.isPushSubscription) {
			Config1.isPushSubscription = false;
			startActivity(new Intent(MyAccountActivity.this,
					BaseFragmentActivity.class));
		}

		Config1.backActivityTrasaction(MyAccountActivity.this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Only request code 100 with RESULT_OK reloads. Cancelled or failed child screens
			// leave the current data. Any exception in this method is swallowed.
			if (requestCode == 100 && resultCode == RESULT_OK) {

				getMyAccountData();
			}

		} catch (Exception ex) {
			ex.getMessage();
		}
	}
}
