/*
 * Builds a home-screen row that lays a container's items out in a two-column grid, with the same
 * title and See All handling as the banner row. getCustomView splits containerItemList into rows
 * of two and has BrowserViewitems fill each row from the shared array by its row index. See All
 * pushes AllAlbumFragment into fragmentLeft through changeFragment.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserView extends View {
	private Context context;
	JSONArray cdata;
	ViewHolder viewholder;
	LinearLayout linear;
	String containerId;

	public BrowserView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The position argument is not read; the container JSON alone decides the content. A missing
	 * key stops the build at that point, prints the exception and returns what was filled so far.
	 */
	public View getCustomView(final int position, final JSONObject contacts,
			String containerid) {
		containerId = containerid;
		View row;
		row = LayoutInflater.from(context)
				.inflate(R.layout.browser_view, null, false);
		linear = (LinearLayout) row.findViewById(R.id.linear);
		try {
			cdata = contacts.getJSONArray("containerItemList");
			final String containerTitle = contacts.getString("containerTitle");
			// Two items per row, rounded up
			int count = cdata.length();
			int count1 = 0;
			if (count % 2 == 0) {
				count1 = count / 2;
			} else {
				count1 = (count / 2) + 1;
			}
			// With 5 items this gives 3 rows; row i holds items 2i and 2i+1, so the last row holds
			// only item 4.
			for (int i = 0; i < count1; i++) {
				BrowserViewitems bvi = new BrowserViewitems(context);
				View layout = bvi.getCustomView(containerTitle, i,
						cdata);
				linear.addView(layout);
			}
			RelativeLayout labelview = (RelativeLayout) row
					.findViewById(R.id.rel_labelview);
			TextView txt_label = (TextView) row.findViewById(R.id.txt_lebel);
			TextView see_all = (TextView) row.findViewById(R.id.see_all);
			String containerSeeAll = contacts.getString("containerSeeAll");
			if (!containerTitle.equalsIgnoreCase("")) {
				txt_label.setText(containerTitle);
			}
			else {
				txt_label.setVisibility(View.GONE);
			}
			if (containerSeeAll.equalsIgnoreCase("1")) {
				see_all.setText(R.string.see_all);
				see_all.setVisibility(View.VISIBLE);
			} else {
				see_all.setVisibility(View.GONE);
			}
			// The label bar is hidden only when there is no title and containerSeeAll is exactly
			// "0", ignoring case.
			if (containerSeeAll.equalsIgnoreCase("0")
					&& containerTitle.equalsIgnoreCase("")) {
				labelview.setVisibility(View.GONE);
			}

			see_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Config1.sendGoogleAnalyticEvent(
							(FragmentActivity) context, Config1.ayc_prifix
									+ "Home", "See All", ""
									+ containerTitle, -1);

					// The container id is passed as TYPE and the title as containerTitle, the same
					// keys the banner row uses.
					Bundle bundle = new Bundle();
					bundle.putString("TYPE", containerId);
					bundle.putString("containerTitle", containerTitle);
					Fragment f = new AllAlbumFragment();
					f.setArguments(bundle);
					changeFragment(f, true);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * The context must be a FragmentActivity. With isBackStack true, the replaced fragment comes
	 * back on Back. Config1.isback is set after the commit.
	 */
	void changeFragment(Fragment f, Boolean isBackStack) {
		FragmentTransaction fragmentTransaction = ((FragmentActivity) context)
				.getSupportFragmentManager().beginTransaction();
		if (isBackStack)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.fragmentLeft, f);
		fragmentTransaction.commit();
		Config1.isback=true;
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
	}

	static class ViewHolder {
		ImageView img_browser, img_browser1;
		TextView txt_label, see_all;

	}
}
