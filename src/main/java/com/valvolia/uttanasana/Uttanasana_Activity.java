/*
 * Passes PoseActivity the layout, tab and pager ids, title and task strings, the key "Uttanasana",
 * Anulom_Activity as the next screen, the flag false, challenge {7}, the steps fragment and the
 * benefits and precautions string ids.
 */
package com.valvolia.uttanasana;

import com.valvolia.PoseActivity;
import com.valvolia.R;
import com.valvolia.anulomvilom.Anulom_Activity;

/**
 * Uttanasana (standing forward bend). Second pose of challenge 7; the chain goes on to Anulom
 * Vilom.
 */
public class Uttanasana_Activity extends PoseActivity {

    public Uttanasana_Activity() {
        super(R.layout.activity_uttanasana,
                R.id.tab_uttanasana, R.id.pager_uttanasana,
                R.string.Uttanasana, R.string.Uttanasana_task,
                "Uttanasana", Anulom_Activity.class, false, new int[]{7},
                UttanasanaStepsFragment.class,
                R.string.Uttanasana_benefits, R.string.Uttanasana_precautions);
    }
}
