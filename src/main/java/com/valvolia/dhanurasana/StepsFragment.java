/*
 * Plays the Dhanurasana steps as a four-frame image loop, with breathing cues played on the
 * inhale, exhale and hold frames unless sound is muted. A self-posting Runnable on a Handler
 * drives the loop: each run shows one frame and schedules the next after delayMillis times
 * stepsDiff. The play/pause button, onPause and onResume start and stop the loop. The stepsDiff
 * multiplier and the mute flag are saved through PrefsHelper, so they carry across sessions.
 */
package com.valvolia.dhanurasana;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valvolia.CuePlayer;
import com.valvolia.R;
import com.valvolia.settings.PrefsHelper;

public class StepsFragment extends Fragment {

    private int delayMillis = 1000;
    private int frameIndex = 1;
    private Handler handler;
    ImageView playPauseButton;
    ImageButton volumeButton;
    ImageView videoView;
    TextView timeView;
    private boolean muted = false;
    private boolean playing = true;
    /**
     * Multiplier on delayMillis, kept between 1 and 120 by the picker. For example, 3 gives 3000
     * ms per frame.
     */
    private int stepsDiff = 1;
    CuePlayer videoPlayer;

    /**
     * The reschedule sits in finally so the loop keeps going even if showing a frame throws.
     * Because stepsDiff is read at each post, a new value takes effect from the next scheduled
     * frame.
     */
    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                showNextFrame();
            } finally {
                // Schedule the next frame display
                handler.postDelayed(frameRunnable, delayMillis * stepsDiff);
            }
        }
    };

    /**
     * A picker from 1 to 120, preset to the current multiplier. The dialog can't be dismissed by
     * tapping outside, so it closes only through OK, which saves the value and updates the label,
     * or Cancel, which changes nothing.
     */
    void showStepsDialog() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        NumberPicker numberPicker = new NumberPicker(getContext());

        numberPicker.setMaxValue(120);
        numberPicker.setMinValue(1);
        numberPicker.setValue(stepsDiff);

        PrefsHelper.setDividerColor(numberPicker,0);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams numPickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(numberPicker, numPickerParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);

        builder.setTitle(getResources().getString(R.string.select_steps_diff));
        builder.setView(relativeLayout);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                stepsDiff = numberPicker.getValue();
                timeView.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Dismiss dialog
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs one frame right away and schedules the next. Calling it while a run is already queued
     * would start a second loop, so the playing flag guards calls from the button.
     */
    void startAnimation (){
        frameRunnable.run();
    }

    void stopAnimation (){
        handler.removeCallbacks(frameRunnable);
    }

    /**
     * frameIndex cycles 1, 2, 3, 4, 1: at 4 it is set to 0, so the increment brings it back to 1.
     * Frame 1 plays no cue.
     */
    void showNextFrame(){
        switch (frameIndex) {
            case 1:
                videoView.setImageResource(R.drawable.dhanu_video_1);
                break;
            case 2:
                if (!muted)
                    videoPlayer.playInhale();
                videoView.setImageResource(R.drawable.dhanu_video_2);
                break;
            case 3:
                if (!muted)
                    videoPlayer.playExhale();
                videoView.setImageResource(R.drawable.dhanu_video_3);
                break;
            case 4:
                if (!muted)
                    videoPlayer.playHold();
                videoView.setImageResource(R.drawable.dhanu_video_4);
                break;
        }
        if (frameIndex == 4) {
            frameIndex = 0;
        }
        frameIndex++;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public StepsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_steps__dhanurasana, container, false);
        videoView = (ImageView)rootView.findViewById(R.id.iv_video_dhanu);
        playPauseButton = (ImageView) rootView.findViewById(R.id.iv_play_pause);
        volumeButton = (ImageButton) rootView.findViewById(R.id.iv_volume);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        videoPlayer = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        stepsDiff  = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());

        timeView.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);

        if (muted) {
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        } else {
            volumeButton.setImageResource(R.drawable.volumeup);
        }

        // The Handler is created in onCreateView and is used by onPause and onResume, so it must
        // exist before they run.
        handler = new Handler();
        startAnimation();


        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    volumeButton.setImageResource(R.drawable.volumeup);
                } else {
                    volumeButton.setImageResource(R.drawable.mute_vol_ic);
                }
                // The icon is swapped before the flag flips, so the icon shows the new state.
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, muted, getContext());
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playing){
                    playPauseButton.setImageResource(R.drawable.start_icon);
                    stopAnimation();
                }else{
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                    startAnimation();
                }
                playing = !playing;
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepsDialog();
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loop stops when the fragment pauses. It restarts on resume if playing is still set.
        stopAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing callbacks first matters because onCreateView has already started the loop
        // before the first onResume; without this step, two frame loops would run at once.
        if (playing) {
            handler.removeCallbacks(frameRunnable);
            handler.postDelayed(frameRunnable, delayMillis * stepsDiff);
        }
    }
}
