/*
 * Only configures PranayamaInfoActivity with a heading string and the return screen; all behaviour
 * is inherited.
 */
package com.valvolia.bhramari;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Benefits page of Bhramari. Back leads to BhramariPranayama_Activity.
 */
public class BenefitBhramari_Activity extends PranayamaInfoActivity {
    public BenefitBhramari_Activity() {
        super(R.string.Benefits, BhramariPranayama_Activity.class);
    }
}
