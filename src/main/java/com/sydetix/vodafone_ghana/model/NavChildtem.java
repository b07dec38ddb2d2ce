package com.sydetix.vodafone_ghana.model;

/**
 * One row under a drawer group: its title and its icon's drawable id.
 */
public class NavChildtem {

	private String Title;
	private int Icon;

	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}

	public int getIcon() {
		return Icon;
	}
	public void setIcon(int icon) {
		Icon = icon;
	}

}
