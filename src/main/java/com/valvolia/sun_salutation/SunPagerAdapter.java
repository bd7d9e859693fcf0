/*
 * Supplies PosePagerAdapter with the Sun Salutation video fragment and the string ids of its
 * benefits and precautions texts; the tab count passes through unchanged.
 */
package com.valvolia.sun_salutation;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class SunPagerAdapter extends PosePagerAdapter {

    public SunPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, SunVideoFragment.class, R.string.Sun_benefits, R.string.Sun_precautions);
    }
}
