/*
 * Builds a container row whose items stack in a vertical LinearLayout, with one
 * SingleItemViewItems banner per element of containerItemList, added in array order. It then
 * applies the same header rules as the carousel row: a title label, an optional "See All" link,
 * and the whole header hidden only when seeAll is "0" and the title is empty. "See All" swaps an
 * AllAlbumFragment into fragmentLeft, passing the container id from a field and the title captured
 * as a final local.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleItemView extends View {
	private Context context;

	public SingleItemView(Context context) {
		super(context);
		this.context = context;
	}

	LinearLayout linear;
	JSONArray cdata;
	String  containerId;

	public View getCustomView(int pos, JSONObject contacts, final String  containerId2) {
		containerId = containerId2;
		View view = LayoutInflater.from(context).inflate(R.layout.browser_view, null, false);
		linear = (LinearLayout) view.findViewById(R.id.linear);
		try {

			cdata = contacts.getJSONArray("containerItemList");

			int mCnt = cdata.length();
			// A fresh SingleItemViewItems is created for each item, because each one keeps its own
			// position and array for its click handler.
			for (int i = 0; i < mCnt; i++) {
				SingleItemViewItems obj = new SingleItemViewItems(context);
				linear.addView(obj.getCustomView(i, cdata));
			}

			/*****
			 * for See All
			 */
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rel_labelview);
			TextView txt_label = (TextView) view.findViewById(R.id.txt_lebel);
			TextView see_all = (TextView) view.findViewById(R.id.see_all);
			// Banners are added before the header is read. A missing title or seeAll key therefore
			// leaves the banners in place but skips the header setup and the See All listener.
			final String containerTitle = contacts.getString("containerTitle");
			String containerSeeAll = contacts.getString("containerSeeAll");
			if (!containerTitle.equalsIgnoreCase("")) {
				txt_label.setText(containerTitle);
			} else {
				txt_label.setVisibility(View.GONE);
			}
			if (containerSeeAll.equalsIgnoreCase("1")) {
				see_all.setText(R.string.see_all);
				see_all.setVisibility(View.VISIBLE);
			} else {
				see_all.setVisibility(View.GONE);
			}

			if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase("")) {
				layout.setVisibility(View.GONE);
			}

			see_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putString("TYPE", containerId);
					b.putString("containerTitle", containerTitle);
					AllAlbumFragment obj = new AllAlbumFragment();
					obj.setArguments(b);
					changeFragment(obj, true);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * When bln is true the swap is added to the back stack; a null Boolean throws on unboxing.
	 * Config1.isback is set only after the commit.
	 */
	void changeFragment(Fragment targetFragment, Boolean bln) {
		android.support.v4.app.FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
		if (bln) {
			transaction.addToBackStack(null);
		}

		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
	}

	BrowserView.ViewHolder viewholder;
}
