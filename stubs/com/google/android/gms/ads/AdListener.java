// Stand-in for the ad network's listener (com.google.android.gms.ads.AdListener). The stand-in
// network serves no ad, so neither callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void a() {
    }
}
