/*
 * Supplies PosePagerAdapter with Halasana's video steps fragment and the string ids of its
 * benefits and precautions texts; the tab count passes through unchanged.
 */
package com.valvolia.halasana;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class HalasanaPagerAdapter extends PosePagerAdapter {

    public HalasanaPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, StepsVideoFragment.class, R.string.Halasana_benefits, R.string.Halasana_precautions);
    }
}
