// Stand-in for the ad SDK: an ad request (carries nothing).
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest() {
    }
}
