/*
 * Gives ProblemRemediesActivity the challenge number 4, the Migraine title, the About_Migraine
 * page and HastapadasanaActivity, the pose that opens the list.
 */
package com.valvolia.migraine;

import com.valvolia.ProblemRemediesActivity;
import com.valvolia.R;
import com.valvolia.hastapadasana.HastapadasanaActivity;

/**
 * Migraine (challenge 4): Hastapadasana, Marjariasana, Anulom Vilom, Bhramari, Bhastrika.
 */
public class Migraine_Activity extends ProblemRemediesActivity {
    public Migraine_Activity() {
        super(4, R.string.Migraine, About_Migraine.class, HastapadasanaActivity.class);
    }
}
