// Stand-in for the ad SDK: full-screen ad events.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    // Dismissed.
    public void b() {
    }

    // Shown.
    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
