/* Stand-in for Google Mobile Ads' AdListener (no registry here serves Play services): only the
 * callback that the launcher overrides. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
