/*
 * Gives ProblemRemediesActivity the challenge number 2, the sleep title, null in place of a basics
 * page and PaschimothanasanaActivity, the pose that opens the list.
 */
package com.valvolia.insomnia;

import com.valvolia.ProblemRemediesActivity;
import com.valvolia.R;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;

/**
 * Insomnia (challenge 2, no Basics page): Paschimottanasana, Vipritkarani, Surya Bhedana, Bhramari, meditative breath.
 */
public class InsomniaActivity extends ProblemRemediesActivity {
    public InsomniaActivity() {
        super(2, R.string.Insomnia_sleep, null, PaschimothanasanaActivity.class);
    }
}
