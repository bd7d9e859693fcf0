/*
 * Plays a three-frame breathing animation in an ImageView, with optional exhale, inhale and hold
 * sound cues. frameTicker shows the next frame and then always reposts itself on the Handler after
 * delayMillis * stepsDiff milliseconds, so frames cycle 1→2→3→1. The mute state and stepsDiff are
 * saved through PrefsHelper and restored in onCreateView. The play/pause button, onPause and
 * onResume start or stop the ticker, and the playing flag records whether it should be running.
 */
package com.valvolia.paschimottanasana;

import android.content.DialogInterface;
import android.graphics.Color;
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

public class StepsVideoFragment extends Fragment {


    ImageView videoView, playPauseView;
    ImageButton volumeButton;
    TextView timeText;
    CuePlayer player;
    private Handler handler;
    /**
     * Base interval in milliseconds per unit of stepsDiff; with stepsDiff 4, each frame stays on
     * screen for 4000 ms.
     */
    private int delayMillis = 1000;
    private int videoStep = 1;
    /**
     * firstFrame suppresses the exhale cue on the very first frame 1, so playback does not open
     * with an exhale.
     */
    private boolean muted = false, firstFrame = true, playing = true;
    private int stepsDiff = 1;

    Runnable frameTicker = new Runnable(){
        @Override
        public void run() {
            try {
                advanceFrame();
            } finally {
                // The finally block reposts even if advanceFrame throws, so the loop keeps
                // running. It reads stepsDiff on every tick, so a value picked in the dialog takes
                // effect from the next frame.
                handler.postDelayed(frameTicker, delayMillis * stepsDiff);
            }
        }
    };

    /**
     * The picker allows 1 to 120 and starts at the current value. OK stores the new value, updates
     * the label and saves it; Cancel changes nothing. The dialog cannot be dismissed by tapping
     * outside it or by pressing back.
     */
    void showStepsDialog() {
        RelativeLayout ll = new RelativeLayout(getContext());
        final NumberPicker numberPicker = new NumberPicker(getContext());
        numberPicker.setMaxValue(120);
        numberPicker.setMinValue(1);
        numberPicker.setValue(stepsDiff);
        PrefsHelper.setDividerColor(numberPicker, Color.TRANSPARENT);


        RelativeLayout.LayoutParams nps = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams npc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        npc.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll.setLayoutParams(nps);
        ll.addView(numberPicker, npc);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setTitle(getResources().getString(R.string.select_steps_diff));
        builder.setView(ll);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stepsDiff = numberPicker.getValue();
                timeText.setText(getResources().getString(R.string.steps_diff)+" "+stepsDiff);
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
        // Shows a frame at once on the calling thread; the ticker then schedules each following
        // frame.
        frameTicker.run();
    }

    void stopVideo() {
        // Removes every pending post of frameTicker, which ends the loop until it is started
        // again.
        handler.removeCallbacks(frameTicker);
    }
    void advanceFrame() {
        switch(videoStep) {
            case 1:
                if(!muted && !firstFrame)
                    player.playExhale();
                videoView.setImageResource(R.drawable.pasch_video_1);
                firstFrame = false;
                break;
            case 2:
                if(!muted)
                    player.playInhale();
                videoView.setImageResource(R.drawable.pasch_video_2);
                break;
            case 3:
                if(!muted)
                    player.playHold();
                videoView.setImageResource(R.drawable.pasch_video_3);
                break;
        }
        // After frame 3 the step is reset to 0, so the increment brings it back to 1.
        if(videoStep == 3) videoStep = 0;
        videoStep++;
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
        View view = inflater.inflate(R.layout.fragment_steps_paschimothanasana, container, false);
        videoView = view.findViewById(R.id.iv_video_pasch);
        playPauseView = view.findViewById(R.id.iv_play_pause);
        volumeButton = view.findViewById(R.id.iv_volume);
        timeText = view.findViewById(R.id.tv_time);
        player = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
        timeText.setText(getResources().getString(R.string.steps_diff)+" "+stepsDiff);
        if(muted)
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        else
            volumeButton.setImageResource(R.drawable.volumeup);
        // The Handler must exist before startVideo, because the ticker's finally block posts to
        // it. It is bound to the thread that creates it, which is the UI thread here, so frames
        // are drawn on the UI thread.
        handler = new Handler();
        startVideo();
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted)
                    volumeButton.setImageResource(R.drawable.volumeup);
                else
                    volumeButton.setImageResource(R.drawable.mute_vol_ic);
                // The icon is switched before the flag flips, so it shows the new state.
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, muted, getContext());
            }
        });

        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is not reset by onPause, so onResume restarts the ticker only when it
                // was playing.
                if(playing) {
                    playPauseView.setImageResource(R.drawable.start_icon);
                    stopVideo();
                }
                else{
                    playPauseView.setImageResource(R.drawable.pause_icon);
                    startVideo();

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
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already started the ticker, so pending posts are removed first to avoid
        // running two chains at once; the next frame then comes after one full interval.
        if (playing) {
            handler.removeCallbacks(frameTicker);
            handler.postDelayed(frameTicker, delayMillis * stepsDiff);
        }
    }
}
