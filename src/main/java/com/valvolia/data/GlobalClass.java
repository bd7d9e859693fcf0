/*
 * Static wrappers that pass each preference read or write straight to PrefsHelper with the same
 * key, default and context, so values written here are the values PrefsHelper reads.
 */
package com.valvolia.data;

import android.content.Context;

import com.valvolia.settings.PrefsHelper;

/**
 * Preference calls of the list and routine screens. They read and write the same default
 * SharedPreferences as PrefsHelper, since keys such as habit_id_alarm, inten and
 * spinnerSelection are written through one helper and read through the other.
 */
public class GlobalClass {
    /**
     * Takes no default of its own and returns whatever PrefsHelper.getBooleanPref returns for the
     * key.
     */
    public static Boolean callSavedPreferences1(String key, Context context) {
        return PrefsHelper.getBooleanPref(key, context);
    }

    public static int callSavedPreferences2(String key, int defValue, Context context) {
        return PrefsHelper.getIntPref(key, defValue, context);
    }

    /**
     * Stores a string under the key through PrefsHelper.
     */
    public static void savePreferences(String key, String value, Context context) {
        PrefsHelper.putStringPref(key, value, context);
    }

    public static void savePreferences2(String key, int value, Context context) {
        PrefsHelper.putIntPref(key, value, context);
    }
}
