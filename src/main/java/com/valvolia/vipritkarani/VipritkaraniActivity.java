/*
 * Passes PoseActivity its layout, tab and pager ids, title and task strings, the key
 * "Vipritkarani", SuryaBhedna_Activity as the next screen, the flag false, the single challenge
 * {2}, its steps fragment and the benefits and precautions string ids.
 */
package com.valvolia.vipritkarani;

import com.valvolia.PoseActivity;
import com.valvolia.R;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;

/**
 * Viparita Karani (legs up the wall). Second pose of challenge 2, which Anulom Vilom does not
 * handle, so the chain goes on to Surya Bhedana.
 */
public class VipritkaraniActivity extends PoseActivity {

    public VipritkaraniActivity() {
        super(R.layout.activity_vipritkarani,
                R.id.tab_vipritkarani, R.id.pager_vipritkarani,
                R.string.Vipritkarani, R.string.Vipritkarani_task,
                "Vipritkarani", SuryaBhedna_Activity.class, false, new int[]{2},
                VipritkaraniStepsFragment.class,
                R.string.Vipritkarani_benefits, R.string.Vipritkarani_precautions);
    }
}
