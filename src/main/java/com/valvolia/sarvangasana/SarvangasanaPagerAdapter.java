/*
 * Supplies PosePagerAdapter with Sarvangasana's video fragment and the string ids of its benefits
 * and precautions texts; the caller's tab count passes through unchanged.
 */
package com.valvolia.sarvangasana;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class SarvangasanaPagerAdapter extends PosePagerAdapter {

    public SarvangasanaPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, SarvangasanaVideoFragment.class, R.string.Sarvangasana_benefits, R.string.Sarvangasana_precautions);
    }
}
