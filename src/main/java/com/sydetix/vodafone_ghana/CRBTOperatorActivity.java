/*
 * Asks the server which mobile operators are available for the track passed in the SongData extra,
 * lets the user pick one from a list dialog and forwards the choice to OtpCrbtActivity. onCreate
 * restores the track JSON from saved state or the intent, reads its rcode and calls GetOperator
 * when a network connection exists. The server reply fills searchResult, whose indices line up
 * with the list entries. Error replies and empty operator lists lead out through onBackPressed.
 * The lifecycle callbacks forward to Config1 hooks and record Firebase Performance start-trace
 * times.
 */
package com.sydetix.vodafone_ghana;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRBTOperatorActivity extends FragmentActivity 
{
	 
	
	/**
	 * Operators from the last successful reply. The list dialog's row index is used directly on
	 * this array, so the array must not change while the dialog is open.
	 */
	JSONArray searchResult = new JSONArray();
	int pos = 0;
	String trackId = "";
	int selectedOperator = 0;
	@Override  
	  public void onSaveInstanceState(Bundle savedInstanceState) {   	 	
		
	    super.onSaveInstanceState(savedInstanceState);

	    // SongData is re-parsed from the launching intent, so the saved copy is whatever the
	    // intent held; a parse failure leaves it out of the bundle.
	    try {
			Intent intent = getIntent();
			JSONObject trackData = new JSONObject(intent.getStringExtra("SongData"));
			savedInstanceState.putString("SongData", trackData.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
	
	
	@Override  
	  protected void onCreate(Bundle savedInstanceState)
	{
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.CRBTOperatorActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_to_device);
		
		
		Config1.sendGoogleAnalyticScreenName(CRBTOperatorActivity.this,Config1.ayc_prifix+"CRBT");
			     

			JSONObject trackData =new JSONObject();
		
			// After recreation the track comes from the saved bundle, otherwise from the intent;
			// on a parse failure trackData stays an empty object.
			if (savedInstanceState !=null) {
				
				try {
					  trackData = new JSONObject(savedInstanceState.getString("SongData"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}	
				
				selectedOperator=  savedInstanceState.getInt("SelectedOperator");
				
			} else {
				Intent intent=getIntent();
				try {
					 trackData = new JSONObject(intent.getStringExtra("SongData"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
					
				
			}
			
			
			
		int durationInt = 0;
		try
		{
			// Duration is in seconds and becomes milliseconds, so "30" gives 30000. Because rcode
			// is read afterwards, a missing or non-numeric duration leaves trackId as the empty
			// string.
			durationInt = Integer.parseInt(trackData.getString("duration")) * 1000;
			
			trackId = trackData.getString("rcode");
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		

			if (Network.HaveNetworkConnection(CRBTOperatorActivity.this))
			{
				GetOperator(trackId);
			}
			else
			{
				
					new AlertBoxUtil().messageAlert(CRBTOperatorActivity.this,getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
			}
			
	}
	
	@Override
	public void onBackPressed()
	{
		
		super.onBackPressed();
		// Config1.isback is also set when this class calls onBackPressed itself after an error
		// reply or an empty list.
		Config1.isback=true;
	}
	
	@Override
	protected void onDestroy()
	{		
		super.onDestroy();
		searchResult = null;
		pos = 0;
		trackId = null;
	}
	
	private void GetOperator(String trackId)
	{
		ProgressDialogClass.showProgressDialog(CRBTOperatorActivity.this, getResources().getString(R.string.Loading));
		// The request carries the track, the stored subscriber number and a fixed operator name
		// and id.
		Map<String,String> map=CreateRequestClass.CreateMapRequest("45");
		map.put("trackid", trackId);
		map.put("msisdn", Config1.number);
		map.put("op", "vodafone");
		map.put("opid", "7");
		
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(CRBTOperatorActivity.this, map, "CRBTOperatorActivity", new VolleyCallback()
		{
			
			@Override
			public void onSuccess(JSONObject jObj)
			{
			
				// The progress dialog is closed before any branch, so each outcome below replaces
				// it with its own alert, list or exit.
				ProgressDialogClass.dismissProgressDialog();

				try
				{
					// A non-zero code is an error reply: the server's message is shown, and
					// confirming it leaves the screen.
					if (jObj.getInt("code") != 0)
					{
						alertBoxUtil.confirmationAlert(CRBTOperatorActivity.this, "", jObj.get("message") + "", new View.OnClickListener()
						{

							@Override
							public void onClick(View arg0)
							{
								onBackPressed();
								alertBoxUtil.release();
							}
						});
					}
					else
					{
						// If the reply has no mobileoperators key, searchResult keeps its earlier
						// value, which is empty on first use and sends the user back.
						if (jObj.has("mobileoperators"))
							searchResult = jObj.getJSONArray("mobileoperators");
					
						
						if (searchResult.length() > 0)
						{
							ArrayList<String> operators = new ArrayList<String>();
							
							try
							{
								for (int i = 0; i < searchResult.length(); i++)
								{
									operators.add(searchResult.getJSONObject(i).getString("operator"));
								}

								ArrayAdapter<String> providerAdapter = new ArrayAdapter<String>(CRBTOperatorActivity.this, android.R.layout.select_dialog_item, operators);
								new AlertDialog.Builder(CRBTOperatorActivity.this).setAdapter(providerAdapter, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Number has every occurrence of Config1.DialingCode
										// removed, not only a leading one; the operator name and
										// id come from the same index as the tapped row.
										startActivity(new Intent(CRBTOperatorActivity.this, OtpCrbtActivity.class).putExtra("SongData", getIntent().getStringExtra("SongData")).putExtra("Number", Config1.number.replace(Config1.DialingCode, ""))
												.putExtra("Operator", searchResult.optJSONObject(which).optString("operator")).putExtra("OperatorId", searchResult.optJSONObject(which).optString("id")));
										finish();
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									// Dismissing the list without picking an operator also closes
									// the activity.
									public void onCancel(DialogInterface dialog) {
										finish();
									}
								}).show();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
							

						}
						else
						{
							onBackPressed();
						}
					}
				} catch (JSONException e1)
				{
					// Malformed replies show a generic message only while the activity is not
					// finishing, so no dialog is attached to a closing window.
					if (isFinishing() == false)
						alertBoxUtil.confirmationAlert(CRBTOperatorActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener()
													{

														@Override
														public void onClick(View arg0)
														{
															alertBoxUtil.release();
															onBackPressed();
														}
													});
				}
			}

			@Override
			public void onFailure(VolleyError err)
			{
				// Errors that arrive after the activity has started finishing are ignored
				// entirely, including the progress dialog dismissal.
				if (isFinishing() == false)
				{
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(CRBTOperatorActivity.this,err,true);
				}
			}
		});

	}

	@Override
	public void onPause()
	{
		// Config1's hooks run before the framework's pause and stop handling, and after its start
		// handling.
		new Config1().onPauseCustome(CRBTOperatorActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.CRBTOperatorActivity");
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		new Config1().onStopCustome(CRBTOperatorActivity.this);
		super.onStop();
	}

	
	
	@Override
	 protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.CRBTOperatorActivity");
	  super.onStart();
	  new Config1().onStartCustome(CRBTOperatorActivity.this);
	 }
}
