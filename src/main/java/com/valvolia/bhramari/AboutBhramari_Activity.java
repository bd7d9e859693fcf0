/*
 * Only passes a title string and the screen to return to up to PranayamaInfoActivity, which
 * supplies every behaviour.
 */
package com.valvolia.bhramari;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * About page of Bhramari. Back leads to BhramariPranayama_Activity.
 */
public class AboutBhramari_Activity extends PranayamaInfoActivity {
    public AboutBhramari_Activity() {
        super(R.string.Bhramari, BhramariPranayama_Activity.class);
    }
}
