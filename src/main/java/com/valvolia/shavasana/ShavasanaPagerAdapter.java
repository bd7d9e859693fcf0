/*
 * Supplies PosePagerAdapter with Shavasana's fragment and the string ids of its benefits and
 * precautions texts; the caller's tab count passes through unchanged.
 */
package com.valvolia.shavasana;

import androidx.fragment.app.FragmentManager;

import com.valvolia.PosePagerAdapter;
import com.valvolia.R;

/**
 * Steps, benefits and precautions pages of this pose.
 */
public class ShavasanaPagerAdapter extends PosePagerAdapter {

    public ShavasanaPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, ShavasanaFragment.class, R.string.Shavasana_benefits, R.string.Shavasana_precautions);
    }
}
