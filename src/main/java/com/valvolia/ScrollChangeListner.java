/*
 * Extends ScrollView only to pass each onScrollChanged call on to one registered callback. Setting
 * a new callback replaces the old one, and setting null stops the reports.
 */
package com.valvolia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to one callback. ProblemsActivity uses it
 * to fade its header in while the list is scrolled.
 */
public class ScrollChangeListner extends ScrollView {

    public interface ScrollCallback {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollCallback scrollCallback;

    public ScrollChangeListner(Context context) {
        super(context);
    }

    public ScrollChangeListner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangeListner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The super call runs first, so ScrollView has finished its own handling before the
        // callback sees the new position.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollCallback != null) {
            // The view passes itself along, so one callback could tell several scroll views apart.
            scrollCallback.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
