/*
 * Lets a pager adapter supply an icon resource id for each page index.
 */
package com.sydetix.vodafone_ghana.tabs.lib;

public interface IconPagerAdapter {
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
