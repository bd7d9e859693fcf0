/*
 * Only configures PranayamaInfoActivity with a heading string and the return screen; all behaviour
 * is inherited.
 */
package com.valvolia.anulomvilom;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Benefits page of Anulom Vilom. Back leads to Anulom_Activity.
 */
public class BenefitAnulom_Activity extends PranayamaInfoActivity {
    public BenefitAnulom_Activity() {
        super(R.string.Benefits, Anulom_Activity.class);
    }
}
