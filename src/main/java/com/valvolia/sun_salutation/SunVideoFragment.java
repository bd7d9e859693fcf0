/*
 * Plays the sun salutation as a looping slideshow of twelve poses, with an optional breathing cue
 * for each pose. A Handler repeatedly runs frameTicker, which shows the current pose and then
 * reschedules itself after a delay of one second times the user-chosen step gap. The play/pause
 * button, onPause and onResume start or cancel that loop, and the running flag decides whether it
 * restarts on resume. The mute setting and the step gap are stored in preferences and read back
 * when the view is created.
 */
package com.valvolia.sun_salutation;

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

public class SunVideoFragment extends Fragment {
    ImageView videoView;
    ImageView playPauseView;
    ImageButton volumeButton;
    TextView timeText;
    private Handler handler;
    /**
     * Base delay between poses in milliseconds; the actual delay is this multiplied by stepsDiff.
     */
    private int stepIntervalMs = 1000;
    /**
     * Next pose to show, always kept between 1 and 12 by advanceFrame.
     */
    private int currentFrame = 1;
    /**
     * running reflects the play/pause button rather than the lifecycle: onPause stops the loop
     * without clearing it, so onResume restarts playback only if the user had not paused.
     */
    private boolean muted = false, running = true;
    private int stepsDiff = 1;
    CuePlayer soundPlayer;
    public SunVideoFragment() {
        // Required empty public constructor
    }

    // Shows the next frame and reschedules itself
    Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            try {
                advanceFrame();
            } finally {
                // Rescheduling sits in finally so the loop keeps going even if showing a pose
                // throws. The delay is recomputed on each tick, so a new step gap applies from the
                // next pose, e.g. stepsDiff 5 gives 5000 ms.
                handler.postDelayed(frameTicker, stepIntervalMs * stepsDiff);
            }
        }
    };

    /**
     * Lets the user choose a step gap from 1 to 120, i.e. 1 to 120 seconds between poses. The
     * picker starts at the current value; the dialog can be closed only with its buttons, and only
     * Ok saves the new value and updates the label.
     */
    void showStepsDialog() {
        RelativeLayout layout = new RelativeLayout(getContext());
        final NumberPicker picker = new NumberPicker(getContext());
        picker.setMaxValue(120);
        picker.setMinValue(1);
        picker.setValue(stepsDiff);
        PrefsHelper.setDividerColor(picker, 0);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(rp);
        layout.addView(picker, lp);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setTitle(getResources().getString(R.string.select_steps_diff))
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener()
                {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        stepsDiff = picker.getValue();
                        timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
                        PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener()
                {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    void startAnimation(){
        // Runs the ticker directly, so one pose appears at once and the next is queued. A second
        // call while a tick is already queued would queue another one, so callers use it only when
        // the loop is stopped.
        frameTicker.run();
    }

    void stopAnimation(){
        handler.removeCallbacks(frameTicker);
    }

    /**
     * Poses 1 to 9 use images 1 to 9; poses 10, 11 and 12 reuse images 3, 2 and 1, so the sequence
     * goes back to the start pose. Pose 1 plays no cue; the other poses play inhale, exhale or
     * hold unless muted.
     */
    void advanceFrame(){
        switch (currentFrame){
            case 1:
                videoView.setImageResource(R.drawable.sun_video_1);
                break;
            case 2:
                if(!muted)
                    soundPlayer.playInhale();
                videoView.setImageResource(R.drawable.sun_video_2);
                break;
            case 3:
                if(!muted)
                    soundPlayer.playExhale();
                videoView.setImageResource(R.drawable.sun_video_3);
                break;
            case 4:
                if(!muted)
                    soundPlayer.playInhale();
                videoView.setImageResource(R.drawable.sun_video_4);
                break;
            case 5:
                if(!muted)
                    soundPlayer.playHold();
                videoView.setImageResource(R.drawable.sun_video_5);
                break;
            case 6:
                if(!muted)
                    soundPlayer.playExhale();
                videoView.setImageResource(R.drawable.sun_video_6);
                break;
            case 7:
                if(!muted)
                    soundPlayer.playInhale();
                videoView.setImageResource(R.drawable.sun_video_7);
                break;
            case 8:
                if(!muted)
                    soundPlayer.playExhale();
                videoView.setImageResource(R.drawable.sun_video_8);
                break;
            case 9:
                if(!muted)
                    soundPlayer.playInhale();
                videoView.setImageResource(R.drawable.sun_video_9);
                break;
            case 10:
                if(!muted)
                    soundPlayer.playExhale();
                videoView.setImageResource(R.drawable.sun_video_3);
                break;
            case 11:
                if(!muted)
                    soundPlayer.playInhale();
                videoView.setImageResource(R.drawable.sun_video_2);
                break;
            case 12:
                if(!muted)
                    soundPlayer.playExhale();
                videoView.setImageResource(R.drawable.sun_video_1);
                break;
        }

        // Wraps around: after pose 12, the counter is set to 0 and then incremented, so the next
        // tick shows pose 1.
        if(currentFrame == 12)
            currentFrame = 0;
        currentFrame++;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (running) {
            // onCreateView has already started the loop, so any queued tick is removed before one
            // is posted, leaving a single tick; the first pose stays on screen for a full delay
            // before the next one.
            stopAnimation();
            handler.postDelayed(frameTicker, stepIntervalMs * stepsDiff);
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_steps_sun_salutation, container, false);

        videoView = v.findViewById(R.id.iv_video_sun);
        playPauseView = v.findViewById(R.id.iv_play_pause);
        volumeButton = v.findViewById(R.id.iv_volume);
        timeText = v.findViewById(R.id.tv_time);

        soundPlayer = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
        timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);

        volumeButton.setImageResource(muted?R.drawable.mute_vol_ic:R.drawable.volumeup);
        // Created here, before startAnimation needs it and before onPause can call stopAnimation;
        // the no-argument Handler uses the current thread's looper, here the main thread, so ticks
        // run on the UI thread.
        handler = new Handler();
        startAnimation();

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the old value before it is flipped, so it ends up
                // showing the new state; the new state is then saved.
                volumeButton.setImageResource(muted?R.drawable.volumeup:R.drawable.mute_vol_ic);
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, muted, getContext());
            }
        });
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing cancels the queued tick; resuming shows the next pose immediately. The
                // flag is flipped only after acting on its old value.
                if(running) {
                    playPauseView.setImageResource(R.drawable.start_icon);
                    stopAnimation();
                }
                else {
                    playPauseView.setImageResource(R.drawable.pause_icon);
                    startAnimation();
                }
                running = !running;
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepsDialog();
            }
        });


        return v;
    }
}
