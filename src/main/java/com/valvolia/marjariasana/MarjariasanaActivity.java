/*
 * Passes PoseActivity Marjariasana's layout, tab and pager ids, title and task strings, the answer
 * key, Anulom_Activity as the next screen, the flag false, the challenge list {4}, the steps
 * fragment and the benefits and precautions ids.
 */
package com.valvolia.marjariasana;

import com.valvolia.PoseActivity;
import com.valvolia.R;
import com.valvolia.anulomvilom.Anulom_Activity;

/**
 * Marjariasana (cat stretch). Second pose of challenge 4; its answer is read back under the
 * lower-case key "marjariasana".
 */
public class MarjariasanaActivity extends PoseActivity {

    public MarjariasanaActivity() {
        super(R.layout.activity_marjariasana,
                R.id.tab_marjariasana, R.id.pager_marjariasana,
                R.string.Marjariasana, R.string.Marjariasana_task,
                "marjariasana", Anulom_Activity.class, false, new int[]{4},
                StepsFragment.class,
                R.string.Marjariasana_benefits, R.string.Marjariasana_precautions);
    }
}
