// Stand-in for the ad SDK: what the full-screen ads share; a show reports shown, then dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Each event goes to the callback set when it is delivered; a reward comes between the two.
    protected void showWith(Runnable reward) {
        StandIn.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        if (reward != null) {
            StandIn.post(reward);
        }
        StandIn.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
