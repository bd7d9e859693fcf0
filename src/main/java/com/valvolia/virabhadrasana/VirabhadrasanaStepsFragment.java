/*
 * Animates four pose images in an ImageView, advancing one frame per Handler tick and playing
 * inhale, exhale or hold cues unless muted. frameRunnable calls showNextFrame and then reposts
 * itself after delayMillis * interval ms, so the loop runs until its pending post is removed.
 * onCreateView restores interval and the mute flag from PrefsHelper, starts the loop and wires the
 * buttons. The steps dialog and the volume button write their changes back to the same
 * preferences. Play/pause, onPause and onResume start or stop the loop through that shared
 * Runnable.
 */
package com.valvolia.virabhadrasana;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class VirabhadrasanaStepsFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * One shared tick; posting and removing the same instance keeps stopAnimation able to cancel
     * it.
     */
    Runnable frameRunnable;
    ImageView videoView, playPauseView;
    TextView timeText;
    ImageButton volumeButton;
    CuePlayer soundPlayer;
    /**
     * Base delay in ms, scaled by interval: an interval of 10 gives 10000 ms per frame.
     */
    private int delayMillis = 1000;
    /**
     * Frame to show on the next tick, cycling 1 to 4.
     */
    private int frameIndex = 1;
    private boolean muted = false;
    /**
     * Play/pause state only. Lifecycle pauses leave it set, so onResume restarts the loop only if
     * the user had not paused.
     */
    private boolean playing = true;
    /**
     * Chosen in the dialog within 1..120 and persisted under stepsDiffKey.
     */
    private int interval = 1;

    private Handler handler;

    public VirabhadrasanaStepsFragment() {
        // Required empty public constructor
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                // finally guarantees the repost even if a frame update throws. interval is read on
                // every post, so changes apply from the next scheduled tick.
                try {
                    showNextFrame();
                } finally {
                    // 100% guarantee that this always happens, even if
                    // your update method throws an exception
                    handler.postDelayed(frameRunnable, delayMillis * interval);
                }
            }
        };
    }


    /**
     * Asks for a new interval in a non-cancelable picker dialog that starts at the current value.
     */
    void showStepsDialog() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        final NumberPicker numberPicker = new NumberPicker(getContext());
        numberPicker.setMaxValue(120);
        numberPicker.setMinValue(1);
        numberPicker.setValue(interval);
        PrefsHelper.setDividerColor(numberPicker, 0);

        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams numPicerParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(numPicerParams);
        relativeLayout.addView(numberPicker, numPicerParams2);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                getContext(), R.style.MyDialogTheme);
        builderSingle.setTitle(getResources().getString(R.string.select_steps_diff));
        builderSingle.setView(relativeLayout);
        // Dialog dismissal only happens through Ok or Cancel.
        builderSingle.setCancelable(false);
        builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

                // Keeps the field, the label and the stored preference in step. The tick already
                // waiting keeps the delay it was posted with.
                interval = numberPicker.getValue();
                timeText.setText(getResources().getString(R.string.steps_diff)+" "+interval);
                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey, interval, getContext());

            }
        });
        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });
        builderSingle.create().show();

    }


    /**
     * Draws a frame right away, and the Runnable queues the following tick.
     */
    void startAnimation() {
        frameRunnable.run();
    }

    /**
     * Only the pending tick is dropped; frameIndex stays, so play resumes from the next frame.
     */
    void stopAnimation() {
        handler.removeCallbacks(frameRunnable);
    }

    /**
     * Cues inhale on frame 1, exhale on frame 2 and hold on frame 4; frame 3 only changes the
     * image. Muting silences cues without stopping the images.
     */
    void showNextFrame() {
        switch (frameIndex) {
            case 1:
                if (!muted) {
                    soundPlayer.playInhale();

                }
                videoView.setImageResource(R.drawable.vira_video_1);
                break;

            case 2:
                if (!muted) {
                    soundPlayer.playExhale();

                }
                videoView.setImageResource(R.drawable.vira_video_2);
                break;
            case 3:
                videoView.setImageResource(R.drawable.vira_video_3);
                break;
            case 4:
                if (!muted) {
                    soundPlayer.playHold();

                }
                videoView.setImageResource(R.drawable.vira_video_4);
                break;

        }
        // After frame 4, set to 0 so the increment yields 1 and the cycle restarts.
        if (frameIndex == 4) {
            frameIndex = 0;
        }
        frameIndex++;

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
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_steps__virabhadrasana, container, false);
        videoView = view.findViewById(R.id.iv_video_veer);
        playPauseView = view.findViewById(R.id.iv_play_pause);
        volumeButton = view.findViewById(R.id.iv_volume);
        timeText = view.findViewById(R.id.tv_time);
        soundPlayer = new CuePlayer(getContext());
        muted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        // Uses 1, the field's initial value, when no interval has been saved.
        interval = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, interval, getContext());
        timeText.setText(getResources().getString(R.string.steps_diff)+" "+interval);
        volumeButton.setImageResource(muted ? R.drawable.mute_vol_ic : R.drawable.volumeup);
        // Needed before startAnimation, whose first tick posts through this handler.
        handler = new Handler();
        startAnimation();

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is picked before muted flips, so it reflects the state after the click.
                volumeButton.setImageResource(muted ? R.drawable.volumeup : R.drawable.mute_vol_ic);
                muted = !muted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, muted, getContext());
            }
        });
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause drops the queued tick. Play shows the next frame at once via
                // startAnimation.
                if(playing){
                    playPauseView.setImageResource(R.drawable.start_icon);
                    stopAnimation();
                }else{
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
        return view;
    }

    @Override
    public void onPause(){
        super.onPause();
        // No ticks run while paused; playing is unchanged.
        stopAnimation();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Keeps a single frame loop going while playing.
        if (playing) {
            // Removing first drops any tick still queued from before, so the loop restarts with
            // one full delay before the next frame.
            stopAnimation();
            handler.postDelayed(frameRunnable, delayMillis * interval);
        }
    }
}
