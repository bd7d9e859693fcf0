/*
 * Gives ProblemRemediesActivity the challenge number 1, the Thyroid title, the About_Thyroid page
 * and Sarvangasana_activity, the pose that opens the list.
 */
package com.valvolia.thyroid;

import com.valvolia.ProblemRemediesActivity;
import com.valvolia.R;
import com.valvolia.sarvangasana.Sarvangasana_activity;

/**
 * Thyroid (challenge 1): Sarvangasana, Halasana, Anulom Vilom, Kapalbhati, Ujjayi.
 */
public class Thyroid_Remedies_Activity extends ProblemRemediesActivity {
    public Thyroid_Remedies_Activity() {
        super(1, R.string.Thyroid, About_Thyroid.class, Sarvangasana_activity.class);
    }
}
