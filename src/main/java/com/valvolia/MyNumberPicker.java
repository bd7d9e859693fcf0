/*
 * A NumberPicker subclass that adds no behaviour. Its three constructors forward to the matching
 * NumberPicker constructors, and layout inflation calls the two-argument one.
 */
package com.valvolia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number picker of the session screens, inflated from their layouts. The screens set its
 * range, value and listener, and hide the divider they inherit from NumberPicker themselves.
 */
public class MyNumberPicker extends NumberPicker {
    public MyNumberPicker(Context context) {
        super(context);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
