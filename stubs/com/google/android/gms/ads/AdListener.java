// Stand-in for the Google Mobile Ads SDK, which no registry here serves: ad events; none is ever reported.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
