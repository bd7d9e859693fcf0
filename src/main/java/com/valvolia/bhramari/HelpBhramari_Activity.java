/*
 * Holds no logic of its own: the heading string and return screen go to PranayamaInfoActivity.
 */
package com.valvolia.bhramari;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Help page of Bhramari. Back leads to BhramariPranayama_Activity.
 */
public class HelpBhramari_Activity extends PranayamaInfoActivity {
    public HelpBhramari_Activity() {
        super(R.string.Help, BhramariPranayama_Activity.class);
    }
}
