/*
 * Supplies PosePagerAdapter with Dhanurasana's steps fragment and the string ids of its benefits
 * and precautions texts; the caller's tab count passes through unchanged.
 */
package com.valvolia.dhanurasana;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class DhanurasanaPagerAdapter extends PosePagerAdapter {

    public DhanurasanaPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, StepsFragment.class, R.string.Dhanurasana_benefits, R.string.Dhanurasana_precautions);
    }
}
