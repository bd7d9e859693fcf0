/*
 * Supplies PosePagerAdapter with Hastapadasana's own steps fragment and the string ids of its
 * benefits and precautions texts; the caller's tab count passes through unchanged.
 */
package com.valvolia.hastapadasana;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class HastapadasanaPagerAdapter extends PosePagerAdapter {

    public HastapadasanaPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, HastapadasanaStepsFragment.class, R.string.Hastapadasana_benefits, R.string.Hastapadasana_precautions);
    }
}
