package com.sydetix.vodafone_ghana.carousel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.sydetix.vodafone_ghana.PlayerActivity;
import com.sydetix.vodafone_ghana.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    public static float scale;
    public static final float BIG_SCALE = 1.1f;
    public static final float SMALL_SCALE = 0.7f;
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    private PlayerActivity context;
    public ArrayList<HashMap<String, String>> songsList;
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public CarouselPagerAdapter(PlayerActivity context, FragmentManager fm,ArrayList<HashMap<String, String>> songsList) {
        super(fm);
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
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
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
        return (CarouselLinearLayout) registeredFragments.get(position)
                .getView().findViewById(R.id.root_container);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
