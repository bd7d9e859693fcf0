/*
 * Steps an ImageView through five drawables in a loop with no sound cues. The loop is driven by
 * frameTask, which shows one frame and re-posts itself on the handler after stepDelayMs *
 * stepsDiff milliseconds. onCreateView reads the mute and step-interval preferences, creates the
 * handler, starts the loop at once and hides the volume button. Play/pause, onPause and onResume
 * stop the loop by removing pending posts and restart it by running or re-posting frameTask. The
 * steps dialog changes stepsDiff and persists it for the next re-post.
 */
package com.valvolia.shavasana;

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

public class ShavasanaFragment extends Fragment {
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
     * Frame to show on the next tick, kept in 1..5 by the wrap in nextFrame.
     */
    private int stepIndex = 1;
    private boolean muted = false;
    /**
     * Starts true because onCreateView starts the loop immediately. The play/pause handler flips
     * it and onResume reads it.
     */
    private boolean playing =  true;
    /**
     * Interval multiplier, loaded from preferences in onCreateView. The picker limits it to
     * 1..120, so the largest delay is 120000 ms.
     */
    private int stepsDiff = 1;

    public ShavasanaFragment() {
        // Required empty public constructor
    }

    /**
     * The picker starts at the current stepsDiff, and only Ok or Cancel can close the dialog. Ok
     * stores the value, relabels timeText and persists it. The tick already pending keeps its old
     * delay.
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
                stepsDiff = picker.getValue();
                timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel leaves stepsDiff and the stored preference unchanged.
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    void startVideo(){
        // Runs synchronously, so a frame shows at once and the next tick is scheduled. Pair each
        // call with stopVideo so only one self-posting chain exists.
        frameTask.run();
    }
    void stopVideo(){
        // Removes every pending post of frameTask. A tick that is already running still re-posts
        // itself.
        handler.removeCallbacks(frameTask);
    }

    /**
     * Shows the frame for stepIndex and then advances it. Trace: 1→2→3→4→5, and at 5 the index
     * resets to 0 and increments to 1.
     */
    void nextFrame(){
        switch (stepIndex){
            case 1:
                videoView.setImageResource(R.drawable.shav_video_1);
                break;
            case 2:
                videoView.setImageResource(R.drawable.shav_video_2);
                break;
            case 3:{
                videoView.setImageResource(R.drawable.shav_video_3);
                break;
            }
            case 4: {
                videoView.setImageResource(R.drawable.shav_video_4);
                break;

            }
            case 5: {
                videoView.setImageResource(R.drawable.shav_video_5);
                break;

        }

    }
        // Resetting to 0 before the shared increment makes 5 wrap to 1.
        if(stepIndex==5){
            stepIndex= 0;
        }
        stepIndex++;
}

    /**
     * The finally block re-posts even if nextFrame throws, so only stopVideo ends the loop.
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
                // For example, stepsDiff 2 gives 1000 * 2 = 2000 ms per frame.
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
        View view = inflater.inflate(R.layout.fragment_steps__shavasana, container, false);
        videoView = (ImageView) view.findViewById(R.id.iv_video_shav);
        playPauseButton = (ImageView)view.findViewById(R.id.iv_play_pause);
        volumeButton = (ImageButton)view.findViewById(R.id.iv_volume);
        timeText = (TextView)view.findViewById(R.id.tv_time);;
        CuePlayer player = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey,getContext());
        // The current stepsDiff of 1 is the fallback when nothing is stored.
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey,stepsDiff,getContext());
        timeText.setText(getResources().getString(R.string.steps_diff) + " " + stepsDiff);
        if(muted)
            volumeButton.setImageResource(R.drawable.mute_vol_ic);
        else
            volumeButton.setImageResource(R.drawable.volumeup);
        // Must exist before startVideo, because frameTask posts to it.
        handler = new Handler();
        startVideo();
        // The button is hidden, and nextFrame here never checks muted, so the mute state does not
        // affect this loop.
        volumeButton.setVisibility(View.GONE);
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Pausing removes pending ticks. Resuming runs frameTask immediately and
                // re-schedules.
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

        return view ;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while in the background. playing is kept so onResume can decide whether to
        // restart.
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playing) {
            // Clears any pending tick first so resuming leaves one chain, and the first frame
            // after resuming waits a full interval.
            stopVideo();
            handler.postDelayed(frameTask, stepDelayMs*stepsDiff);
        }
    }
}
