/* Stand-in for Google Mobile Ads' interstitial (no ad service is rebuilt here): loadAd makes an
 * ad ready, show() on a ready ad ends as if the player closed it at once, calling onAdClosed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private AdRequest loaded;
    private int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = request;
        Log.i("StandIn", "ads: interstitial " + adUnitId + " loaded");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    /** How many interstitials were shown and closed. */
    public int getShownCount() {
        return shown;
    }

    public void show() {
        if (loaded == null) {
            Log.i("StandIn", "ads: interstitial not loaded, nothing shown");
            return;
        }
        loaded = null;
        shown++;
        Log.i("StandIn", "ads: interstitial shown and closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
