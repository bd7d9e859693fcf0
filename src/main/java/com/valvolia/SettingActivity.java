/*
 * Builds the settings screen, loads each stored value into its control, and only then attaches the
 * listeners that write each change straight back. That order matters: if the listeners were
 * attached first, the initial setChecked and setSelection calls would write the stored values back
 * out. A language change also re-applies the locale to this screen's resources and resets its
 * labels through applyLanguage and updateTexts. onStart and onStop report to Google Analytics and
 * keep the SessionTracker count.
 */
package com.valvolia;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valvolia.settings.PrefsHelper;

import java.util.Locale;

/**
 * Settings opened from the drawer. Every choice is written to the shared preferences at once, and
 * the other screens read it again when they are created or resumed:
 * "spinnerSelection" (language index 0..8), "display" (keep the screen on), and the keys CuePlayer
 * reads when it is constructed: "sound" (breath cues and finish sound), "second_sound" (interval
 * tone), "vibration" (vibrate with each breath cue), "Sound_type" ("Tone" plays a tone instead of
 * the voice cues) and "sound_tone" (0 clave, 1 temple bell, 2 wood). "preparation" is the count in
 * seconds before a session starts.
 */
public class SettingActivity extends AppCompatActivity {
    ImageView backButton;
    TextView settingTitle, languageLabel, languageNote, cueTypeLabel, toneLabel, preparationLabel;
    Spinner languageSpinner, toneSpinner, preparationSpinner;
    CheckBox displayBox, soundBox, secondSoundBox, vibrationBox;
    RadioGroup soundTypeGroup;
    RadioButton toneButton, voiceButton;
    Context context;
    /**
     * These are in-memory copies of the stored values, and the spinner listeners compare against
     * them to skip writes that would change nothing.
     */
    int languageIndex, soundTone, preparationSeconds;
    String soundType;
    Locale locale;
    /**
     * These are static, so every instance shares them, and each onCreate replaces them with fresh
     * objects.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * The preparation times offered, in the order of R.array.Setting_preparation_times.
     */
    static final int[] PREPARATION_SECONDS = {0, 3, 5, 10, 15, 20, 30};

    /**
     * The language behind each "spinnerSelection" index, as every screen maps it: 0 en, 1 hi,
     * 2 ru, 3 fr, 4 de, 5 es, 6 it, 7 pt, 8 British English. Any other value gives English.
     */
    public static Locale localeFor(int index) {
        // A new Locale is built on every call. For example, index 8 gives Locale("en", "GB"),
        // while 9 or -1 fall to the default branch and give "en".
        switch (index) {
            case 1: return new Locale("hi");
            case 2: return new Locale("ru");
            case 3: return new Locale("fr");
            case 4: return new Locale("de");
            case 5: return new Locale("es");
            case 6: return new Locale("it");
            case 7: return new Locale("pt");
            // Language and region apart, so that values-en-rGB would match.
            case 8: return new Locale("en", "GB");
            default: return new Locale("en");
        }
    }

