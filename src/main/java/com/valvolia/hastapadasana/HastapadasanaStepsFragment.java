/*
 * Plays the pose as a looping four-frame image animation with breathing sound cues, driven by a
 * Handler that reposts frameRunnable after each frame. Each frame lasts one second times
 * stepsDiff. stepsDiff is chosen in a number-picker dialog and saved in PrefsHelper, together with
 * the mute setting. The play/pause and volume buttons flip the playing and muted flags. The
 * lifecycle methods stop the loop on pause and restart it on resume if it was playing.
 */
package com.valvolia.hastapadasana;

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

public class HastapadasanaStepsFragment extends Fragment {

    private Handler handler;
    ImageView videoView;
    ImageView playPauseView;
    ImageButton volumeButton;
    TextView timeView;
    CuePlayer videoController;

    /**
     * Base delay per frame in milliseconds. The real interval is delayMs * stepsDiff: stepsDiff 3
     * gives 3000 ms, and the picker maximum of 120 gives 120000 ms.
     */
    private int delayMs = 1000;
    /**
     * The frame to show next, cycling 1, 2, 3, 4 and back to 1.
     */
    private int frameIndex = 1;
    private boolean muted = false;
    /**
     * Held by the fragment rather than the view, so a recreated view either resumes playing or
     * stays paused as before.
     */
    private boolean playing = true;
    private int stepsDiff = 1;

    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                nextFrame();
            } finally {
                // The repost sits in finally, so an exception in nextFrame does not end the loop;
                // each run schedules exactly one follow-up.
                handler.postDelayed(frameRunnable, delayMs * stepsDiff);
            }
        }
    };

    void showStepsPicker() {
        RelativeLayout layout = new RelativeLayout(getContext());
        final NumberPicker picker = new NumberPicker(getContext());
        picker.setMaxValue(120);
        picker.setMinValue(1);
        picker.setValue(stepsDiff);

        PrefsHelper.setDividerColor(picker, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams pickerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(layoutParams);
        layout.addView(picker, pickerParams);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setTitle(getResources().getString(R.string.select_steps_diff));
        builder.setView(layout);
        // Not cancelable, so the dialog closes only through Ok or Cancel.
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new stepsDiff takes effect from the next repost; a frame that is already
                // scheduled keeps its old delay.
                stepsDiff = picker.getValue();
                timeView.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    void startVideo() {
        // Runs once immediately, so the current frame shows without waiting, and the runnable then
        // schedules itself.
        frameRunnable.run();
    }

    void stopVideo() {
        handler.removeCallbacks(frameRunnable);
    }

    void nextFrame() {
        switch (frameIndex) {
            case 1:
                videoView.setImageResource(R.drawable.hast_video_1);
                break;
            case 2:
                // Frames 2, 3 and 4 play the inhale, exhale and hold cues unless sound is muted;
                // frame 1 is silent.
                if (!muted)
                    videoController.playInhale();
                videoView.setImageResource(R.drawable.hast_video_2);
                break;
            case 3:
                if (!muted)
                    videoController.playExhale();
                videoView.setImageResource(R.drawable.hast_video_3);
                break;
            case 4:
                if (!muted)
                    videoController.playHold();
                videoView.setImageResource(R.drawable.hast_video_4);
        }
        // After frame 4 the index is reset to 0, so the increment below brings it back to 1.
        if (frameIndex == 4) {
            frameIndex = 0;
        }
        frameIndex++;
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
        View view = inflater.inflate(R.layout.fragment_steps__hastapadasana, container, false);

        videoView = view.findViewById(R.id.iv_video_hast);
        playPauseView = view.findViewById(R.id.iv_play_pause);
        volumeButton = view.findViewById(R.id.iv_volume);
        timeView = view.findViewById(R.id.tv_time);
        videoController = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
        timeView.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
        if (muted)
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        else volumeButton.setImageResource(R.drawable.volumeup);

        // The handler must exist before startVideo, because the runnable reposts itself through
        // it.
        handler = new Handler();

        // Playback starts with a new view only while playing is true, and the icon follows the flag.
        if (playing)
            startVideo();
        else playPauseView.setImageResource(R.drawable.start_icon);

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the new state, so it is chosen from the old value before muted is
                // flipped and saved.
                if (muted)
                    volumeButton.setImageResource(R.drawable.volumeup);
                else volumeButton.setImageResource(R.drawable.mute_vol_ic);
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, muted, getContext());
            }
        });

        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is switched first, then playback is stopped or started, and the flag is
                // flipped last, so the next tap takes the other branch.
                if (playing) {
                    playPauseView.setImageResource(R.drawable.start_icon);
                    stopVideo();
                } else {
                    playPauseView.setImageResource(R.drawable.pause_icon);
                    startVideo();
                }
                playing = !playing;
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepsPicker();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here, together with the restart in onResume, keeps frames and sounds from
        // running while the fragment is not in the foreground.
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the frame loop if it was playing, keeping a single chain of posts.
        if (playing && handler != null) {
            stopVideo();
            handler.postDelayed(frameRunnable, delayMs * stepsDiff);
        }
    }
}
