/*
 * Gives ProblemRemediesActivity the challenge number 3, the Diabetes title, the About_Diabetes
 * page and DhanurasanaActivity, the pose that opens the list.
 */
package com.valvolia.diabetes;

import com.valvolia.ProblemRemediesActivity;
import com.valvolia.R;
import com.valvolia.dhanurasana.DhanurasanaActivity;

/**
 * Diabetes (challenge 3): Dhanurasana, Balasana, Anulom Vilom, Kapalbhati, Bhastrika.
 */
public class Diabetes_Activity extends ProblemRemediesActivity {
    public Diabetes_Activity() {
        super(3, R.string.Diabetes, About_Diabetes.class, DhanurasanaActivity.class);
    }
}
