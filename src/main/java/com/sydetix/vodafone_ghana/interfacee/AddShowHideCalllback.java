/*
 * Single-method callback; implementers react to onAddShowHide, which takes no arguments.
 */
package com.sydetix.vodafone_ghana.interfacee;

public interface AddShowHideCalllback {

	public void onAddShowHide();
}
