package com.sydetix.vodafone_ghana.carousel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.sydetix.vodafone_ghana.PlayerActivity;
import com.sydetix.vodafone_ghana.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private FragmentManager fragmentManager;
    public static float scale;
    public static final float BIG_SCALE = 1.1f;
    public static final float SMALL_SCALE = 0.7f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    private PlayerActivity context;
    public ArrayList<HashMap<String, String>> songsList;

    public CarouselPagerAdapter(PlayerActivity context, FragmentManager fm,ArrayList<HashMap<String, String>> songsList) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
        this.songsList=songsList;
    }

    @Override
    public Fragment getItem(int position) {
        // every page is shown at the big scale
        scale = BIG_SCALE;
        return ItemFragment.newInstance(context.getActivity(), position, scale);
    }

    @Override
    public int getCount() {
        return songsList.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                CarouselLinearLayout cur = getRootView(position);
                cur.setScaleBoth(BIG_SCALE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onPageSelected(int position) {}

    public CarouselLinearLayout getRootView(int position)
    {
        return (CarouselLinearLayout) fragmentManager.findFragmentByTag(this.getFragmentTag(position))
                .getView().findViewById(R.id.root_container);
    }

    private String getFragmentTag(int position)
    {
        return "android:switcher:" + PlayerActivity.pager.getId() + ":" + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
