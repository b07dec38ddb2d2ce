/*
 * Holds one named group with a list of NavChildtem entries and an int icons value; the getter
 * hands back the stored list itself, so changes a caller makes to it show up in this group.
 */
package com.sydetix.vodafone_ghana.model;

import java.util.ArrayList;

public class NavGroupItem {

	private String Name;
	private ArrayList<NavChildtem> Items;
	private int icons;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public ArrayList<NavChildtem> getItems() {
		return Items;
	}
	public void setItems(ArrayList<NavChildtem> items) {
		Items = items;
	}

	public int getIcons() {
		return icons;
	}
	public void setIcons(int icons) {
		this.icons = icons;
	}

}
