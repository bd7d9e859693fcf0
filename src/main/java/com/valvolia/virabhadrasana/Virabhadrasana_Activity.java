/*
 * Passes PoseActivity the warrior pose's layout, tab and pager ids, the Veer title and task
 * strings, the key "Virabhadrasana", Balasana_Activity as the next screen, the flag true,
 * challenge {8}, its steps fragment and the benefits and precautions string ids.
 */
package com.valvolia.virabhadrasana;

import com.valvolia.PoseActivity;
import com.valvolia.R;
import com.valvolia.balasana.Balasana_Activity;

/**
 * Virabhadrasana (warrior pose). First pose of challenge 8: it back-fills skipped days and stores
 * the challenge as "problemtype"; the chain goes on to Balasana.
 */
public class Virabhadrasana_Activity extends PoseActivity {

    public Virabhadrasana_Activity() {
        super(R.layout.activity_virabhadrasana,
                R.id.tab_virabhadrasana, R.id.pager_virabhadrasana,
                R.string.Veer, R.string.Virabhadrasana_task,
                "Virabhadrasana", Balasana_Activity.class, true, new int[]{8},
                VirabhadrasanaStepsFragment.class,
                R.string.Virabhadrasana_benefits, R.string.Virabhadrasana_precautions);
    }
}
