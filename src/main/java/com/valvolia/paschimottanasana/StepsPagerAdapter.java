/*
 * Supplies PosePagerAdapter with Paschimottanasana's video steps fragment and the string ids of
 * its benefits and precautions texts; the tab count passes through unchanged.
 */
package com.valvolia.paschimottanasana;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class StepsPagerAdapter extends PosePagerAdapter {

    public StepsPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, StepsVideoFragment.class, R.string.Paschimothanasana_benefits, R.string.Paschimothanasana_precautions);
    }
}
