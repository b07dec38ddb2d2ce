/*
 * Shows a rating dialog for audio quality that cannot be cancelled, with five face icons and three
 * buttons. It stores the answer in the "Audio_Quality" shared preferences, reports it to the
 * server and schedules QualityPopupService to run again later. isFirstTime marks the popup as due
 * when none of the no_thanks, ask_me_later or rate_now flags is stored. app_launched then opens
 * the dialog only while the app is in the foreground, passing showRateDialog an uncommitted editor
 * that the button handlers fill and commit. The face listener and the rate button share the rate,
 * lastImage and lastTag fields, so the selection state lives on the instance.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class AudioQualityPopup {
	/**
	 * Rating from 1 to 5, taken from the tag of the last face tapped. It is 0 until a face is
	 * chosen, and the later and no-thanks buttons reset it to 0 before sending it.
	 */
	int rate = 0;
	Button button_rate;
	TextView textView_bad,textView_poor,textView_average,textView_good,textView_excellent;
	ImageView lastImage;
	/**
	 * Tag of the face currently highlighted. Starting at 0 makes the first tap fall through the
	 * un-highlight switch, where lastImage would still be null.
	 */
	int lastTag;
	@SuppressLint("CommitPrefEdits")
	public void app_launched(Context mContext) {
		if (mContext == null) {
			return;
		}
		
		// The dialog opens only when Config1.isApplicationBroughtToBackground returns false;
		// otherwise counterOf5Min is lowered by 5 and nothing is shown.
		if (!Config1.isApplicationBroughtToBackground(mContext)) {

			Config1.willQulatiPopupShow=false;
			// The editor is not committed here; the button chosen in the dialog writes its flags
			// into it and commits.
			SharedPreferences.Editor editor = mContext.getSharedPreferences("Audio_Quality", 0).edit();


			Config1.counterOf5Min=0;
			
			showRateDialog(mContext, editor);
		} else {
			Config1.counterOf5Min=Config1.counterOf5Min-5;
		}
	}
	//isFirstTime
	
	public void isFirstTime(Context mContext) {
		if (mContext == null) {
			return;
		}
		
		SharedPreferences prefs = mContext.getSharedPreferences("Audio_Quality",
				0);
		// Any one of the three answer flags already stored keeps the popup from being marked as
		// due.
		if (prefs.getBoolean("no_thanks", false)) {
			return;
		}
		if (prefs.getBoolean("ask_me_later", false)) {
			return;
		}
		if (prefs.getBoolean("rate_now", false)) {
			return;
		}

			// Marks the popup due both in preferences and in the shared Config1 flag, which
			// app_launched clears again before showing the dialog.
			SharedPreferences.Editor editor = prefs.edit().putBoolean(
					"willQulatiPopupShow", true);
			editor.commit();
			Config1.willQulatiPopupShow=true;
		 
		
		
		
	}
	@SuppressLint("CommitPrefEdits")

	public void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The system alert window type lets the dialog be shown from a Context that is not an
		// Activity.
		dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.audio_quality_popup);
		// Not cancelable, so back presses and outside taps do not close it; only the three buttons
		// call dismiss.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));		  
		ImageView img_bad=(ImageView) dialog.findViewById(R.id.imageView_bad);
		ImageView img_poor=(ImageView) dialog.findViewById(R.id.imageView_poor);
		ImageView img_average=(ImageView) dialog.findViewById(R.id.imageView_average);
		ImageView img_good=(ImageView) dialog.findViewById(R.id.imageView_good);
		ImageView img_excellent=(ImageView) dialog.findViewById(R.id.imageView_excellent);
		
		// The tags are the rating values: the listener copies the tapped tag into rate, so bad
		// sends 1 and excellent sends 5.
		img_bad.setTag(1);
		img_poor.setTag(2);
		img_average.setTag(3);
		img_good.setTag(4);
		img_excellent.setTag(5);
				
		textView_bad=(TextView) dialog.findViewById(R.id.textView_bad);
		textView_poor=(TextView) dialog.findViewById(R.id.textView_poor);
		textView_average=(TextView) dialog.findViewById(R.id.textView_average);
		textView_good=(TextView) dialog.findViewById(R.id.textView_good);
		textView_excellent=(TextView) dialog.findViewById(R.id.textView_excellent);
		
		img_bad.setOnClickListener(mOnPlusClickListener);
		img_poor.setOnClickListener(mOnPlusClickListener);
		img_average.setOnClickListener(mOnPlusClickListener);	
		img_good.setOnClickListener(mOnPlusClickListener);
		img_excellent.setOnClickListener(mOnPlusClickListener);
		
		button_rate = (Button) dialog.findViewById(R.id.button_rate_now);
		// Disabled and greyed until the first face tap, when the listener enables it.
		button_rate.setEnabled(false);
		button_rate.setBackgroundResource(R.drawable.audio_quality_transperent_btn_with_border_inactive);
		button_rate.setTextColor(Color.parseColor("#cbcbcb"));
		
		
		button_rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.thanks_feedback), Toast.LENGTH_LONG).show();	
				// rate is read at click time, so tapping good and then this button sends "4" with
				// the action Yes.
				updateFeedback(mContext, rate+"", "Yes");			
				editor.putBoolean("rate_now", true);
				editor.putBoolean("ask_me_later", false);
				Calendar calendar = Calendar.getInstance();
				// Adding 168 hours moves the next alarm a week ahead; the same moment is stored as
				// launch_date in Date.toString form.
				calendar.add(Calendar.HOUR_OF_DAY,  24 * 7);
				setAlarm(mContext, calendar);
				Date date = calendar.getTime();
				editor.putString("launch_date", date + "");
				editor.putBoolean("willQulatiPopupShow", false);
				editor.commit();
				dialog.dismiss();
			}
		});
		Button btn = (Button) dialog
				.findViewById(R.id.button_ask_me_later);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rate=0;
				updateFeedback(mContext, rate+"", "Later");	
				editor.putBoolean("ask_me_later", true);
				editor.putBoolean("rate_now", false);
				Calendar calendar = Calendar.getInstance();
				// The alarm is set 48 hours ahead, compared with a week after rating and 30 days
				// after no thanks.
				calendar.add(Calendar.HOUR_OF_DAY,  48);
				setAlarm(mContext, calendar);
				Date date = calendar.getTime();
				editor.putBoolean("willQulatiPopupShow", false);
				editor.putString("launch_date", date + "");
				editor.commit();

				dialog.dismiss();
			}
		});
		
		
		Button btn2 = (Button) dialog
			.findViewById(R.id.button_no_thanks);
		btn2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			rate=0;
			updateFeedback(mContext, rate+"", "No");	
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR_OF_DAY,  24 * 30);
			setAlarm(mContext, calendar);
			Date date = calendar.getTime();
			editor.putBoolean("willQulatiPopupShow", false);
			editor.putString("launch_date", date + "");
			// Unlike the other two buttons, this one leaves rate_now and ask_me_later as they
			// were; storing no_thanks alone is enough for isFirstTime to stop marking the popup
			// due.
			editor.putBoolean("no_thanks", true);
			editor.commit();

			dialog.dismiss();
		}
		});
		
		
		
		
		dialog.show();
	}

	
	public void onClick(View arg0) {
	}
    

    
    
    
	/**
	 * Sends the rating and the action label, plus the current track, quality and network type from
	 * Config1, to the server under the AudioAdPopup tag; the reply and any error are not acted on.
	 */
	public void updateFeedback(Context ctx,String rate,String action){
		Map<String,String> map=CreateRequestClass.CreateMapRequest("70");
		map.put("trackid", Config1.last_played_rcode);
		map.put("rating", rate);
		map.put("action", action);
		map.put("quality", Config1.quality);
		
		map.put("network", Config1.NetworkType);	//to add network type
			
		
		VolleyRequest.RequestJsonToServer(ctx, map, "AudioAdPopup", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject jObj) {
			
			}
			@Override
			public void onFailure(VolleyError err) {
	     
			}
		});
	}
    
    
    /**
     * Highlights the tapped face and dims the previous one. The first switch restores the old
     * face's grey text and inactive image, and the second colours the new one. rate, lastImage and
     * lastTag then move to the tapped view. Tapping the same face twice dims it and re-highlights
     * it, so it stays selected.
     */
    private View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (lastImage == null) {
				button_rate.setEnabled(true);
				button_rate.setBackgroundResource(R.drawable.audio_quality_transperent_btn_with_border);
				button_rate.setTextColor(Color.parseColor("#666666"));
			}
			int currentTag = (Integer) v.getTag();
			ImageView currentImage = (ImageView) v;
			switch (lastTag) {
			case 1:
				textView_bad.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.bad_deactivate);
				break;
			case 2:
				textView_poor.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.poor_deactivate);
				break;
			case 3:
				textView_average.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.average_deactivate);
				break;
			case 4:
				textView_good.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.good_deactivate);
				break;
			case 5:
				textView_excellent.setTextColor(Color.parseColor("#8a8a8a"));
				lastImage.setImageResource(R.drawable.excellent_deactivate);
				break;
			default:
				break;
			}
			switch (currentTag) {
			case 1:
				textView_bad.setTextColor(Color.parseColor("#fbc430"));
				currentImage.setImageResource(R.drawable.bad);
				break;
			case 2:
				textView_poor.setTextColor(Color.parseColor("#10d3d5"));
				currentImage.setImageResource(R.drawable.poor);
				break;
			case 3:
				textView_average.setTextColor(Color.parseColor("#21ae3d"));
				currentImage.setImageResource(R.drawable.average);
				break;
			case 4:
				textView_good.setTextColor(Color.parseColor("#e1245e"));
				currentImage.setImageResource(R.drawable.good);
				break;
			case 5:
				textView_excellent.setTextColor(Color.parseColor("#e62c2c"));
				currentImage.setImageResource(R.drawable.excellent);
				break;
			default:
				break;
			}
			rate = currentTag;
			lastImage = (ImageView) v;
			lastTag = (Integer)v.getTag();
		}
	};
    
	
    @SuppressWarnings("deprecation")
    private void setAlarm(Context context, Calendar calendar) {
         // Each call builds an equal intent with request code 0, so getService returns the same
         // PendingIntent and AlarmManager.set replaces any alarm set earlier instead of adding
         // another.
         Intent alarmIntent = new Intent(context, QualityPopupService.class);

         AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
         PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
         // RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
         am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
    
	
}
