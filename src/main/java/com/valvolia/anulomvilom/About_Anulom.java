/*
 * Only passes a title string and the screen to return to up to PranayamaInfoActivity, which
 * supplies every behaviour.
 */
package com.valvolia.anulomvilom;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * About page of Anulom Vilom. Back leads to Anulom_Activity.
 */
public class About_Anulom extends PranayamaInfoActivity {
    public About_Anulom() {
        super(R.string.AnulomVilom, Anulom_Activity.class);
    }
}
