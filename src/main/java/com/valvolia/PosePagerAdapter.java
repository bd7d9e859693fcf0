/*
 * Supplies the three pages of a pose screen: page 0 from the fragment class the screen passes in,
 * pages 1 and 2 as text pages. FragmentStatePagerAdapter calls getItem only when it needs a page
 * and may destroy and rebuild pages, so each call returns a new fragment.
 */
package com.valvolia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of a pose screen, in tab order: 0 the pose's steps, 1 its benefits, 2 its precautions.
 * The page count is the tab count the screen passes in.
 */
public class PosePagerAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;
    private final Class<? extends Fragment> stepsPage;
    private final int benefitsText, precautionsText;

    public PosePagerAdapter(FragmentManager fm, int numTabs, Class<? extends Fragment> stepsPage,
                            int benefitsText, int precautionsText) {
        super(fm);
        this.numTabs = numTabs;
        this.stepsPage = stepsPage;
        this.benefitsText = benefitsText;
        this.precautionsText = precautionsText;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                try {
                    // Reflection needs a public no-argument constructor. A failure is rethrown
                    // unchecked, so the screen stops with an error instead of showing an empty
                    // page.
                    return stepsPage.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            case 1:
                return PoseTextFragment.newInstance(benefitsText);
            case 2:
                return PoseTextFragment.newInstance(precautionsText);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
