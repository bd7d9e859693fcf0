/*
 * Passes PoseActivity the bridge pose's layout, tab and pager ids, title and task strings, the key
 * "Setu" (the name exerciseScreen maps), the flag false, challenge {6}, its fragment and the
 * benefits and precautions ids.
 */
package com.valvolia.setuBandhasana;

import com.valvolia.PoseActivity;
import com.valvolia.R;
import com.valvolia.anulomvilom.Anulom_Activity;

/**
 * Setu Bandhasana (bridge pose). Second pose of challenge 6; the chain goes on to Anulom Vilom.
 */
public class Activity_SetuBandhasana extends PoseActivity {

    public Activity_SetuBandhasana() {
        super(R.layout.activity_setu_bandhasana,
                R.id.tab_setu_bandhasana, R.id.pager_setu_bandhasana,
                R.string.Setu, R.string.Setu_task,
                "Setu", Anulom_Activity.class, false, new int[]{6},
                SetuBandhasanaFragment.class,
                R.string.Setu_benefits, R.string.Setu_precautions);
    }
}
