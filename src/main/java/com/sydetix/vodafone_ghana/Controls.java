/*
 * Routes the player's play/pause, next and previous actions, all working on static state held in
 * Config1 and PlayerActivity. playControl posts a play or pause string to
 * Config1.PLAY_PAUSE_HANDLER. Next and previous either open LoginActivity_New or go through
 * billingpopupConfig, which checks subscription state and Config1.playCounter before moving. The
 * actual move is done by nextserviceRunning or previousServiceRunning (clickvalue 1 or 0). They
 * wrap the index over PlayerActivity.songsList, let Config1.playAudioAd take the turn, or else
 * update Config1.SONG_NUMBER and signal Config1.SONG_CHANGE_HANDLER.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sydetix.vodafone_ghana.popup.BillingPopUp;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

public class Controls {
	
	static String LOG_CLASS = "Controls";
	
	/**
	 * Sends the play string while Config1.SONG_PAUSED is true and the pause string otherwise; the
	 * handler that receives it decides what the string means.
	 */
	public static void playControl(Context con){
		if(Config1.SONG_PAUSED){
			sendMessage(con.getResources().getString(R.string.play));
		}else{
			sendMessage(con.getResources().getString(R.string.pause));
		}
	}
	public static void nextControl(Context con){
				
				// Goes to the login screen only when play login is required and Config1.userId is
				// still "0"; otherwise the move is gated by the billing check.
				if(Config1.isPlayLoginRequired && Config1.userId.equals("0")){
					  
					  Intent loginintent = new Intent(con,LoginActivity_New.class);
					  	loginintent.putExtra("islogindirectPlay", true);
					  	// con may be a non-Activity Context, and Android requires
					  	// FLAG_ACTIVITY_NEW_TASK to start an activity from one.
					  	loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  	con.startActivity(loginintent);
					  
				  }else {
					  		
					  		// clickvalue 1 makes billingpopupConfig call nextserviceRunning.
					  		billingpopupConfig(con,1);
				  }
	}
	
	public static void previousControl(Context con){
										
					  if(Config1.isPlayLoginRequired && Config1.userId.equals("0")){
						  
						  Intent loginintent = new Intent(con,LoginActivity_New.class);
						  	loginintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  	loginintent.putExtra("islogindirectPlay", true);
						  	con.startActivity(loginintent);
						  
					  }else {
						  
						  // clickvalue 0 makes billingpopupConfig call previousServiceRunning.
						  billingpopupConfig(con, 0);
							
						}	
	}
	
	/**
	 * The message has what 0 and the text as obj. Any exception is swallowed, including one from a
	 * handler not yet set, so the press is then silently dropped.
	 */
	private static void sendMessage(String text) {
		try{
			Message message = Config1.PLAY_PAUSE_HANDLER.obtainMessage(0, text);
			Config1.PLAY_PAUSE_HANDLER.sendMessage(message);
		}catch (Exception e) {
			
		}
				
	}
	
	/**
	 * Moves to the next song (or plays an audio ad) when the song service is running.*/
	
	public static void nextserviceRunning(final Context con){
				
		// Does nothing while SongService is not running, and SONG_PAUSED is then left unchanged.
		if(Config1.isServiceRunning(SongService.class.getName(),con)){
			
			int toSongNumber = 0;
			
			if(PlayerActivity.songsList.size() > 0){
				
				// Wraps to the first song at the end of the list. With 5 songs, SONG_NUMBER 2
				// gives 3, while SONG_NUMBER 4 fails 4 < 4 and gives 0.
				if(Config1.SONG_NUMBER < PlayerActivity.songsList.size() - 1){
					toSongNumber = Config1.SONG_NUMBER;
					toSongNumber++;
				}else{
					
					toSongNumber = 0;
					
				}
				
				// When playAudioAd returns true, the ad takes this turn and SONG_NUMBER is not
				// advanced.
				if(Config1.playAudioAd(con, toSongNumber))
				{
					
				}else{
					
					// Requests more audio ads only when none are queued and the ad frequency is
					// above -1.
					if(Config1.audioAdArray.size()==0 && Config1.AudioAdFrequency>-1){
						PlayerActivity.GetAudioAd(con);
					}
				
				
					// The change message below carries no index, so SONG_NUMBER is set before it
					// is sent.
					Config1.SONG_NUMBER = toSongNumber;
					
					if(Config1.SONG_CHANGE_HANDLER!=null)
						Config1.SONG_CHANGE_HANDLER.sendMessage(Config1.SONG_CHANGE_HANDLER.obtainMessage());
					}
			}
			
			// Cleared even when the song list is empty or an ad was played.
			Config1.SONG_PAUSED = false;
			
			
			}
		
		
		
	}
	
	public static void previousServiceRunning(final Context con){
		
		if(Config1.isServiceRunning(SongService.class.getName(), con)){
			
			int toSongNumber = 0;
			if(PlayerActivity.songsList.size() > 0){
				// Wraps to the last song. With 5 songs, SONG_NUMBER 0 gives 4 and SONG_NUMBER 3
				// gives 2.
				if(Config1.SONG_NUMBER > 0){
					toSongNumber = Config1.SONG_NUMBER;
					toSongNumber--;
				}else{
					toSongNumber = PlayerActivity.songsList.size() - 1;
				}
				
				
				
				if(Config1.playAudioAd(con, toSongNumber))
				{}else
				{	
					if(Config1.audioAdArray.size()==0 && Config1.AudioAdFrequency>-1){
						PlayerActivity.GetAudioAd(con);
					}
				
					Config1.SONG_NUMBER = toSongNumber; 
					if(Config1.SONG_CHANGE_HANDLER!=null)					
						Config1.SONG_CHANGE_HANDLER.sendMessage(Config1.SONG_CHANGE_HANDLER.obtainMessage());
				}
				
			}
			
			Config1.SONG_PAUSED = false;
		}
		
	}
	
	/**
	 * Users outside the subscription check, and gated users with playCounter above 0, move at
	 * once. Gated users with no plays left get a prompt chosen by Config1.popUpAction. A
	 * clickvalue other than 0 or 1 does nothing.
	 */
	public static void billingpopupConfig(final Context context,final int clickvalue){

		if(Config1.IsSubscriptionAvailable && !Config1.subscriptionUserType.equals("3") && !Config1.subscriptionUserType.equals("4"))
		{
			// No plays left: ask the user to subscribe and stop playback
			if(Config1.playCounter <= 0) {

					// The click re-checks the subscription condition, because Config1 may change
					// while the dialog is open.
					if (!Config1.popUpMsg.equals("") && Config1.popUpAction.equals("1")) {
						final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
						alertBoxUtil.confirmationAlert(context, "", Config1.popUpMsg, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								alertBoxUtil.release();

								if (Config1.IsSubscriptionAvailable && !Config1.subscriptionUserType.equals("3") && !Config1.subscriptionUserType.equals("4")) {

									// The casts need the player's activity, which NotificationBroadcast
									// and PlayerActivity.playNextSongAfterFinish hand over too.
									Config1.sendGoogleAnalyticEvent((FragmentActivity) context, Config1.ayc_prifix + "Billing Popup", "Click_Subcription_Now", "Subcription Now", -1L);
									Intent subscription = new Intent((FragmentActivity) context, SubscriptionActivity.class);
									subscription.putExtra("download_option", "premium");
									subscription.putExtra("UserId", Config1.userId);
									subscription.putExtra("issubscriptionPlaydirect", true);
									context.startActivity(subscription);
									Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) context);
								}

							}
						});
					} else if (!Config1.popUpMsg.equals("") && Config1.popUpAction.equals("2")) {
						// Button labels for the billing dialog, in the order buy now, then skip.
						String[] m = new String[]{context.getString(R.string.buy_now),context.getString(R.string.skip)};

						final BillingPopUp alert = new BillingPopUp(context);
						alert.showAlertBillingDialog("",
								Config1.popUpMsg,
								false,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										Config1.sendGoogleAnalyticEvent((Activity)context, Config1.ayc_prifix + "Billing Popup", "Click_Subcription_Now", "Subcription Now", -1L);

										if(Config1.IsSubscriptionAvailable && !Config1.subscriptionUserType.equals("3") && !Config1.subscriptionUserType.equals("4"))
										{
											Intent subscription = new Intent(context, SubscriptionActivity.class);
											subscription.putExtra("download_option", "premium");
											subscription.putExtra("UserId", Config1.userId);
											subscription.putExtra("issubscriptionPlaydirect", true);
											context.startActivity(subscription);
										}

										alert.release();

									}
								},
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Config1.sendGoogleAnalyticEvent((Activity)context, Config1.ayc_prifix+"Billing Popup", "Click_Skip", "Skip", -1L);
										// Skip moves to the next or previous song only if
										// playCounter has risen above 0 while the dialog was open;
										// otherwise it just closes the dialog.
										if(Config1.playCounter > 0) {

											if (clickvalue == 0)
												previousServiceRunning(context);
											if (clickvalue == 1)
												nextserviceRunning(context);

										}

										alert.release();

									}
								},
								m);
					} else {
						// Any other popUpAction, or an empty popUpMsg, opens the subscription
						// screen with no dialog.
						Intent subscription = new Intent(context, SubscriptionActivity.class);
						subscription.putExtra("download_option", "premium");
						subscription.putExtra("UserId", Config1.userId);
						subscription.putExtra("issubscriptionPlaydirect", true);
						context.startActivity(subscription);
					}


				// Runs right after the prompt is shown, without waiting for the user's choice, so
				// playback stops while the dialog is open.
				PlayerActivity.stopSong(context);
			}else
            {

                if (clickvalue == 0)
                    previousServiceRunning(context);
                if (clickvalue == 1)
                    nextserviceRunning(context);


            }


			}

			else {
				if (clickvalue == 0)
					previousServiceRunning(context);
				if (clickvalue == 1)
					nextserviceRunning(context);
			}

	}

	
}
