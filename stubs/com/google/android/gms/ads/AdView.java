// Stand-in for the ad network's banner view (com.google.android.gms.ads.AdView). No ad network can
// be reached here: a request gets no ad, the listener is never told of one and the banner stays
// as the screen left it, hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }
}
