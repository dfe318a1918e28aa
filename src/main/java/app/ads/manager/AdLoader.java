package app.ads.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ad.agent.BaseAd;
import app.ad.agent.NoOpAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads ads by group. A request tries the group's ids in the first ad's getFallbackIndexes order
 * and hands its listener the first ad that loads, or null when none does. An ad whose listener
 * was unregistered meanwhile is kept as the group's loaded ad for the next request. Results are
 * handed on once the ad's own notification has returned, since a taker may add listeners to it.
 */
public class AdLoader {
    private final Context context;
    private final Map<String, BaseAd> loadedAds = new HashMap<>();
    private final Map<String, List<AdLoadListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdLoader(Context context) {
        this.context = context;
    }

    public void requestAd(String groupName, boolean onlyUseLoaded, AdLoadListener listener) {
        requestNativeAd(groupName, onlyUseLoaded, true, listener);
    }

    /**
     * preferLoaded hands over the group's loaded ad when there is one; onlyUseLoaded answers null
     * at once when there is none, and loads one for the next request.
     */
    public void requestNativeAd(String groupName, boolean onlyUseLoaded, boolean preferLoaded, AdLoadListener listener) {
        if (preferLoaded && hasAd(groupName, listener)) {
            return;
        }
        if (onlyUseLoaded) {
            if (listener != null) {
                listener.onAdReady(null);
            }
            listener = null;
        }
        if (listener != null) {
            listeners.computeIfAbsent(groupName, name -> new ArrayList<>()).add(listener);
        }
        BaseAd first = BaseAd.createAd(context, groupName, 0);
        load(groupName, first, first == null ? null : first.getFallbackIndexes(), 0, listener);
    }

    private void load(String groupName, BaseAd ad, int[] indexes, int position, AdLoadListener listener) {
        if (ad == null) {
            deliver(groupName, null, listener);
            return;
        }
        ad.addListener(new NoOpAdListener() {
            private boolean answered;

            @Override
            public void onLoaded(boolean success) {
                if (answered) {
                    return;
                }
                answered = true;
                handler.post(() -> {
                    if (success) {
                        deliver(groupName, ad, listener);
                    } else if (position + 1 < indexes.length) {
                        load(groupName, BaseAd.createAd(context, groupName, indexes[position + 1]), indexes, position + 1, listener);
                    } else {
                        deliver(groupName, null, listener);
                    }
                });
            }
        });
        ad.load();
    }

    private void deliver(String groupName, BaseAd ad, AdLoadListener listener) {
        List<AdLoadListener> waiting = listeners.get(groupName);
        if (listener != null && waiting != null && waiting.remove(listener)) {
            listener.onAdReady(ad);
        } else if (ad != null) {
            BaseAd old = loadedAds.put(groupName, ad);
            if (old != null) {
                old.release();
            }
        }
    }

    /**
     * Whether the group has a loaded ad; a listener given is handed it.
     */
    public boolean hasAd(String groupName, AdLoadListener listener) {
        BaseAd ad = loadedAds.get(groupName);
        if (ad == null || ad.getState() != BaseAd.STATE_LOADED) {
            return false;
        }
        if (listener != null) {
            loadedAds.remove(groupName);
            listener.onAdReady(ad);
        }
        return true;
    }

    public void unregisterListener(String groupName, AdLoadListener listener) {
        List<AdLoadListener> waiting = listeners.get(groupName);
        if (waiting != null) {
            waiting.remove(listener);
        }
    }

    public interface AdLoadListener {
        void onAdReady(BaseAd ad);
    }
}
