/*
 * Only configures ProblemRemediesActivity with challenge 7, the title, null where the Basics page
 * would go, and DhanurasanaActivity; everything else is inherited.
 */
package com.valvolia.asthma;

import com.valvolia.ProblemRemediesActivity;
import com.valvolia.R;
import com.valvolia.dhanurasana.DhanurasanaActivity;

/**
 * Asthma (challenge 7, no Basics page): Dhanurasana, Uttanasana, Anulom Vilom, Bhastrika, Ujjayi.
 */
public class AsthmaActivity extends ProblemRemediesActivity {
    public AsthmaActivity() {
        super(7, R.string.Asthma, null, DhanurasanaActivity.class);
    }
}
