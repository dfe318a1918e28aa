// Stand-in for the ad SDK: banner and native load events.
package com.google.android.gms.ads;

public class AdListener {
    // Loaded.
    public void m() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    // Opened.
    public void q() {
    }

    // Closed.
    public void f() {
    }
}
