/*
 * Animates a three-frame breathing sequence on a repeating handler chain, showing one image per
 * tick and, unless muted, playing an inhale, hold or exhale cue through CuePlayer. onCreateView
 * binds the views and loads the mute flag and the step multiplier from PrefsHelper. It then
 * creates the handler and starts the chain. The volume and play/pause buttons toggle mute and the
 * chain, and tapping the label opens a picker that changes the multiplier. frameIndex, isMuted and
 * stepsDiff are shared by the runnable, the click handlers and the dialog. handler must exist
 * before startAnimation or stopAnimation runs, which is why onCreateView creates it before the
 * first start.
 */
package com.valvolia.marjariasana;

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


    ImageView playPauseButton, videoImage;
    ImageButton volumeButton;
    TextView timeText;
    CuePlayer videoPlayer;
    /**
     * Base delay in milliseconds; each tick multiplies it by stepsDiff, so stepsDiff 4 gives 4000
     * ms between frames.
     */
    private int frameDelay = 1000;
    /**
     * Next frame to show, kept in 1..3 by showNextFrame.
     */
    private int frameIndex = 1;
    private boolean isMuted = false;
    private boolean isPlaying = true;
    /**
     * Set only by onPause, so onResume restarts the chain only after a real pause and not on the
     * first resume.
     */
    private boolean stoppedOnPause = false;
    /**
     * Multiplier for frameDelay; the picker limits it to 1..120, and it is persisted under
     * stepsDiffKey.
     */
    private int stepsDiff = 1;

    private Handler handler;

    /**
     * Self-rescheduling tick: it shows one frame, then posts itself again. The repost sits in
     * finally, so it is queued even when showNextFrame throws.
     */
    Runnable frameRunnable = new Runnable() {
        public void run() {
            try {
                showNextFrame();
            } finally {
                // The delay is read when posting, so a new stepsDiff takes effect from the tick
                // after the one already queued.
                handler.postDelayed(frameRunnable, frameDelay * stepsDiff);

            }
        }
    };
    public StepsFragment() {
        // Required empty public constructor
    }



    void showStepsDialog() {

        // The picker sits horizontally centred in a RelativeLayout, which becomes the dialog's
        // custom view.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        final NumberPicker numberPicker = new NumberPicker(getContext());

        numberPicker.setMaxValue(120);
        numberPicker.setMinValue(1);
        // Opens on the current multiplier, so pressing Ok without scrolling keeps it unchanged.
        numberPicker.setValue(stepsDiff);
        PrefsHelper.setDividerColor(numberPicker, 0x00000000);
        RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(50, 50);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(numPicerParams);
        relativeLayout.addView(numberPicker, relativeParams);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);

        alertDialogBuilder.setTitle(getResources().getString(R.string.select_steps_diff));

        // Not cancelable, so the dialog closes only through its buttons, and only Ok changes any
        // state.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Field, label and stored preference change together, so
                                // onCreateView restores the same value later.
                                stepsDiff= numberPicker.getValue();
                                timeText.setText(getResources().getString(R.string.steps_diff) + " "+stepsDiff);
                                PrefsHelper.putIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());
                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        alertDialogBuilder.setView(relativeLayout);
        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.show();
    }
    /**
     * Shows the first frame at once on the calling thread, and the runnable keeps posting after
     * that; a call while a tick is still queued starts a second chain.
     */
    void startAnimation() {
        frameRunnable.run();
    }

    /**
     * Removes only queued ticks; the frame on screen stays as it is.
     */
    void stopAnimation() {
        handler.removeCallbacks(frameRunnable);
    }

    void showNextFrame() {

        // Every frame sets its image; when muted only the cue is skipped, and the images keep
        // advancing.
        switch (frameIndex) {

            case 1:
                if (!isMuted) videoPlayer.playInhale();
                videoImage.setImageResource(R.drawable.marjari_video_1);
                break;

            case 2:
                if (!isMuted) videoPlayer.playHold();
                videoImage.setImageResource(R.drawable.marjari_video_2);
                break;

            case 3:
                if (!isMuted) videoPlayer.playExhale();
                videoImage.setImageResource(R.drawable.marjari_video_3);
                break;

        }
        // Resets 3 to 0 before the increment, so the order runs 1, 2, 3, 1.
        if (frameIndex == 3) frameIndex = 0;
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
        View view = inflater.inflate(R.layout.fragment_steps__marjariasana, container, false);

        videoImage = view.findViewById(R.id.iv_video_marjari);
        playPauseButton = view.findViewById(R.id.iv_play_pause);
        volumeButton = view.findViewById(R.id.iv_volume);
        timeText = view.findViewById(R.id.tv_time);

        videoPlayer = new CuePlayer(getContext());
        isMuted = PrefsHelper.getBooleanPref(PrefsHelper.muteKey, getContext());
        // The current stepsDiff, which is 1 on a new fragment, is the fallback when nothing is
        // stored.
        stepsDiff = PrefsHelper.getIntPref(PrefsHelper.stepsDiffKey, stepsDiff, getContext());

        timeText.setText(getResources().getString(R.string.steps_diff) + " "+stepsDiff);

        volumeButton.setImageResource(isMuted ? R.drawable.mute_vol_ic : R.drawable.volumeup);

        // A no-argument Handler binds to this thread's looper; onCreateView runs on the main
        // thread, so ticks can touch the views.
        handler = new Handler();
        startAnimation();

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon is chosen from the old isMuted before the flip, so unmuting shows the
                // volume icon and muting shows the mute icon.
                volumeButton.setImageResource(isMuted ? R.drawable.volumeup : R.drawable.mute_vol_ic);
                isMuted = !isMuted;
                PrefsHelper.putBooleanPref(PrefsHelper.muteKey, isMuted, getContext());
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is flipped after the branch, so the branch sees the state from before
                // the tap.
                if (isPlaying) {
                    playPauseButton.setImageResource(R.drawable.start_icon);
                    stopAnimation();
                } else {
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                    startAnimation();
                }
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
stopAnimation();
        stoppedOnPause = true;
    }

    /**
     * Restarts frames and cues when returning to the foreground if they were playing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (stoppedOnPause && isPlaying) {
            // A view created again has started a chain already; it is replaced, not doubled.
            stopAnimation();
            startAnimation();
        }
        stoppedOnPause = false;
    }

}
