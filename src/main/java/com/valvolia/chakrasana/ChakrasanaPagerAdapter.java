/*
 * Supplies PosePagerAdapter with Chakrasana's steps fragment and the string ids of its benefits
 * and precautions texts; the caller's tab count passes through unchanged.
 */
package com.valvolia.chakrasana;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class ChakrasanaPagerAdapter extends PosePagerAdapter {

    public ChakrasanaPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, StepsFragment.class, R.string.Chakrasana_benefits, R.string.Chakrasana_precautions);
    }
}
