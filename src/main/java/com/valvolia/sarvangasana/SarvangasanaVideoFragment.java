/*
 * Shows the pose as a looping five-frame image sequence with optional spoken breathing cues,
 * driven by a Handler that reposts one Runnable. onCreateView binds the views, loads the mute flag
 * and the step interval from preferences, and starts the loop at once. Each tick calls
 * advanceFrame and schedules the next tick after delayMillis times stepsDiff milliseconds. The
 * play/pause button, onPause and onResume start or cancel that chain through startSteps and
 * stopSteps. The time label opens a picker that changes stepsDiff and stores it.
 */
package com.valvolia.sarvangasana;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvolia.CuePlayer;
import com.valvolia.R;
import com.valvolia.settings.PrefsHelper;

public class SarvangasanaVideoFragment extends Fragment {

    ImageView videoView;
    ImageView playPauseButton;
    TextView timeText;
    ImageButton volumeButton;
    CuePlayer stepPlayer;
    private Handler handler;
    /**
     * Base tick length, multiplied by stepsDiff, so a stepsDiff of 3 gives one frame every 3000
     * ms.
     */
    private int delayMillis = 1000;
    /**
     * Next frame to show; advanceFrame keeps it in the range 1 to 5.
     */
    private int stepIndex = 1;
    private boolean muted = false;
    /**
     * Suppresses the exhale cue on the very first frame, so playback opens silently on image 1.
     */
    private boolean firstRun = true;
    private boolean playing = true;
    private int stepsDiff = 1;


    /**
     * Builds a picker from 1 to 120, preset to the current stepsDiff. Ok stores the chosen value
     * in the field, the label and preferences, so ticks scheduled after that use it. Cancel leaves
     * everything unchanged. setCancelable(false) means only these two buttons close the dialog.
     */
    void showStepsDialog() {
        RelativeLayout layout = new RelativeLayout(getContext());
        NumberPicker np = new NumberPicker(getContext());
        np.setMaxValue(120);
        np.setMinValue(1);
        np.setValue(stepsDiff);
        PrefsHelper.setDividerColor(np,0);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams numpParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(relParams);
        layout.addView(np, numpParams);

        androidx.appcompat.app.AlertDialog.Builder builder;
        builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setTitle(getResources().getString(R.string.select_steps_diff));
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                stepsDiff = np.getValue();
                timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Shows a frame immediately rather than after one interval, then tickRunnable posts the
     * following tick; handler must already exist when this is called.
     */
    void startSteps() {
        tickRunnable.run();
    }

    /**
     * Cancels the pending tick so the chain ends; with nothing pending it has no effect.
     */
    void stopSteps() {
        handler.removeCallbacks(tickRunnable);
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                advanceFrame();
            } finally {
                // Always reschedules, even if advanceFrame throws
                handler.postDelayed(tickRunnable, delayMillis * stepsDiff);
            }
        }
    };

    /**
     * Shows the image for stepIndex and, unless muted, plays its cue: frame 1 exhale, 2 inhale, 3
     * hold, and 4 and 5 silent. After frame 5 the index is set to 0 and then incremented, so the
     * sequence runs 1, 2, 3, 4, 5, 1 and so on.
     */
    void advanceFrame() {
        switch (stepIndex) {
            case 1:
                if (!muted && !firstRun) {
                    stepPlayer.playExhale();
                }
                videoView.setImageResource(R.drawable.sarvangasana_video_1);
                firstRun = false;
                break;
            case 2:
                if (!muted) {
                    stepPlayer.playInhale();
                }
                videoView.setImageResource(R.drawable.sarvangasana_video_2);
                break;
            case 3:
                if (!muted) {
                    stepPlayer.playHold();
                }
                videoView.setImageResource(R.drawable.sarvangasana_video_3);
                break;
            case 4:
                videoView.setImageResource(R.drawable.sarvangasana_video_4);
                break;
            case 5:
                videoView.setImageResource(R.drawable.sarvangasana_video_5);
                break;
        }
        if(stepIndex==5)
        {
            stepIndex=0;
        }
        stepIndex++;
    }

    public SarvangasanaVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_steps__sarvangasana, container, false);
        videoView = rootView.findViewById(R.id.iv_video_sarv);
        playPauseButton = rootView.findViewById(R.id.iv_play_pause);
        volumeButton = rootView.findViewById(R.id.iv_volume);
        timeText = rootView.findViewById(R.id.tv_time);
        stepPlayer = new CuePlayer(getContext());
        // Mute state and interval survive restarts through preferences; a missing stored interval
        // falls back to the field's current value of 1.
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
        timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
        if (muted) {
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        } else {
            volumeButton.setImageResource(R.drawable.volumeup);
        }

        // Created before startSteps, which posts to it.
        handler = new android.os.Handler();
        // Playback starts as soon as the view is built, and playing is true. The first tap on the
        // button therefore stops playback and shows the start icon.
        startSteps();




        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is picked from the old value before the flag flips, so the icon ends up
                // showing the new state.
                if (muted) {
                    volumeButton.setImageResource(R.drawable.volumeup);
                } else {
                    volumeButton.setImageResource(R.drawable.mute_vol_ic);
                }
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, muted, getContext());
            }
        });


        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) {
                    playPauseButton.setImageResource(R.drawable.start_icon);
                    stopSteps();
                } else {
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                    startSteps();
                }
                playing = !playing;
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStepsDialog();
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ticks stop on pause; onResume restarts them while playback is on.
        stopSteps();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (playing) {
            stopSteps();
            // startSteps in onCreateView has already posted a tick before the first onResume, so
            // the pending one is removed first to keep a single chain. Resuming waits one full
            // interval instead of showing a frame at once.
            handler.postDelayed(tickRunnable, delayMillis * stepsDiff);
        }
    }

}
