/*
 * Same contract for the music tabs: an icon resource id for each page index.
 */
package com.sydetix.vodafone_ghana.tabs.mymusic.lib;

public interface IconPagerAdapter2 {
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
