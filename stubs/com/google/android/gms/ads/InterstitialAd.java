// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an interstitial that
// loads nothing from any network, never reports loaded and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
