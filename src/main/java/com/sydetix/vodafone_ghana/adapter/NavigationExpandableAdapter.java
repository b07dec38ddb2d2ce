/*
 * Backs an expandable navigation list whose groups are NavGroupItem entries, each holding a list
 * of NavChildtem rows with a title and an icon resource. Group rows show a bold header and an
 * expand or collapse indicator, which is hidden for groups with no children; child rows use a
 * heavier font only in the first group. Expanding or collapsing a group can also start the
 * upload-music flow, depending on Config1 settings and the login state held in Config1.userId.
 */
package com.sydetix.vodafone_ghana.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.UploadMusic;
import com.sydetix.vodafone_ghana.model.NavChildtem;
import com.sydetix.vodafone_ghana.model.NavGroupItem;

import java.util.ArrayList;

public class NavigationExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Public and held by reference, so the list can be changed from outside and shown again after
	 * notifyDataSetChanged.
	 */
	public ArrayList<NavGroupItem> groups;


	public NavigationExpandableAdapter(Context context, ArrayList<NavGroupItem> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<NavChildtem> chList = groups.get(groupPosition).getItems();
		return chList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// Child views are bound in full on every call, recycled ones included, since no holder is
		// kept.
		final NavChildtem child = (NavChildtem) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_nav_list_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.txt_child_item);
		ImageView imageIcon = (ImageView) convertView.findViewById(R.id.img_child_item);
		title.setText(child.getTitle().toString());
		imageIcon.setImageResource(child.getIcon());
		
		// Only group 0 gets the semibold face and every other group's children use the regular
		// face; each call loads the typeface from assets again.
		if(groupPosition==0){
			title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Semibold.otf"));
		}else{
			title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf"));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<NavChildtem> chList = groups.get(groupPosition).getItems();
		// A group with a null child list reports zero children instead of throwing.
		if (chList == null) {
			return 0;
		} else {
			return chList.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		final NavGroupItem group = (NavGroupItem) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_nav_list_group,	null);
		}
		LinearLayout groupLay = (LinearLayout) convertView.findViewById(R.id.group_lay);
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		ImageView  groupIcon = (ImageView ) convertView.findViewById(R.id.img_group_item);
		lblListHeader.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf"));
		lblListHeader.setText(group.getName());

		// This looks up the same indicator view as groupIcon, and the null check lets a layout
		// without it still bind.
		View child = convertView.findViewById(R.id.img_group_item);
		if (child != null) {
			ImageView groupIndicator = (ImageView) child;
			// Groups with no children hide the indicator entirely; otherwise the icon follows
			// isExpanded, showing minimize when open and maximize when closed.
			if (group.getItems().size() == 0) {
				groupIndicator.setVisibility(View.GONE);
			} else {
				groupIndicator.setVisibility(View.VISIBLE);
				if (isExpanded) {
					groupIndicator.setImageResource(R.drawable.minimize_icon);

				} else {
					groupIndicator.setImageResource(R.drawable.maximize_icon);
				}
			}
		}
			return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, so they stay stable only while the groups list keeps
		// its order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Both collapsing and expanding go through uploadMusic, but only when
		// Config1.artistOnBoardUrl is longer than five characters.
		if (Config1.artistOnBoardUrl.length() > 5) {
			uploadMusic(groupPosition);
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		if (Config1.artistOnBoardUrl.length() > 5) {
			uploadMusic(groupPosition);
		}

	}

	/**
	 * Starts the upload-music flow for one specific group: index 5 when Config1.userId is anything
	 * but "0", and index 4 when it is "0"; any other group index does nothing.
	 * Config1.uploadMusicWebViewIn chooses between the web-view variant and the plain URL variant
	 * of UploadMusic.
	 */
	public void uploadMusic(int groupPosition){
		if (!Config1.userId.equals("0")) {
			if (groupPosition==5) {
				if (Config1.uploadMusicWebViewIn){
					new UploadMusic(context).uploadMusicWebViewUrl();
				} else {
					new UploadMusic(context).uploadMusicUrl();
				}
			}
		} else {
			if (groupPosition==4) {
				if (Config1.uploadMusicWebViewIn){
					new UploadMusic(context).uploadMusicWebViewUrl();
				} else {
					new UploadMusic(context).uploadMusicUrl();
				}
			}
		}

	}
}
