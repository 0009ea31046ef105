package com.ct.holicolours;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/** The app's glue to the Google Mobile Ads SDK: a banner strip and an interstitial on save. */
public class AdClass {
    /** Google's published sample ad units, which serve only test ads. */
    static final String BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111";
    static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    LinearLayout strip;

    /** Makes the strip that holds the banner; the caller puts it on screen. */
    public LinearLayout layout_strip(Activity activity) {
        strip = new LinearLayout(activity);
        strip.setGravity(Gravity.CENTER_HORIZONTAL);
        return strip;
    }

    /** Puts a banner into the strip made by layout_strip and asks it to load an ad. */
    public void AdMobBanner(Activity activity) {
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(BANNER_UNIT);
        strip.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    /** Asks for an interstitial and shows it once it has loaded. */
    public void AdMobInterstitial1(Activity activity) {
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(INTERSTITIAL_UNIT);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
