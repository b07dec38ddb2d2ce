/*
 * Fills one row of the two-column grid: row index i shows items 2i and 2i+1 of the container
 * array, each with a placeholder drawable, a type icon and an image loaded by URL. getCustomView
 * stores the row index, array and title in fields that this class's onClick reads later to open
 * the tapped item through Config1.homeClickListener. A slot with no item is made invisible, which
 * also keeps it from taking taps. Each instance serves one row, because a second getCustomView
 * call would overwrite those fields.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class BrowserViewitems extends View implements View.OnClickListener {
	int pos;
	JSONArray cdata;
	String containerTitle;
	ViewHolder viewholder;
	/**
	 * Items per row. The index math in getCustomView uses it, but onClick multiplies by a literal
	 * 2, so the two must agree.
	 */
	int colCount = 2;
	Context _context;
	SharedPreferences prefs;

	public BrowserViewitems(Context context) {
		super(context);
		_context = context;
		Config1.IntializeImageLoaderInstance(_context);

		prefs = _context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	/**
	 * With 3 items, row 0 shows items 0 and 1, while row 1 shows item 2 and hides the right slot.
	 */
	public View getCustomView(String contTitle, int position,
			JSONArray c) {
		View row;
		row = LayoutInflater.from(_context).inflate(
				R.layout.row_browser_view, null, false);

		try {
			pos = position;
			cdata = c;
			containerTitle = contTitle;
			viewholder = new ViewHolder();
			viewholder.img_browser = (ImageView) row.findViewById(R.id.image);
			viewholder.img_browser1 = (ImageView) row.findViewById(R.id.image1);

			viewholder.image_icon = (ImageView) row
					.findViewById(R.id.image_icon);
			viewholder.image_icon1 = (ImageView) row
					.findViewById(R.id.image_icon1);
			// Each stays "0" for an empty slot, so the icon checks below never show that slot's
			// icon.
			String t1 = "0";
			String t2 = "0";
			if (cdata.length() > (colCount * position)) {
				int pos = colCount * position;
				t1 = cdata.getJSONObject(pos).getString("itemTypeId");
				// The placeholder drawable is looked up by name from the item type and stays until
				// ImageLoader replaces it with the downloaded image; a name with no match gives id
				// 0.
				int dftImageId = _context.getResources().getIdentifier(
						Config1.getByDefaultImageID(t1), "drawable",
						_context.getPackageName());
				viewholder.img_browser.setImageResource(dftImageId);
				
				int idid = _context.getResources().getIdentifier(Config1.getByDefaultBrowserImageIcons(t1), "drawable", _context.getPackageName());
				viewholder.image_icon.setImageResource(idid);

				// Both sides are set to Config1.width_twocolumn, so each cell is square.
				viewholder.img_browser.getLayoutParams().height = Config1.width_twocolumn;
				viewholder.img_browser.getLayoutParams().width = Config1.width_twocolumn;

				ImageLoader.getInstance().displayImage(
						cdata.getJSONObject(pos).getString("resourceImageUrl"),
						viewholder.img_browser);

			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space in the layout.
				viewholder.img_browser.setVisibility(View.INVISIBLE);
			}
			if (cdata.length() > (colCount * position + 1)) {
				int pos = colCount * position + 1;
				t2 = cdata.getJSONObject(pos).getString("itemTypeId");
				int dftImageId = _context.getResources().getIdentifier(
						Config1.getByDefaultImageID(t2), "drawable",
						_context.getPackageName());
				viewholder.img_browser1.setImageResource(dftImageId);
				
				int idid = _context.getResources().getIdentifier(Config1.getByDefaultBrowserImageIcons(t2), "drawable", _context.getPackageName());
				viewholder.image_icon1.setImageResource(idid);

				viewholder.img_browser1.getLayoutParams().width = Config1.width_twocolumn;
				viewholder.img_browser1.getLayoutParams().height = Config1.width_twocolumn;
				ImageLoader.getInstance().displayImage(
						cdata.getJSONObject(pos)
								.getString("resourceImageUrl"),
						viewholder.img_browser1);
			} else {
				viewholder.img_browser1.setVisibility(View.INVISIBLE);
			}
			// Each icon follows its own item's type, for types 7 through 12.
			if (t1.equals("7") || t1.equals("8") || t1.equals("9")
					|| t1.equals("10") || t1.equals("11") || t1.equals("12")) {
				// For any other type, an icon keeps the visibility the layout gives it.
				viewholder.image_icon.setVisibility(View.VISIBLE);

			}
			if (t2.equals("7") || t2.equals("8") || t2.equals("9")
					|| t2.equals("10") || t2.equals("11") || t2.equals("12")) {
				viewholder.image_icon1.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			Log.e("BrowserViewitems", "Could not build row " + position, e);
		}

		// Listeners are set even if parsing failed; a tap then reads cdata at the same index and
		// logs any JSONException.
		viewholder.img_browser.setOnClickListener(this);
		viewholder.img_browser1.setOnClickListener(this);
		return row;
	}

	static class ViewHolder {
		ImageView img_browser,img_browser1,image_icon,image_icon1;
		TextView txt_label, see_all;

	}
	@Override
	public void onClick(View v) {
		// Maps the tapped image to its item: the left image is item pos*2 and the right is
		// pos*2+1, matching the indexes used in getCustomView.
		switch (v.getId()) {
		case R.id.image:
			try {
				String type = cdata.getJSONObject(pos * 2).getString("itemTypeId");
				String type1 = Config1.getMenuItemTypeId(type);
				Config1.homeClickListener(_context, containerTitle, cdata,pos*2, type, type1,true);
			} catch (JSONException e) {
				Log.e("BrowserViewitems", "Could not open item " + (pos * 2), e);
			}
			break;

		case R.id.image1:
			try {
				String type = cdata.getJSONObject(pos*2+1).getString("itemTypeId");
				String type1 = Config1.getMenuItemTypeId(type);
				Config1.homeClickListener(_context, containerTitle, cdata,pos*2+1, type, type1,true);
			} catch (JSONException e) {
				Log.e("BrowserViewitems", "Could not open item " + (pos * 2 + 1), e);
			}
			break;

		}
	}

	/**
	 * Same replace into fragmentLeft as in the other row classes; the context must be a
	 * FragmentActivity.
	 */
	void changeFragment(Fragment f, Boolean isBackStack) {
		FragmentTransaction fragmentTransaction = ((FragmentActivity) _context)
				.getSupportFragmentManager().beginTransaction();
		if (isBackStack)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.fragmentLeft, f);
		fragmentTransaction.commit();
		Config1.isback=true;
	}

	/**
	 * Always adds a back-stack entry, and sets Config1.isSongback, not Config1.isback, before the
	 * transaction.
	 */
	void changeFragment(Fragment f) {
		Config1.isSongback = true;
		FragmentTransaction fragmentTransaction = ((FragmentActivity) _context)
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragmentLeft, f);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Shows a confirmation alert with the network title and message; its button only releases the
	 * AlertBoxUtil.
	 */
	void noNetworkConnection() {
		final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
		alertBoxObj.confirmationAlert(_context,
				_context.getResources().getString(R.string.network_title),
				_context.getResources().getString(R.string.network_message),
				new OnClickListener() {
					public void onClick(View v) {
						alertBoxObj.release();
					}
				});
	}
}
