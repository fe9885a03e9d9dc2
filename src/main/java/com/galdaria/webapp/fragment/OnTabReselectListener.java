/*
 * Callback with one method that takes no arguments, which implementers fill in to react to a tab
 * being reselected.
 */
package com.galdaria.webapp.fragment;

public interface OnTabReselectListener {

	public void onTabReselect();

}
