/*
 * Animates a three-frame breathing pose on a repeating Handler loop, swapping images and playing
 * an inhale, exhale or hold cue for each frame unless muted. onCreateView loads the mute flag and
 * the step multiplier from PrefsHelper, creates the Handler and starts the loop. frameTask shows
 * one frame and reposts itself, and stopAnimation removes the pending post. The play/pause button,
 * onPause and onResume all stop and restart this one chain, and the steps dialog changes how long
 * each frame stays on screen.
 */
package com.valvolia.balasana;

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

public class BalasanaStepsFragment extends Fragment {

    ImageView videoView, playPauseView;
    ImageButton volumeButton;
    TextView timeText;
    CuePlayer cuePlayer;

    private Handler handler;
    /**
     * Base frame time in milliseconds; the actual gap between frames is this times stepsDiff.
     */
    private int frameDelay = 1000;
    /**
     * Next frame to show; it stays in the range 1 to 3.
     */
    private int frameIndex = 1;
    private boolean muted = false, playing = true;
    /**
     * Set when onPause stops the frame posts, so that onResume knows to start them again.
     */
    private boolean stoppedByPause = false;
    /**
     * Multiplier on frameDelay, from 1 to 120 as the picker allows; it is loaded from prefs and
     * saved back there.
     */
    private int stepsDiff = 1;

    public BalasanaStepsFragment() {
        //required public constructor
    }

    /**
     * Shows one frame, then reposts itself. The post sits in finally, so an exception in
     * showNextFrame does not end the loop. The delay is read when the post is made, so with
     * stepsDiff 5 the next frame comes after 1000*5 = 5000 ms.
     */
    Runnable frameTask = new Runnable() {
        public void run() {
            try { showNextFrame(); }
            finally {
                handler.postDelayed(frameTask, frameDelay*stepsDiff);
            }
        }
    };


    /**
     * Builds a number-picker dialog that starts at the current stepsDiff. OK stores the new value,
     * relabels timeText and saves it to prefs. The frame already queued keeps its old delay, and
     * the new one applies from the post after it. Because the dialog cannot be cancelled from
     * outside, it closes only through OK, which sets stepsDiff, or Cancel, which leaves it as it
     * was.
     */
    void showStepsDialog(){
        RelativeLayout layout = new RelativeLayout(getContext());
        final NumberPicker picker = new NumberPicker(getContext());
        picker.setMaxValue(120);
        picker.setMinValue(1);
        picker.setValue(stepsDiff);
        PrefsHelper.setDividerColor(picker, 0);

        RelativeLayout.LayoutParams layoutBasic = new RelativeLayout.LayoutParams(50,50);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(layoutBasic);
        layout.addView(picker, param);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setTitle(getResources().getString(R.string.select_steps_diff));
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                stepsDiff = picker.getValue();
                timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs the first frame at once instead of waiting a full delay. Calling this while a post is
     * still pending would start a second chain, so each caller either starts fresh or stops first.
     */
    void startAnimation(){
        frameTask.run();
    }

    /**
     * Removes only the pending frameTask post. The current image stays on screen and frameIndex is
     * kept, so a restart carries on with the next frame.
     */
    void stopAnimation(){
        handler.removeCallbacks(frameTask);
    }

    /**
     * Shows the frame for frameIndex and then advances it. After frame 3 the index drops to 0 and
     * is incremented to 1, giving the order 1, 2, 3, 1 and so on. Muting skips only the sound; the
     * image still changes.
     */
    void showNextFrame() {
        switch (frameIndex) {
            case 1:
                if(!muted)
                    cuePlayer.playInhale();
                videoView.setImageResource(R.drawable.bala_video_1);
                break;

            case 2:
                if(!muted)
                    cuePlayer.playExhale();
                videoView.setImageResource(R.drawable.bala_video_2);
                break;

            case 3:
                if(!muted)
                    cuePlayer.playHold();
                videoView.setImageResource(R.drawable.bala_video_3);
                break;
        }

        if(frameIndex == 3){
            frameIndex = 0;
        }
        frameIndex++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_steps__balasana, container, false);

        videoView = (ImageView) rootView.findViewById(R.id.iv_video_bala);
        playPauseView = (ImageView) rootView.findViewById(R.id.iv_play_pause);
        volumeButton = rootView.findViewById(R.id.iv_volume);
        timeText = rootView.findViewById(R.id.tv_time);
        cuePlayer = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
        timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
        // The volume icon starts out matching the mute state loaded from prefs.
        if (muted)
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        else
            volumeButton.setImageResource(R.drawable.volumeup);

        // Must exist before startAnimation, because frameTask posts through it.
        handler = new Handler();

        startAnimation();

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set for the state after the toggle: when muted, it switches to
                // volume-up because the next line unmutes. The new state is saved, so the fragment
                // starts with it next time.
                if(muted)
                    volumeButton.setImageResource(R.drawable.volumeup);
                else
                    volumeButton.setImageResource(R.drawable.mute_vol_ic);
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, muted, getContext());
            }
        });

        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playing starts as true because onCreateView has already started the loop. Pause
                // stops the chain, and play starts a new one that shows the next frame at once.
                if(playing){
                    playPauseView.setImageResource(R.drawable.start_icon);
                    stopAnimation();
                } else {
                    playPauseView.setImageResource(R.drawable.pause_icon);
                    startAnimation();
                }
                playing = !playing;
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepsDialog();
            }
        });

        return rootView;
    }

    @Override
    public void onPause(){
        super.onPause();
        stopAnimation();
        // Records that onPause stopped the loop, as opposed to the user pressing pause.
        stoppedByPause = true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Restarts the frame posts stopped in onPause if the user had not paused playback.
        if(stoppedByPause){
            stoppedByPause = false;
            // Clears any leftover post before restarting, so two frameTask chains never run side
            // by side.
            stopAnimation();
            if(playing)
                startAnimation();
        }
    }
}
