/*
 * Loops a five-image pose animation with optional breathing sound cues, driven by a Handler that
 * keeps reposting one Runnable. Each tick shows a frame and schedules the next after
 * frameDelay*stepsDiff ms, so with stepsDiff 3 the frames change every 3 seconds. The mute state
 * and stepsDiff are read from preferences and written back, so they persist between openings.
 * Play/pause, onPause and onResume control the chain by removing pending posts before adding new
 * ones. onCreateView creates the handler, views and player that the Runnable needs, so the
 * animation cannot start before it.
 */
package com.valvolia.halasana;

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
    ImageView playPauseButton, videoView;
    ImageButton volumeButton;
    TextView timeText;
    CuePlayer soundPlayer;

    private Handler frameHandler;
    /**
     * Base frame time in milliseconds, multiplied by stepsDiff for each post.
     */
    private int frameDelay =  1000;
    /**
     * Cycles through 1..5 and selects the image and cue shown on the next tick.
     */
    private  int frameIndex = 1;
    private boolean muted = false;
    /**
     * Suppresses the exhale cue on the very first frame 1, so the loop starts silently. Every
     * later return to frame 1 plays it.
     */
    private boolean firstFrame = true;
    /**
     * Starts true because onCreateView starts the animation straight away.
     */
    private boolean isPlaying = true;
    private int stepsDiff = 1;


    void showStepsDialog(){
        RelativeLayout layout = new RelativeLayout(getContext());
        final NumberPicker picker = new NumberPicker(getContext());
        // A range of 1 to 120 gives a frame time from 1 second to 2 minutes.
        picker.setMaxValue(120);
        picker.setMinValue(1);
        picker.setValue(stepsDiff);
        PrefsHelper.setDividerColor(picker,Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (50, 50);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL); layout.setLayoutParams(params);
        layout.addView(picker,numPicerParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
        builder.setTitle(getResources().getString(R.string.select_steps_diff));
        builder.setView(layout);
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The Runnable reads stepsDiff on every post, so the new value applies from the
                // next scheduled frame. The frame already queued keeps its old delay.
                stepsDiff = picker.getValue();
                timeText.setText(getResources().getString(R.string.steps_diff)+" "+stepsDiff);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling leaves stepsDiff and the stored preference unchanged.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }



    void startAnimation() {
        // Runs the Runnable synchronously: the next frame appears at once and the following one is
        // posted. Each call begins a chain, so callers stop any running chain first.
        frameRunnable.run();
    }

    void stopAnimation(){
        // Removes every pending post of this Runnable, which halts the chain because only the
        // Runnable itself reposts.
        frameHandler.removeCallbacks(frameRunnable);
    }




    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {

            try{
                showNextFrame();

            }finally {
                // Placed in finally so the next frame is still scheduled if showNextFrame throws.
                frameHandler.postDelayed(frameRunnable,frameDelay*stepsDiff);
            }
        }
    };
    
    void showNextFrame(){
        // Frames 1, 2 and 3 play the exhale, inhale and hold cues unless muted; frames 4 and 5 are
        // silent.
        switch (frameIndex){
            case 1 :
                if(!muted && !firstFrame) soundPlayer.playExhale();
                videoView.setImageResource(R.drawable.hala_video_1);
                firstFrame = false;
                break;
            case 2:
                if(!muted) soundPlayer.playInhale();
                videoView.setImageResource(R.drawable.hala_video_2);
                break;
            case 3:
                if(!muted) soundPlayer.playHold();
                videoView.setImageResource(R.drawable.hala_video_3);
                break;
            case 4:
                videoView.setImageResource(R.drawable.hala_video_4);
                break;
            case 5:
                videoView.setImageResource(R.drawable.hala_video_5);

                break;

        }
        // After frame 5 the index is set to 0 and then incremented, so the cycle restarts at 1.
        if(frameIndex == 5) frameIndex = 0;
        frameIndex++;
    }
    
    

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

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

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_steps__halasana, container, false);
        videoView = (ImageView)view.findViewById(R.id.iv_video_hala) ;
        playPauseButton = (ImageView) view.findViewById(R.id.iv_play_pause) ;
        volumeButton = (ImageButton) view.findViewById(R.id.iv_volume) ;
        timeText = (TextView) view.findViewById(R.id.tv_time) ;

        // A new player is created every time the view is created.
        soundPlayer = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey,getContext());
        // A stored value replaces the starting stepsDiff of 1, and the label shows it immediately.
        stepsDiff  = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
        timeText.setText(getResources().getString(R.string.steps_diff)+" "+stepsDiff);

        if(muted){
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        }else {
            volumeButton.setImageResource(R.drawable.volumeup);
        }

        // Must exist before startAnimation, since the Runnable posts through it. The no-argument
        // Handler binds to the calling thread's looper, here the main thread.
        frameHandler = new Handler();
        startAnimation();
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(muted){   volumeButton.setImageResource(R.drawable.volumeup);}
                else{  volumeButton.setImageResource(R.drawable.mute_vol_ic);}
                // The icon is switched before the flag, so it shows the state after the toggle.
                muted = ! muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey,muted,getContext());

            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPlaying){
                    playPauseButton.setImageResource(R.drawable.start_icon);
                    stopAnimation();
                }
                else {
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                    startAnimation();
                }
                // The flag flips after the action, so the icon and the chain always match the new
                // state.
                isPlaying = !isPlaying;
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
        // Stops the chain so no frames or sounds run while the fragment is not in the foreground.
        stopAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continues the frame chain if playback was running; any queued run is replaced, so only one chain exists.
        if(isPlaying){
            stopAnimation();
            // After a resume, the first frame waits a full frameDelay*stepsDiff instead of
            // appearing at once.
            frameHandler.postDelayed(frameRunnable,frameDelay*stepsDiff);
        }
    }
}
