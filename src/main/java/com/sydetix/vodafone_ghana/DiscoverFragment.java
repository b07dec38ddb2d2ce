/*
 * Builds a tabbed pager screen whose tab count, titles, icons and page fragments all come from
 * Config1's static DISCOVER_* values, and links a TabPageIndicator to the pager. Before building
 * the views it calls Config1.setInformation whenever OCID or myVersion is still empty. When
 * Config1.isDiscoverBundle or Config1.isPushDiscover is set, it jumps to the tab index passed in
 * the fragment arguments. It then clears isDiscoverBundle, but leaves isPushDiscover untouched.
 */
package com.sydetix.vodafone_ghana;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.tabs.lib.IconPagerAdapter;
import com.sydetix.vodafone_ghana.tabs.lib.TabPageIndicator;

public class DiscoverFragment extends Fragment {
    ViewPager pager;
    FragmentPagerAdapter adapter;;
    TabPageIndicator indicator;
    Handler mHandler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_layout, container, false);
        if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
            Config1.setInformation(getActivity());
        }
        pager = (ViewPager)v.findViewById(R.id.pager);
        indicator = (TabPageIndicator)v.findViewById(R.id.indicator);
        // Pages are added through the child fragment manager, so they belong to this fragment
        // rather than to the hosting activity.
        adapter = new GoogleMusicAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Keeps one page on each side of the visible tab alive; pages further away can be
        // destroyed and later rebuilt through getItem.
        pager.setOffscreenPageLimit(1);
        indicator.setViewPager(pager);
        // open the tab requested through the fragment arguments
        Bundle bundle=getArguments();

        if (Config1.isDiscoverBundle || Config1.isPushDiscover){
            Config1.isDiscoverBundle=false;
            // Bundle.getInt returns 0 when "index" is absent, so a missing key selects the first
            // tab.
            int index=bundle.getInt("index");
            pager.setCurrentItem(index);
        }
        return v;
    }

    /**
     * Every lookup indexes Config1.DISCOVER_CONTENT or DISCOVER_ICONS by position, while getCount
     * reports DISCOVER_CONTENT_LENGTH. That count must not exceed either array's length, or a
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    class GoogleMusicAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // only the albums tab has a fragment; the other tabs stay empty
            if (Config1.DISCOVER_CONTENT[position].trim().equalsIgnoreCase("albums")) {
                fragment = AllAlbumFragment.newInstance();
            } else if (Config1.DISCOVER_CONTENT[position].trim().equalsIgnoreCase("artists")) {

            } else if (Config1.DISCOVER_CONTENT[position].trim().equalsIgnoreCase("Playlists")) {

            } else if (Config1.DISCOVER_CONTENT[position].trim().equalsIgnoreCase("Genre")) {
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps the position onto the array. With 4 entries, position 5 reads entry
            // 1, which is then upper-cased for the tab label.
            return Config1.DISCOVER_CONTENT[position % Config1.DISCOVER_CONTENT.length].toUpperCase();
        }

        @Override
        public int getIconResId(int index) {
            // Returns a drawable resource id taken straight from the array, with no wrap-around.
            return Config1.DISCOVER_ICONS[index];
        }

        @Override
        public int getCount() {
            return Config1.DISCOVER_CONTENT_LENGTH;
        }
    }
}
