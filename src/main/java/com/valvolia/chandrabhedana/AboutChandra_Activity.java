/*
 * Supplies PranayamaInfoActivity with the Chandra string id and ChandraBhedi_Activity as the
 * return target; it adds no behaviour of its own.
 */
package com.valvolia.chandrabhedana;

import com.valvolia.PranayamaInfoActivity;
import com.valvolia.R;

/**
 * About page of Chandra Bhedana. Back leads to ChandraBhedi_Activity.
 */
public class AboutChandra_Activity extends PranayamaInfoActivity {
    public AboutChandra_Activity() {
        super(R.string.Chandra, ChandraBhedi_Activity.class);
    }
}
