/*
 * Produces one tappable banner for the item at a given index of a container's item array, loading
 * its image from resourceImageUrl and setting its width to Config1.single_width. The instance
 * itself is the banner's click listener, and onClick reads the index and array that getCustomView
 * saved, so each instance should back exactly one banner. A tap reads itemTypeId and
 * containerTitle from that item and hands them, with the array and index, to
 * Config1.homeClickListener.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class SingleItemViewItems extends View implements View.OnClickListener {
	Context _context;
	JSONArray cdata;

	SharedPreferences prefs;

	public SingleItemViewItems(Context context) {
		super(context);
		_context = context;
		// Runs in the constructor, so the ImageLoader setup call comes before getCustomView calls
		// displayImage.
		Config1.IntializeImageLoaderInstance(context);
		prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	int pos;

	public View getCustomView(int position, JSONArray cdata) {
		View view = LayoutInflater.from(_context).inflate(R.layout.row_singleitem_view, null, false);

		// A JSONException, such as a missing resourceImageUrl, is swallowed before the width is
		// set. The click listener below is still attached because it sits outside the try.
		try {
			pos = position;
			this.cdata = cdata;
			viewholder = new ViewHolder();
			viewholder.banner_btn_id = (ImageView) view.findViewById(R.id.banner_btn_id);
			viewholder.home_banner_layout = (LinearLayout) view.findViewById(R.id.home_banner_layout);

			ImageLoader.getInstance().displayImage(cdata.getJSONObject(position).getString("resourceImageUrl"),
					 viewholder.banner_btn_id);
			viewholder.banner_btn_id.getLayoutParams().width = Config1.single_width;

		} catch (JSONException e) {
		}
		 viewholder.banner_btn_id.setOnClickListener(this);
		return view;
	}

	ViewHolder viewholder;

	static class ViewHolder {
		TextView see_all, txt_label;
		LinearLayout home_banner_layout;
		ImageView banner_btn_id;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.banner_btn_id:
			try {
				String itemTypeId = cdata.getJSONObject(pos).getString("itemTypeId");
				// containerTitle is read from the item object itself, not from the container. If
				// the key is absent, the JSONException ends the tap without navigating.
				String containerTitle = cdata.getJSONObject(pos).getString("containerTitle");
				String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);

				Config1.homeClickListener(_context, containerTitle, cdata, pos, itemTypeId, menuItemTypeId, true);

			} catch (JSONException e) {
				e.getMessage();
			}
			break;

		default:
			break;
		}// end of switch

	}

	void noNetworkConnection() {
		final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
		alertBoxObj.confirmationAlert(_context, _context.getResources().getString(R.string.network_title), _context
				.getResources().getString(R.string.network_message), new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertBoxObj.release();
			}

		});
	}

	/**
	 * Sets Config1.isSongback before the transaction and always adds it to the back stack. The
	 * two-argument form instead sets Config1.isback after committing.
	 */
	void changeFragment(Fragment targetFragment) {
		Config1.isSongback = true;

		FragmentManager manager = ((FragmentActivity) _context).getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	void changeFragment(Fragment targetFragment, Boolean bln) {

		FragmentManager manager = ((FragmentActivity) _context).getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (bln) {
			transaction.addToBackStack(null);
		}

		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;

	}
}
