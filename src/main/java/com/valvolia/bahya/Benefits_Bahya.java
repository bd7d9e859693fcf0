/*
 * Only configures PranayamaInfoActivity with a heading and the return screen; all behaviour is
 * inherited.
 */
package com.valvolia.bahya;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Benefits page of Bahya. Back leads to BahyaPranayama.
 */
public class Benefits_Bahya extends PranayamaInfoActivity {
    public Benefits_Bahya() {
        super(R.string.Benefits, BahyaPranayama.class);
    }
}
