/*
 * Holds no logic of its own; the heading and return screen go to PranayamaInfoActivity.
 */
package com.valvolia.bahya;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Help page of Bahya. Back leads to BahyaPranayama.
 */
public class Help_Bahya extends PranayamaInfoActivity {
    public Help_Bahya() {
        super(R.string.Help, BahyaPranayama.class);
    }
}
