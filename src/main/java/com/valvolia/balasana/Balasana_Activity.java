/*
 * Holds no logic of its own: the constructor hands PoseActivity this pose's layout, tab and pager
 * ids, strings, name, next screen, flag, challenge numbers, steps fragment and benefit and
 * precaution texts.
 */
package com.valvolia.balasana;

import com.valvolia.PoseActivity;
import com.valvolia.R;
import com.valvolia.anulomvilom.Anulom_Activity;

/**
 * Balasana (child pose). Second pose of challenges 3 and 8; the chain goes on to Anulom Vilom.
 */
public class Balasana_Activity extends PoseActivity {

    public Balasana_Activity() {
        // The challenge numbers 3 and 8 must match the challenges whose chain includes this pose.
        super(R.layout.activity_balasana,
                R.id.tab_balasana, R.id.pager_balasana,
                R.string.Shishuasana, R.string.Balasana_task,
                "Balasana", Anulom_Activity.class, false, new int[]{3, 8},
                BalasanaStepsFragment.class,
                R.string.Balasana_benefits, R.string.Balasana_precautions);
    }
}
