/*
 * Supplies PranayamaInfoActivity with the shared Help string id and ChandraBhedi_Activity as the
 * return target; it adds no behaviour of its own.
 */
package com.valvolia.chandrabhedana;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * Help page of Chandra Bhedana. Back leads to ChandraBhedi_Activity.
 */
public class HelpChandra_Activity extends PranayamaInfoActivity {
    public HelpChandra_Activity() {
        super(R.string.Help, ChandraBhedi_Activity.class);
    }
}
