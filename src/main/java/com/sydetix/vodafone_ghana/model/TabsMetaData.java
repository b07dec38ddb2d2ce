/*
 * Holds four Strings for one tab (its id, sequence id, type id and title) through plain getters
 * and setters. Because tabSequenceId is text, ordering by it as a String puts "10" before "2";
 * numeric order needs parsing first.
 */
package com.sydetix.vodafone_ghana.model;

public class TabsMetaData {

	private String tabId;
	private String tabSequenceId;
	private String tabTypeId;
	private String tabTitle;
	
	public String getTabId() {
		return tabId;
	}
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}
	
	public String getTabSequenceId() {
		return tabSequenceId;
	}
	public void setTabSequenceId(String tabSequenceId) {
		this.tabSequenceId = tabSequenceId;
	}
	
	public String getTabTypeId() {
		return tabTypeId;
	}
	public void setTabTypeId(String tabTypeId) {
		this.tabTypeId = tabTypeId;
	}
	
	public String getTabTitle() {
		return tabTitle;
	}
	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}
	
}
