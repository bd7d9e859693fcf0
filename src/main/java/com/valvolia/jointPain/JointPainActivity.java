/*
 * Gives ProblemRemediesActivity the challenge number 8, the JointPain title, the About_Joint_Pain
 * page and Virabhadrasana_Activity, the pose that opens the list.
 */
package com.valvolia.jointPain;

import com.valvolia.ProblemRemediesActivity;
import com.valvolia.R;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;

/**
 * Joint pain (challenge 8): Virabhadrasana, Balasana, Anulom Vilom, Udgeeth, Bahya.
 */
public class JointPainActivity extends ProblemRemediesActivity {
    public JointPainActivity() {
        super(8, R.string.JointPain, About_Joint_Pain.class, Virabhadrasana_Activity.class);
    }
}
