// Stand-in for the ad network's banner view (com.google.android.gms.ads.AdView). No ad network can
// be reached here: a request gets no ad, the listener is never told of one and the banner stays
// as the screen left it, hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad ever arrives, so the listener has nothing to be told and is not kept.
     */
    public void setAdListener(AdListener adListener) {
    }

    /**
     * Does nothing here, unlike the real AdView, which requests an ad and reports the outcome to
     * its listener.
     */
    public void loadAd(AdRequest request) {
    }
}