    /**
     * The name of the Build.VERSION_CODES constant whose value is the running SDK level, as the
     * support mails report it; "" when no constant has that value.
     */
    public static String versionCodeName() {
        // getFields returns only the public fields, and these constants are static, so
        // getInt(null) reads them without an instance. If several constants share the running
        // level, the first one getFields lists is returned.
        for (java.lang.reflect.Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (Exception e) {
                // A field that cannot be read is logged and skipped, and the scan goes on with the
                // next field.
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds; hits are queued on the device and sent in batches at
        // that interval.
        analytics.setLocalDispatchPeriod(1800);
        // A new Tracker is created on every onCreate and stored in the static field, replacing the
        // one before it.
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // The listeners below use context for every preference write.
        context = this;

        backButton = (ImageView) findViewById(R.id.im_backbutton);
        settingTitle = (TextView) findViewById(R.id.tv_setting_h);
        languageLabel = (TextView) findViewById(R.id.tv_language);
        languageNote = (TextView) findViewById(R.id.tv_language_note);
        cueTypeLabel = (TextView) findViewById(R.id.tv_cue_type);
        toneLabel = (TextView) findViewById(R.id.tv_tone_sound);
        preparationLabel = (TextView) findViewById(R.id.tv_preparation);
        languageSpinner = (Spinner) findViewById(R.id.sp_language);
        toneSpinner = (Spinner) findViewById(R.id.sp_tone);
        preparationSpinner = (Spinner) findViewById(R.id.sp_preparation);
        displayBox = (CheckBox) findViewById(R.id.cb_display);
        soundBox = (CheckBox) findViewById(R.id.cb_sound);
        secondSoundBox = (CheckBox) findViewById(R.id.cb_second_sound);
        vibrationBox = (CheckBox) findViewById(R.id.cb_vibration);
        soundTypeGroup = (RadioGroup) findViewById(R.id.rg_sound_type);
        toneButton = (RadioButton) findViewById(R.id.rb_tone);
        voiceButton = (RadioButton) findViewById(R.id.rb_voice);

        // The same defaults the readers use: absent booleans read as true, an absent "Sound_type"
        // as "0" (voice), absent ints as 0.
        languageIndex = PrefsHelper.getIntPref("spinnerSelection", 0, context);
        soundTone = PrefsHelper.getIntPref("sound_tone", 0, context);
        preparationSeconds = PrefsHelper.getIntPref("preparation", 0, context);
        soundType = PrefsHelper.getStringPref("Sound_type", context);
        displayBox.setChecked(PrefsHelper.getBooleanPref("display", context));
        soundBox.setChecked(PrefsHelper.getBooleanPref("sound", context));
        secondSoundBox.setChecked(PrefsHelper.getBooleanPref("second_sound", context));
        vibrationBox.setChecked(PrefsHelper.getBooleanPref("vibration", context));
        // Only the exact string "Tone" checks the tone button; "0", "Voice" or any other value
        // checks voice.
        if (soundType.equals("Tone")) {
            toneButton.setChecked(true);
        } else {
            voiceButton.setChecked(true);
        }
        // The flag affects this window at once, before any listener is attached.
        if (displayBox.isChecked()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        languageSpinner.setAdapter(spinnerAdapter(R.array.Setting_languages));
        toneSpinner.setAdapter(spinnerAdapter(R.array.Setting_tones));
        preparationSpinner.setAdapter(spinnerAdapter(R.array.Setting_preparation_times));
        // The range check keeps setSelection from getting an index the resource array lacks. A
        // stored value out of range leaves the spinner on its first entry.
        if (languageIndex >= 0 && languageIndex < languageSpinner.getCount()) {
            languageSpinner.setSelection(languageIndex);
        }
        if (soundTone >= 0 && soundTone < toneSpinner.getCount()) {
            toneSpinner.setSelection(soundTone);
        }
        // This is a linear search of the table for the stored seconds: 15 is found at index 4. A
        // value not in the table, such as 7, selects nothing, so the spinner stays at index 0 and
        // its first report then writes 0.
        for (int i = 0; i < PREPARATION_SECONDS.length; i++) {
            if (PREPARATION_SECONDS[i] == preparationSeconds) {
                preparationSpinner.setSelection(i);
            }
        }

        // After the views are bound, since updateTexts writes to them.
        applyLanguage();

        // A spinner reports its first selection once it is laid out, so each listener writes only
        // a value that differs from the stored one.
        languageSpinner.setOnItemSelectedListener(new SelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: a stored index of 3 is reported as position 3 after layout and skipped.
                // Picking 5 stores 5 and re-applies the locale at once. If the stored index was
                // out of range, the first report is position 0, which differs, so 0 is written.
                if (position != languageIndex) {
                    languageIndex = position;
                    PrefsHelper.putIntPref("spinnerSelection", languageIndex, context);
                    applyLanguage();
                }
            }
        });
        toneSpinner.setOnItemSelectedListener(new SelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != soundTone) {
                    soundTone = position;
                    PrefsHelper.putIntPref("sound_tone", soundTone, context);
                }
            }
        });
        preparationSpinner.setOnItemSelectedListener(new SelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is converted to seconds before the comparison because the stored
                // value is in seconds, not an index; choosing position 2 stores 5.
                if (PREPARATION_SECONDS[position] != preparationSeconds) {
                    preparationSeconds = PREPARATION_SECONDS[position];
                    PrefsHelper.putIntPref("preparation", preparationSeconds, context);
                }
            }
        });

        displayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBooleanPref("display", isChecked, context);
                // The flag change reaches only this window; other screens apply the stored
                // preference when they are created.
                if (isChecked) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
        // These three boxes only store their state, and nothing on this screen reacts to them.
        soundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBooleanPref("sound", isChecked, context);
            }
        });
        secondSoundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBooleanPref("second_sound", isChecked, context);
            }
        });
        vibrationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBooleanPref("vibration", isChecked, context);
            }
        });
        soundTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // CuePlayer plays its tone only for the exact value "Tone"; anything else is voice.
                soundType = (checkedId == R.id.rb_tone) ? "Tone" : "Voice";
                PrefsHelper.putStringPref("Sound_type", soundType, context);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes through onBackPressed, so it shares the system back key's
                // exit animation.
                onBackPressed();
            }
        });
    }

    ArrayAdapter<CharSequence> spinnerAdapter(int arrayId) {
        // The closed spinner and its drop-down rows use the platform's plain spinner layouts.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, arrayId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Applies the chosen language to this screen's resources the way the other screens do, then
     * sets the texts again, since views inflated before keep their old text.
     */
    public void applyLanguage() {
        locale = localeFor(languageIndex);
        // Locale.setDefault changes the default for the whole process, not just this screen.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The Configuration passed in is new and has only the locale set. It is written into the
        // base context's Resources, which later getString calls on this screen read.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    public void updateTexts() {
        // This must list every view whose text comes from a string resource; a label left out
        // keeps the old language after a switch.
        settingTitle.setText(R.string.Setting);
        languageLabel.setText(R.string.Setting_language);
        languageNote.setText(R.string.Setting_language_note);
        displayBox.setText(R.string.Setting_display);
        soundBox.setText(R.string.Setting_sound);
        secondSoundBox.setText(R.string.Setting_second_sound);
        vibrationBox.setText(R.string.Setting_vibration);
        cueTypeLabel.setText(R.string.Setting_cue_type);
        voiceButton.setText(R.string.Setting_voice);
        toneButton.setText(R.string.Setting_tone);
        toneLabel.setText(R.string.Setting_tone_sound);
        preparationLabel.setText(R.string.Setting_preparation);
    }

    /**
     * Back returns to the screen the drawer was opened on; it re-reads the settings in onResume.
     */
    @Override
    public void onBackPressed() {
        // The animation pair mirrors the one screens use when they open forward.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics and SessionTracker are each paired with a matching call in onStop, so the
        // visible-screen count returns to zero.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        SessionTracker.activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        // The stop call runs even if onStart's count was never raised, which is why
        // activityStopped clamps at zero.
        SessionTracker.activityStopped();
    }

    /**
     * Spinner listener with nothing to do when the selection is cleared.
     */
    abstract static class SelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
