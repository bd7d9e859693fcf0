/*
 * Supplies PranayamaInfoActivity with the shared Benefits string id and ChandraBhedi_Activity as
 * the return target; it adds no behaviour of its own.
 */
package com.valvolia.chandrabhedana;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Benefits page of Chandra Bhedana. Back leads to ChandraBhedi_Activity.
 */
public class BenefitChandra_Activity extends PranayamaInfoActivity {
    public BenefitChandra_Activity() {
        super(R.string.Benefits, ChandraBhedi_Activity.class);
    }
}
