// Stand-in for the ad SDK: controls a native ad's video.
package com.google.android.gms.ads;

public class VideoController {
    private boolean muted;

    public void mute(boolean muted) {
        this.muted = muted;
    }
}
