/*
 * Builds one home-screen row from a container JSON object: a header with the container title and
 * an optional "See All" link, above a horizontal strip of item cards fed from its
 * containerItemList array. getCustomView inflates the row, fills the header, hands the array to
 * the nested ImageAdapter, then wires the listeners. A card tap passes the shared array and the
 * tapped index to Config1.homeClickListener, and "See All" swaps an AllAlbumFragment into the
 * fragmentLeft container. The listeners read cdata, containerId and containerTitle from fields
 * that getCustomView sets, so each instance should back a single row, and the context must be a
 * FragmentActivity for the casts to succeed.
 */
package com.sydetix.vodafone_ghana.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.horizontal.HorizontalListView;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryView extends View {
	private Context _context;
	JSONArray cdata;
	SharedPreferences prefs;
	String containerId = "", containerTitle = "";

	public GalleryView(Context context) {
		super(context);
		_context = context;
		prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	public View getCustomView(int pos, JSONObject contacts, String containerid) {
		// containerid is stored before any parsing can fail, so the See All arguments still carry
		// it when the JSON parsing below throws.
		containerId = containerid;
		View rowView = LayoutInflater.from(_context).inflate(R.layout.row_carousel_view, null, false);

		HorizontalListView gridView = (HorizontalListView) rowView.findViewById(R.id.gridView1);

		RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.rel_labelview);
		TextView txt_label = (TextView) rowView.findViewById(R.id.txt_lebel);
		TextView see_all = (TextView) rowView.findViewById(R.id.see_all);
		// An exception from a missing key or a wrong type is printed and swallowed. The row is
		// still returned with its listeners attached, and if the failure came before the adapter
		// was set, the strip stays empty.
		try {
			containerTitle = contacts.getString("containerTitle");
			String containerSeeAll = contacts.getString("containerSeeAll");
			if (!containerTitle.equalsIgnoreCase("")) {
				txt_label.setText(containerTitle);
			} else {
				txt_label.setVisibility(View.GONE);
			}
			// Only the string "1", in any letter case, shows the link; any other value hides it.
			if (containerSeeAll.equalsIgnoreCase("1")) {
				see_all.setText(R.string.see_all);
				see_all.setVisibility(View.VISIBLE);
			} else {
				see_all.setVisibility(View.GONE);
			}

			// The whole header is hidden only when seeAll is "0" and the title is empty. With
			// seeAll "2" and an empty title, both children are gone but the header layout keeps
			// its space.
			if (containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase("")) {
				layout.setVisibility(View.GONE);
			}
			cdata = contacts.getJSONArray("containerItemList");
			gridView.setAdapter(new ImageAdapter(_context, cdata));

		} catch (Exception e) {
			e.printStackTrace();
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try {
					Config1.hideSoftKeyboard((FragmentActivity) _context);
					// position indexes cdata directly, since the adapter shows the array's
					// elements in order. A JSONException here, such as a missing itemTypeId, drops
					// the tap silently.
					String itemTypeId = cdata.getJSONObject(position).getString("itemTypeId");
					String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);
					Config1.homeClickListener(_context, containerTitle, cdata, position, itemTypeId, menuItemTypeId, true);

				} catch (JSONException e) {
					e.getMessage();
				}
			}
		});
		see_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle b = new Bundle();
				// The analytics event is sent before the fragment switch. Its category is
				// Config1.ayc_prifix plus "Home", its action is "See All", its label is the
				// container title and its value is -1.
				Config1.sendGoogleAnalyticEvent((FragmentActivity) _context, Config1.ayc_prifix + "Home", "See All", "" + containerTitle, -1L);
				// "TYPE" carries the container id and "containerTitle" carries the title, for
				// AllAlbumFragment to read from its arguments.
				b.putString("TYPE", containerId);
				b.putString("containerTitle", containerTitle);

				AllAlbumFragment obj = new AllAlbumFragment();
				obj.setArguments(b);
				changeFragment(obj, true);
			}
		});
		return rowView;
	}

	/**
	 * Always adds the replacement to the back stack, so Back restores the previous fragment in
	 * fragmentLeft. commit schedules the change rather than running it at once.
	 */
	void changeFragment(Fragment targetFragment) {
		FragmentManager manager = ((FragmentActivity) _context).getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * bln chooses whether the swap goes on the back stack; because it is unboxed, a null Boolean
	 * throws NullPointerException. After the commit, Config1.isback is set to true for code
	 * elsewhere to read.
	 */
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

	/**
	 * Shows a confirmation dialog with the network title and message. Its listener releases the
	 * alert, which is why alertBoxObj is final.
	 */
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
	 * Adapter over the container's item array with one card per element. getItem and getItemId
	 * both return the position itself rather than the JSON object.
	 */
	static class ImageAdapter extends BaseAdapter {
		JSONArray images = new JSONArray();
		Context cxt;
		ImageHolder holder;
		private LayoutInflater inflater;

		ImageAdapter(Context context, JSONArray containerItemList) {
			inflater = LayoutInflater.from(context);
			images = containerItemList;
			cxt = context;
			// Runs at every adapter construction, before getView makes any
			// ImageLoader.displayImage call.
			Config1.IntializeImageLoaderInstance(cxt);
		}

		@Override
		public int getCount() {
			return images.length();
		}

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

			// Recycles rows: a new row is inflated, and its child views are cached in an
			// ImageHolder tag, only when convertView is null. Otherwise the cached holder is
			// reused, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_carousel_image, parent, false);
				holder = new ImageHolder();
				holder.main_rel = (RelativeLayout) convertView.findViewById(R.id.main_rel);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.txt_gallery = (TextView) convertView.findViewById(R.id.txt_gallery);
				holder.icon = (ImageView) convertView.findViewById(R.id.home_icon);

				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}

			try {
				// Card size comes from Config1.width_carousel and height__carousel, and the image
				// is forced square with width_carousel on each side.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Config1.width_carousel, Config1.height__carousel);
				holder.main_rel.setLayoutParams(lp);

				holder.imageView.getLayoutParams().height = Config1.width_carousel;
				holder.imageView.getLayoutParams().width = Config1.width_carousel;
				String itemTypeId = images.getJSONObject(position).getString("itemTypeId");
				String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);

				// The placeholder drawable is looked up by name from the menu item type;
				// getIdentifier returns 0 when no drawable has that name.
				int id = cxt.getResources().getIdentifier(Config1.getByDefaultImageID(menuItemTypeId), "drawable",
						cxt.getPackageName());
				holder.imageView.setImageResource(id);

				int id1 = cxt.getResources().getIdentifier(Config1.getByDefaultHomeImageIcons(itemTypeId),
						"drawable", cxt.getPackageName());
				holder.icon.setImageResource(id1);

				// The remote image is requested after the placeholder is set, so the placeholder
				// shows until the loaded bitmap replaces it in the same ImageView.
				ImageLoader.getInstance().displayImage(
						images.getJSONObject(position).getString("resourceImageUrl"), holder.imageView);

				holder.txt_gallery.setText(images.getJSONObject(position).getString("resourceTitle"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	static class ImageHolder {

		RelativeLayout main_rel;
		ImageView imageView;
		ImageView icon;
		TextView txt_gallery;

	}
}
