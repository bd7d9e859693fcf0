/*
 * Steps an ImageView through three drawables in a loop, playing an exhale cue on frame 2 and an
 * inhale cue on frame 3 unless muted. The loop is driven by frameTask. frameTask shows one frame
 * and then re-posts itself on the handler after stepDelayMs * stepsDiff milliseconds. onCreateView
 * reads the mute and step-interval preferences, creates the handler and starts the loop at once.
 * The play/pause button, onPause and onResume stop the loop by removing pending posts and restart
 * it by running or re-posting frameTask. The steps dialog changes stepsDiff and persists it, and
 * the next re-post picks up the new value.
 */
package com.valvolia.setuBandhasana;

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

public class SetuBandhasanaFragment extends Fragment {
    ImageView videoView;
    ImageView playPauseButton;
    ImageButton volumeButton;
    TextView timeText;
    private Handler handler;
    /**
     * Base tick length in milliseconds, multiplied by stepsDiff on every post.
     */
    private int stepDelayMs = 1000;
    /**
     * Frame to show on the next tick, kept in 1..3 by the wrap in nextFrame.
     */
    private int stepIndex = 1;
    private boolean muted = false;
    CuePlayer player;
    /**
     * Starts true because onCreateView starts the loop immediately. The play/pause handler flips
     * it and onResume reads it.
     */
    private boolean playing =  true;
    /**
     * Interval multiplier, replaced by the stored preference in onCreateView. The picker limits it
     * to 1..120, so the largest delay is 120000 ms.
     */
    private int stepsDiff = 1;

    public SetuBandhasanaFragment() {
        // Required empty public constructor
    }

    /**
     * The picker starts at the current stepsDiff. The dialog cannot be dismissed by tapping
     * outside, so only Ok or Cancel closes it. The tick already posted keeps its old delay, and
     * the new interval applies from the following post.
     */
    void showStepsDialog(){
        RelativeLayout layout = new RelativeLayout(getContext());
        final NumberPicker picker  = new NumberPicker(getContext());
        picker.setMaxValue(120);
        picker.setMinValue(1);
        picker.setValue(stepsDiff);
        PrefsHelper.setDividerColor(picker,0);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(50,50);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(relParams);
        layout.addView(picker,numPicerParams);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setTitle(getResources().getString(R.string.select_steps_diff));
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // frameTask reads stepsDiff each time it re-posts, so no restart is needed for the
                // change to take effect.
                stepsDiff = picker.getValue();
                timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel closes the dialog and leaves stepsDiff and the stored preference
                // unchanged.
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void startVideo(){
        // Runs synchronously, so the current frame appears at once and the next tick is scheduled.
        // Pair each call with stopVideo so only one self-posting chain exists.
        frameTask.run();
    }
    void stopVideo(){
        // Removes every pending post of frameTask on this handler. A tick that is already running
        // still re-posts itself.
        handler.removeCallbacks(frameTask);
    }

    /**
     * Shows the frame for stepIndex and then advances it. Trace: 1 shows frame 1 and gives 2, 2
     * plays exhale and gives 3, 3 plays inhale, resets to 0 and increments to 1.
     */
    void nextFrame(){
        switch (stepIndex){
            case 1:
                videoView.setImageResource(R.drawable.setu_video_1);
                break;
            case 2:
                // When muted only the cue is skipped, and the frame still changes.
                if(!muted)
                player.playExhale();
                videoView.setImageResource(R.drawable.setu_video_2);
                break;
            case 3:{
                if(!muted)
                player.playInhale();
                videoView.setImageResource(R.drawable.setu_video_3);
            }

        }
        // Resetting to 0 before the shared increment makes 3 wrap to 1.
        if(stepIndex==3){
            stepIndex= 0;
        }
        stepIndex++;
    }

    /**
     * The finally block re-posts even if nextFrame throws, so the loop continues until stopVideo
     * removes it.
     */
    Runnable frameTask = new Runnable() {
        @Override
        public void run() {

            try
            {
                nextFrame();
            }
            finally
            {
                // For example, stepsDiff 5 gives 1000 * 5 = 5000 ms between frames.
                handler.postDelayed(frameTask, stepDelayMs*stepsDiff);
            }

        }
    };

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
        View view = inflater.inflate(R.layout.fragment_steps__setu_bandhasana, container, false);
        videoView = (ImageView) view.findViewById(R.id.iv_video_setu);
        playPauseButton = (ImageView)view.findViewById(R.id.iv_play_pause);
        volumeButton = (ImageButton)view.findViewById(R.id.iv_volume);
         timeText = (TextView)view.findViewById(R.id.tv_time);;
        // The player is created once per view and is used by nextFrame for the cues.
        player = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey,getContext());
        // The current stepsDiff of 1 is the fallback when nothing is stored.
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
        timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
        if(muted)
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        else
            volumeButton.setImageResource(R.drawable.volumeup);
        // The handler must exist before startVideo, because frameTask posts to it.
        handler = new Handler();
        startVideo();
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the icon for the state after the toggle, then flips muted and persists it.
                if(muted)
                    volumeButton.setImageResource(R.drawable.volumeup);
                else
                    volumeButton.setImageResource(R.drawable.mute_vol_ic);
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey,muted,getContext());
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing removes pending ticks. Resuming runs frameTask immediately, which shows
                // the next frame and re-schedules.
                if(playing) {
                    playPauseButton.setImageResource(R.drawable.start_icon);
                    stopVideo();
                }
                else
                {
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
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the fragment is not in the foreground. playing is left as is so
        // onResume knows whether to restart.
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reschedules the next tick if the loop was playing; any pending tick is replaced, not doubled.
        if(playing) {
            handler.removeCallbacks(frameTask);
            // The first tick after resuming waits a full interval, unlike startVideo, which shows
            // a frame immediately.
            handler.postDelayed(frameTask, stepDelayMs*stepsDiff);
        }
    }
}
