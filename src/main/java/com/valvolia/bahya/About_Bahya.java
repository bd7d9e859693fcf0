/*
 * Holds no logic of its own; the title and return screen are handed to PranayamaInfoActivity.
 */
package com.valvolia.bahya;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * About page of Bahya. Back leads to BahyaPranayama.
 */
public class About_Bahya extends PranayamaInfoActivity {
    public About_Bahya() {
        super(R.string.Bahya, BahyaPranayama.class);
    }
}
