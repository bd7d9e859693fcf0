/*
 * Reuses the weight-loss screen and changes only what a problem challenge needs: the heading, the
 * About link, the progress calendar, the back route and the start button. The start button writes
 * the preferences the exercise screens read ("day", the date window, "fabbt", "challengeid",
 * "temp_challengeid" and "inten") and then starts the chain. Back undoes the problem selection and
 * restores "challengeid" from "temp_challengeid".
 */
package com.valvolia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valvolia.settings.PrefsHelper;
import com.valvolia.weightLoss.Weight_Loss_Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The screen of one health problem's 21-day challenge, in the form of the weight-loss screen: The
 * Basics, the problem's yogasanas (Yogasana_List) and pranayamas (Category_Activity), the progress
 * calendar, the side drawer, and the button that starts the day's chain of exercises. Each problem
 * screen gives its challenge id, title, About page (null when it has none) and the first exercise
 * of its chain. The plan setup ("How") and the record written on leaving belong to weight loss
 * only, so they are left out here.
 */
public abstract class ProblemRemediesActivity extends Weight_Loss_Activity {

    /**
     * Fixed id of this problem. It is written to the preferences on start and sent to the
     * calendar, while the stored "challengeid" can hold another challenge.
     */
    private final int problemChallengeId;
    private final int titleRes;
    private final Class<?> aboutScreen;
    private final Class<?> firstExercise;

    protected ProblemRemediesActivity(int challengeId, int titleRes, Class<?> aboutScreen, Class<?> firstExercise) {
        this.problemChallengeId = challengeId;
        this.titleRes = titleRes;
        this.aboutScreen = aboutScreen;
        this.firstExercise = firstExercise;
    }

    @Override
    public void applyLabels() {
        // The parent labels first, so the problem's title is the last text set on the heading.
        super.applyLabels();
        ((TextView) findViewById(R.id.tv_weightloss)).setText(titleRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = this;

        // Hidden after super.onCreate has set up the shared weight-loss views.
        findViewById(R.id.tv_how).setVisibility(View.GONE);
        // A null About page hides its entry instead of leaving a link that opens nothing.
        if (aboutScreen == null) {
            findViewById(R.id.tv_aboutweightloss).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_aboutweightloss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, aboutScreen));
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
        }

        findViewById(R.id.tv_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar of this problem, whichever challenge the prefs hold now.
                Intent intent = new Intent(context, CalendarReportActivity.class);
                intent.putExtra("challengeid", problemChallengeId);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        findViewById(R.id.im_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same start as the weight-loss button: day 0 becomes 2, the 21-day window is
                // written once, then the chain runs in challenge mode from its first exercise.
                if (PrefsHelper.getIntPref("day", 0, context) == 0) {
                    PrefsHelper.putIntPref("day", 2, context);
                }
                // The string "0" means no date window has been stored yet, so the window is
                // written only on the first start.
                if (PrefsHelper.getStringPref("currentdate", context).equals("0")) {
                    Calendar startingDate = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String currentdate = format.format(startingDate.getTime());
                    // Adding 20 days gives an inclusive 21-day window: a start on the 1st ends on
                    // the 21st.
                    startingDate.add(Calendar.DATE, 20);
                    PrefsHelper.putStringPref("currentdate", currentdate, context);
                    PrefsHelper.putStringPref("enddate", format.format(startingDate.getTime()), context);
                }
                PrefsHelper.putIntPref("fabbt", 2, context);
                PrefsHelper.putIntPref("challengeid", problemChallengeId, context);
                // Kept so that onBackPressed can restore "challengeid" from it.
                PrefsHelper.putIntPref("temp_challengeid", problemChallengeId, context);
                PrefsHelper.putIntPref("inten", 2, context);
                // This screen is not finished, so leaving the chain returns here.
                startActivity(new Intent(context, firstExercise));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a back press with the drawer closed leaves the
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            // As the weight-loss screen: back to the problem list, no problem open, and the active
            // challenge id falls back to "temp_challengeid".
            startActivity(new Intent(this, ProblemsActivity.class));
            // 0 clears the problem that a first pose stored as "problemtype".
            PrefsHelper.putIntPref("problemtype", 0, this);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            PrefsHelper.putIntPref("challengeid", PrefsHelper.getIntPref("temp_challengeid", 0, this), this);
        }
    }
}
