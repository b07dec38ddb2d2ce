/*
 * Shows a long toast pinned to the top of the screen, built from the custom_toast layout, with an
 * optional image and title and a message. The constructor keeps the Activity and its inflater for
 * later popupToast calls.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
	
	private LayoutInflater mInflater;
	Activity activity;

	public CustomToast(Activity act) {
		activity = act;
		mInflater = LayoutInflater.from(activity);
	}

	/**
	 * img is a drawable resource id; 0 or less leaves the image view as the layout sets it. An
	 * empty title hides the title view, and a null title would throw.
	 */
	public void popupToast(int img,String title,String msg) {

		// Retrieve and show the custom Toast
		LayoutInflater inflater = mInflater;
		// With a null parent, the root's layout parameters from the XML are not applied.
		View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) null);

		final Toast toast = new Toast(activity);

		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setView(layout);

		ImageView imageView = (ImageView) layout.findViewById(R.id.img);
		
		if(img > 0){
		imageView.setVisibility(View.VISIBLE);
		
		imageView.setImageResource(img);
		}
		TextView txtTitle = (TextView) layout.findViewById(R.id.txt_title);
		
		if(!title.equals("")){
			
		txtTitle.setText(title);
		}else{
			txtTitle.setVisibility(View.GONE);
		}
		
		TextView txtMsg = (TextView) layout.findViewById(R.id.txt_msg);
		txtMsg.setText(msg);
		toast.show();
	}

}
