/*
 * Plays short audio cues for breathing phases and session events through one shared MediaPlayer.
 * Some cues also give a 500 ms vibration. The sound, second sound, vibration, sound type, spinner
 * selection and tone settings are read from preferences once, in the constructor, so a later
 * change takes effect only in a new instance. Each play method releases the previous player and
 * creates a new one from a raw resource picked by those settings. It then attaches listeners that
 * start playback when prepared, release the player on completion and swallow errors.
 */
package com.valvolia;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.valvolia.settings.PrefsHelper;

public class CuePlayer {
    Context context;
    /**
     * The only player kept; each play call releases whatever it points to before replacing it, so
     * a new cue cuts off one still sounding.
     */
    MediaPlayer player;
    Vibrator vibrator;
    /**
     * soundEnabled gates most cues and secondSoundEnabled gates only the tone cue.
     * vibrationEnabled adds a buzz to the exhale, hold, inhale and basic exhale cues.
     */
    Boolean vibrationEnabled, soundEnabled, secondSoundEnabled;
    String soundType;
    /**
     * A spinnerSelection of 1 picks the _hindi voice resources; soundTone picks the resource in
     * playToneCue.
     */
    int spinnerSelection, soundTone;

    public CuePlayer(Context acontext) {
        context = acontext;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        soundEnabled = PrefsHelper.getBooleanPref("sound", context);
        secondSoundEnabled = PrefsHelper.getBooleanPref("second_sound", context);
        vibrationEnabled = PrefsHelper.getBooleanPref("vibration", context);

        soundType = PrefsHelper.getStringPref("Sound_type", context);
        spinnerSelection = PrefsHelper.getIntPref("spinnerSelection", spinnerSelection, context);
        soundTone = PrefsHelper.getIntPref("sound_tone", soundTone, context);
    }

    /**
     * Picks the change resource when soundType is exactly "Tone"; otherwise a spoken resource,
     * exhale_hindi when spinnerSelection is 1 and exhale_normal for any other value.
     */
    public void playExhale() {
        try {
            // Releasing first frees the native resources of the previous cue before the field is
            // reassigned below.
            if (player != null) {
                player.release();
            }

            if (soundType.equals("Tone")) {
                player = MediaPlayer.create(context, R.raw.change);
            } else {
                if (spinnerSelection == 1) {
                    player = MediaPlayer.create(context, R.raw.exhale_hindi);
                } else {
                    player = MediaPlayer.create(context, R.raw.exhale_normal);
                }
            }

            // Playback starts only when sound is on, but the vibration does not depend on it, so a
            // cue can be felt without being heard.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (soundEnabled && mp != null) {
                        mp.start();
                    }

                    if (vibrationEnabled) {
                        vibrator.vibrate(500);
                    }
                }
            });

            // Releases the finished player; the field still references it until the next play call
            // replaces it.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            // Returning true tells MediaPlayer the error is handled, so it does not go on to call
            // the completion listener.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as playExhale with hold resources: change for "Tone", hold_hindi when
     * spinnerSelection is 1, else hold.
     */
    public void playHold() {
        try {
            if (player != null) {
                player.release();
            }

            if (soundType.equals("Tone")) {
                player = MediaPlayer.create(context, R.raw.change);
            } else {
                if (spinnerSelection == 1) {
                    player = MediaPlayer.create(context, R.raw.hold_hindi);
                } else {
                    player = MediaPlayer.create(context, R.raw.hold);
                }
            }

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (soundEnabled && mp != null) {
                        mp.start();
                    }

                    if (vibrationEnabled) {
                        vibrator.vibrate(500);
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence with inhale resources: change for "Tone", inhale_hindi when spinnerSelection
     * is 1, else inhale.
     */
    public void playInhale() {
        try {
            if (player != null) {
                player.release();
            }

            if (soundType.equals("Tone")) {
                player = MediaPlayer.create(context, R.raw.change);
            } else {
                if (spinnerSelection == 1) {
                    player = MediaPlayer.create(context, R.raw.inhale_hindi);
                } else {
                    player = MediaPlayer.create(context, R.raw.inhale);
                }
            }

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (soundEnabled && mp != null) {
                        mp.start();
                    }

                    if (vibrationEnabled) {
                        vibrator.vibrate(500);
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the tone picked by soundTone. It is gated by secondSoundEnabled rather than
     * soundEnabled and never vibrates.
     */
    public void playToneCue() {
        try {
            if (player != null) {
                player.release();
            }

            // 0 gives clave_pop and 1 gives bell_temple_6. 2 or any other value, negatives
            // included, gives wood_sound.
            if (soundTone == 0) {
                player = MediaPlayer.create(context, R.raw.clave_pop);
            } else if (soundTone == 1) {
                player = MediaPlayer.create(context, R.raw.bell_temple_6);
            } else if (soundTone == 2) {
                player = MediaPlayer.create(context, R.raw.wood_sound);
            } else {
                player = MediaPlayer.create(context, R.raw.wood_sound);
            }

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (secondSoundEnabled && mp != null) {
                        mp.start();
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the finish resource whatever the sound type or spinner setting, under soundEnabled and
     * without vibration.
     */
    public void playFinish() {
        try {
            if (player != null) {
                player.release();
            }

            player = MediaPlayer.create(context, R.raw.finish);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (soundEnabled && mp != null) {
                        mp.start();
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses the exhale resource, ignoring soundType and spinnerSelection unlike playExhale;
     * vibration still follows vibrationEnabled.
     */
    public void playBasicExhale() {
        try {
            if (player != null) {
                player.release();
            }

            player = MediaPlayer.create(context, R.raw.exhale);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (soundEnabled && mp != null) {
                        mp.start();
                    }

                    if (vibrationEnabled) {
                        vibrator.vibrate(500);
                    }
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
