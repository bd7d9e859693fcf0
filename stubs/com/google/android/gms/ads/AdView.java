/*
 * Stand-in for the ads SDK's banner AdView (see MobileAds): a plain, empty View that never loads
 * an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub, unlike the SDK's AdView, which requests an ad; a listener set
     * here is never called.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
