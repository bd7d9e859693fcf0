/*
 * Replaces a static field of Typeface, named by key, with a typeface built from an asset font,
 * using reflection; a key naming no such field only prints a stack trace.
 */
package com.valvolia;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class FontOverride {

	protected static void setTypefaceField(String key, Typeface fontTypeface) {
		try {
			final Field staticField = Typeface.class.getDeclaredField(key);
			staticField.setAccessible(true);
			staticField.set(null, fontTypeface);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void setFontFromAsset(final Context context, String key,
			String font) {
		setTypefaceField(key, Typeface.createFromAsset(
				context.getAssets(), font));
	}

}
