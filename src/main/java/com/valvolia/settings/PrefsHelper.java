/*
 * Wraps the app's default SharedPreferences in static get and put helpers, plus a reflective tweak
 * for NumberPicker dividers. Every call looks up the default preferences for the given context
 * afresh, and every put writes one key and commits it synchronously before returning. Doubles have
 * no native preference type, so they are stored as the long holding their IEEE 754 bits, which
 * means a double pref and a long pref under the same key share one stored value.
 */
package com.valvolia.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class PrefsHelper {public static String muteKey = "key_is_mute";public static boolean enabled = true;
public static String stepsDiffKey = "key_steps_diff";
/**
 * Missing keys read as true, not false, so callers see an unset flag as enabled.
 */
public static Boolean getBooleanPref(String key,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, true);
    }
    public static String getStringPref(String key,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys read as the string 0.
        return preferences.getString(key, "0");
    }
    public static int getIntPref(String key,int defValue,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(key, defValue);
    }

   public static double getDoublePref(String key,double defValue,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The default is converted to bits too, so a missing key decodes back to defValue exactly;
        // e.g. 1.5 stored via putDoublePref comes back as 1.5.
        return Double.longBitsToDouble(preferences.getLong(key,Double.doubleToLongBits(defValue)));
    }

    public static long getLongPref(String key,long defValue,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong(key, defValue);
    }

    public static void putStringPref(String key, String object,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, object);
        // commit writes to disk on the calling thread, and its success result is ignored.
        editor.commit();
    }
public static void putBooleanPref(String key, Boolean object,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, object);
        editor.commit();
    }
    public static void putIntPref(String key, int object,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, object);
        editor.commit();
    }

    public static void putDoublePref(String key, double object,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Raw bits keep even the exact NaN payload; reads turn the same long back with
        // longBitsToDouble.
        editor.putLong(key, Double.doubleToRawLongBits(object));
        editor.commit();
    }
    public static void putLongPref(String key, long object,Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, object);
        editor.commit();
    }

    public static void setDividerColor(NumberPicker picker, int color) {

        // Scans NumberPicker's declared fields for the private divider drawable by name; if no
        // field matches, the picker is left unchanged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                // Needed because the field is private; without it, set throws
                // IllegalAccessException.
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first match, since field names within one class are unique.
                break;
            }
        }
    }

}
