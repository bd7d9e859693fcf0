/*
 * Holds no logic of its own: the heading and return screen go to PranayamaInfoActivity.
 */
package com.valvolia.anulomvilom;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Help page of Anulom Vilom. Back leads to Anulom_Activity.
 */
public class HelpActivity extends PranayamaInfoActivity {
    public HelpActivity() {
        super(R.string.Help, Anulom_Activity.class);
    }
}
