/*
 * Plays a looping three-image pose animation with audio cues, where each image stays on screen for
 * a user-chosen number of seconds. A self-reposting Runnable on a main-thread Handler drives
 * showNextFrame; startVideo and stopVideo add and remove it, and the play/pause button, onPause
 * and onResume call them according to the playing flag. Mute state and the step interval are read
 * from and saved to preferences, so they persist between openings.
 */
package com.valvolia.chakrasana;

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

import com.valvolia.R;
import com.valvolia.CuePlayer;
import com.valvolia.settings.PrefsHelper;

public class StepsFragment extends Fragment {

    ImageView videoView;
    ImageView playPauseButton;
    ImageButton volumeButton;
    TextView timeText;
    CuePlayer videoPlayer;

    private Handler handler;
    /**
     * Base tick, multiplied by stepsDiff for the real delay: a stepsDiff of 5 gives 5000 ms
     * between frames.
     */
    private int intervalMs = 1000; //msecs
    /**
     * Next frame to show, always in 1..3.
     */
    private int frameIndex = 1;

    private boolean muted = false;
    /**
     * Starts true because onCreateView begins the animation straight away.
     */
    private boolean playing = true;
    /**
     * Kept in 1..120 by the picker, so the delay between frames ranges from 1 to 120 seconds.
     */
    private int stepsDiff = 1;

    /**
     * Lets the user pick the interval multiplier in a number picker preset to the current value;
     * OK applies, shows and saves it.
     */
    void showStepsDialog(){

        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        final NumberPicker numberPicker = new NumberPicker(getContext());
        numberPicker.setMaxValue(120);
        numberPicker.setMinValue(1);
        numberPicker.setValue(stepsDiff);
        PrefsHelper.setDividerColor(numberPicker,0);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(50,50);
        RelativeLayout.LayoutParams numPicerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        numPicerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.addView(numberPicker,numPicerLayoutParams);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        // Not cancelable, so the dialog closes only through OK or Cancel, not by back press or an
        // outside tap.
        alertDialogBuilder.setTitle(getResources().getString(R.string.select_steps_diff))
                .setView(relativeLayout)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // The runnable reads stepsDiff when it reposts, so the already
                                // pending tick keeps the old delay and the new one applies from
                                // the next frame.
                                stepsDiff = numberPicker.getValue();
                                timeText.setText(getResources().getString(R.string.steps_diff)+ " " + stepsDiff);
                                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    void startVideo(){
        // Runs the runnable directly, so a frame is shown at once and the next is scheduled one
        // interval later.
        frameRunnable.run();
    }

    void stopVideo(){
        // removeCallbacks drops every pending post of this runnable, so the loop stops until
        // something posts it again.
        handler.removeCallbacks(frameRunnable);
    }

    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                showNextFrame();
            }finally{
                // Reposting in finally schedules the next tick even if showNextFrame throws.
                handler.postDelayed(frameRunnable, intervalMs * stepsDiff);
            }
        }
    };

    /**
     * Each frame shows its image and, unless muted, plays its own cue: inhale for frame 1, exhale
     * for 2, hold for 3.
     */
    void showNextFrame(){
        switch(frameIndex)
        {
            case 1: {
                if (!muted){
                    videoPlayer.playInhale();
                }
                    videoView.setImageResource(R.drawable.chakrasana_video_1);
                break;
            }
            case 2:{
                if (!muted){
                videoPlayer.playExhale();
                }
                videoView.setImageResource(R.drawable.chakrasana_video_2);
                break;
            }
            case 3:{
                if (!muted){
                videoPlayer.playHold();
                }
                videoView.setImageResource(R.drawable.chakrasana_video_3);
                break;
            }

        }
            // Wraps the counter: 3 becomes 0 and then 1, so the order runs 1, 2, 3, 1.
            if(frameIndex==3){
                frameIndex=0;
            }
            frameIndex+=1;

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

        View rootView = inflater.inflate(R.layout.fragment_steps_chakrasana, container, false);
         videoView = (ImageView) rootView.findViewById(R.id.iv_video_chakrasana);
         playPauseButton = (ImageView) rootView.findViewById(R.id.iv_play_pause);
         volumeButton = (ImageButton) rootView.findViewById(R.id.iv_volume);
         timeText = (TextView) rootView.findViewById(R.id.tv_time);

        videoPlayer = new CuePlayer(getContext());

        // Restores the saved mute flag and interval before the first frame so its cue and delay
        // honour them.
        muted  = PrefsHelper.getBooleanPref(PrefsHelper.muteKey,getContext());
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
        timeText.setText(getResources().getString(R.string.steps_diff)+ " " + stepsDiff);

        volumeButton.setImageResource(muted ? R.drawable.mute_vol_ic : R.drawable.volumeup);

        // Created here on the main thread, so callbacks run where views can be touched; it must
        // exist before startVideo posts to it.
        handler = new Handler();
        startVideo();


        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the value before the flip: when muted was true the
                // speaker icon shows, since sound is now on.
                volumeButton.setImageResource(muted ? R.drawable.volumeup : R.drawable.mute_vol_ic );
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey,muted,getContext());
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take, so pausing shows the start
                // icon.
                if(playing){
                    playPauseButton.setImageResource(R.drawable.start_icon);
                    stopVideo();
                }
                else{
                    playPauseButton.setImageResource(R.drawable.pause_icon);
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

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops frame callbacks while hidden. onResume restarts them while playing is true.
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playing) {
            // Removing first drops the post left by onCreateView's startVideo, so only one chain
            // of frames runs; the new post then waits a full interval before the next frame.
            stopVideo();
            handler.postDelayed(frameRunnable, intervalMs * stepsDiff);
        }
    }

}
