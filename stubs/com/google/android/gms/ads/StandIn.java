// Stand-in for the ad SDK: shared helpers for the stand-in ad classes.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;
import java.util.regex.Pattern;

public final class StandIn {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d{16}/\\d{10}");

    private StandIn() {
    }

    public static boolean isWellFormed(String adUnitId) {
        return adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // Answers a full-screen load on the main looper: loaded for a well-formed id, else no fill.
    public static <T> void answer(String adUnitId, AdLoadCallback<T> loadCallback, Supplier<T> ad) {
        final boolean loaded = isWellFormed(adUnitId);
        post(() -> {
            if (loaded) {
                loadCallback.onAdLoaded(ad.get());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            }
        });
    }
}
