/*
 * Base of the ad wrappers: a per-ad state machine, listener fan-out, and a factory that builds the
 * matching subclass from a configured id group. The notify methods only move the state forward,
 * each acting while the current state is below its target. load() moves NEW to LOADING,
 * notifyLoaded sets LOADED or FAILED, then a successful show gives USED, followed by OPENED,
 * CLOSED and finally RELEASED. Subclasses supply loadAd, doShow and clearAd and route SDK events
 * into adCallback or straight into the notify methods. release() drops listeners and the
 * subclass's ad; the default onAdClosed calls it after listeners hear onClosed.
 */
package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.lib.util.AppConfig;
import app.common.util.AppHolder;
import app.common.util.ListUtil;
import app.lib.util.ToastUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ijoysoft.adv.request.AdRequestHelper;
import com.ijoysoft.adv.request.AdmobIdGroup;
import com.ijoysoft.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAd {
    /**
     * Order matters because the notify methods compare with <. FAILED (3) is above LOADED, so a
     * late notifyLoaded after a failure no longer changes the state.
     */
    public static int STATE_NEW = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_LOADED = 2;
    public static int STATE_FAILED = 3;
    public static int STATE_USED = 4;
    public static int STATE_OPENED = 5;
    public static int STATE_CLOSED = 6;
    public static int STATE_RELEASED = 7;
    /**
     * Shared by all instances; it only gives each ad the id printed by toString.
     */
    private static int instanceCounter = 0;
    private final int id;
    private final Context context;
    private final String groupName;
    private final String admobId;
    private final int admobIdIndex;
    /**
     * Total number of ids in the group; it sets the length of the fallback index array.
     */
    private final int idCount;
    // 广告回调
    protected final AdListener adCallback = new AdListener() {
        // Routes SDK events to the notify methods.
        // Subclasses with their own load callbacks call these directly.
        @Override
        public void onAdLoaded() {
            notifyLoaded(true);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            if (AppConfig.debug) {
                Log.i("BaseAd", BaseAd.this.toString() + "加载失败: " + error.toString());
            }
            notifyLoaded(false);
        }
        @Override
        public void onAdOpened() {
            notifyOpened();
        }
        @Override
        public void onAdClosed() {
            notifyClosed();
        }
    };
    // 加载完成的时刻
    private long loadTime;
    /**
     * Stored state. Subclasses can override getState() to report something else, as the app-open
     * ad does for timeouts, and the logic here reads the state through getState().
     */
    private int state;
    private final List<AdStateListener> listeners;
    /**
     * Built lazily by getFallbackIndexes unless set from outside.
     */
    private int[] fallbackIndexes;

    protected BaseAd(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        this.context = context;
        this.groupName = groupName;
        this.admobId = admobId;
        this.admobIdIndex = admobIdIndex;
        this.idCount = admobIdsCount;
        listeners = new ArrayList<>();
        id = instanceCounter++;
    }

    /**
     * Returns null when the index is negative, the group is unknown or has no ids, the index is
     * past the end, or the group type has no case below. Example: a type-2 group with three ids
     * and index 1 gives an InterstitialAd for the second id with count 3.
     */
    public static BaseAd createAd(Context context, String groupName, int admobIdIndex) {
        if (admobIdIndex < 0) {
            return null;
        }
        BaseAd ad = null;
        // The test-id toast is shown before any lookup, so it appears even when no ad is created.
        if (AdRequestHelper.isUsingTestIds()) {
            ToastUtil.show(AppHolder.getInstance().getApplication(),groupName + "正在使用Google官方测试id");
        }
        AdmobIdGroup group = RequestBuilder.getIdGroup(groupName);
        if (group == null) {
            if (AppConfig.debug) {
                Log.e("BaseAd", "没有找到" + groupName + "对应的id");
            }
            return null;
        }
        ArrayList<String> ids = group.getItems();
        int count = ListUtil.size(ids);
        if (count == 0) {
            if (AppConfig.debug) {
                Log.e("BaseAd", "找到" + groupName + "对应的id数组长度为0");
            }
            return null;
        }
        if (admobIdIndex >= count) {
            if (AppConfig.debug) {
                Log.e("BaseAd", groupName + "无效的admobIdIndex:" + admobIdIndex);
            }
            return null;
        }
        String id = ids.get(admobIdIndex);
        int type = group.getType();
        switch (type) {
            case 1:
                ad = new BannerAd(context, groupName, id, admobIdIndex, count);
                break;
            case 2:
                ad = new InterstitialAd(context, groupName, id, admobIdIndex, count);
                break;
            case 3:
                ad = new MediumRectangleAd(context, groupName, id, admobIdIndex, count);
                break;
            case 4:
            // Three native types share one class; the type is kept so getAdType reports it.
            case 8:
            case 10:
                ad = new NativeAd(context, groupName, type, id, admobIdIndex, count);
                break;
            case 5:
                ad = new RewardedAd(context, groupName, id, admobIdIndex, count);
                break;
            case 6:
                ad = new AppOpenAd(context, groupName, id, admobIdIndex, count);
                break;
            case 7:
                ad = new RewardAdAgent(context, groupName, id, admobIdIndex, count);
                break;
        }
        return ad;
    }

    /**
     * Replays the current state so a late listener catches up. LOADED gives onLoaded(true), FAILED
     * gives onLoaded(false), and USED, OPENED or CLOSED give the matching call. NEW, LOADING and
     * RELEASED replay nothing, and a listener already present is ignored.
     */
    public void addListener(AdStateListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
        if (listener == null) {
            return;
        }
        if (getState() == STATE_LOADED) {
            listener.onLoaded(true);
        } else if (getState() == STATE_FAILED) {
            listener.onLoaded(false);
        } else if (getState() == STATE_USED) {
            listener.onUsed();
        } else if (getState() == STATE_OPENED) {
            listener.onOpened();
        } else if (getState() == STATE_CLOSED) {
            listener.onClosed();
        }
    }
    public void clearListeners() {
        this.listeners.clear();
    }
    public int getAdmobIdIndex() {
        return this.admobIdIndex;
    }
    public Context getContext() {
        return context;
    }
    public String getGroupName() {
        return groupName;
    }
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Puts this ad's own index first, then every other index in ascending order. Example: with 3
     * ids, index 1 gives {1, 0, 2} and index 0 gives {0, 1, 2}.
     */
    public int[] getFallbackIndexes() {
        if (fallbackIndexes == null) {
            fallbackIndexes = new int[this.idCount];
            if (this.idCount > 0) {
                fallbackIndexes[0] = this.admobIdIndex;
                // 其余位置按顺序填入除当前index以外的index
                int i = 0;
                int j = 1;
                while (j < this.idCount) {
                    // Skips this ad's own index once, since it already sits at position 0.
                    if (i == this.admobIdIndex) {
                        i++;
                    }
                    fallbackIndexes[j] = i;
                    j++;
                    i++;
                }
            }
        }
        return fallbackIndexes;
    }

    public int getState() {
        return state;
    }

    public abstract int getAdType();
    /**
     * Only a NEW ad starts a request; repeated calls, or calls after a failure, do nothing. The
     * state becomes LOADING before loadAd, so a callback fired during loadAd finds LOADING and can
     * move it on.
     */
    public final void load() {
        if (AppConfig.debug) {
            Log.i("BaseAd","load:" + toString());
        }
        int state = getState();
        if (state == BaseAd.STATE_NEW) {
            setState(BaseAd.STATE_LOADING);
            loadAd(admobId);
        }
    }
    protected abstract void loadAd(String admobId);
    protected void notifyClosed() {
        if (AppConfig.debug) {
            Log.v("BaseAd", BaseAd.this.toString() + " notifyClosed");
        }
        // CLOSED is reported once. Listeners hear it before onAdClosed, whose default release()
        // would clear them.
        if (getState() < BaseAd.STATE_CLOSED) {
            setState(BaseAd.STATE_CLOSED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onClosed();
                }
            }
            onAdClosed();
        }
    }
    protected void notifyLoaded(boolean succeed) {
        // Updated on every call, including a repeated one.
        loadTime = SystemClock.elapsedRealtime();
        // Only NEW or LOADING moves to LOADED or FAILED.
        if (getState() < BaseAd.STATE_LOADED) {
            setState(succeed ? BaseAd.STATE_LOADED : BaseAd.STATE_FAILED);
            if (AppConfig.debug) {
                Log.i("BaseAd", toString() + " notifyLoaded succeed:" + succeed);
            }
        } else {
            // 已经notify过Loaded，保持原状态
            succeed = false;
        }
        // Listeners are told on every call, so a repeat reaches them as onLoaded(false).
        for (AdStateListener listener : listeners) {
            if (listener != null) {
                listener.onLoaded(succeed);
            }
        }
    }
    protected void notifyOpened() {
        if (AppConfig.debug) {
            Log.v("BaseAd", toString() + " notifyOpened");
        }
        // Only the first open is counted by AdRequestHelper and passed to listeners.
        if (getState() < BaseAd.STATE_OPENED) {
            // 记录广告显示
            AdRequestHelper.onAdOpened(getAdType());
            setState(BaseAd.STATE_OPENED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onOpened();
                }
            }
        }
    }
    protected void notifyUsed() {
        if (AppConfig.debug) {
            Log.v("BaseAd", BaseAd.this.toString() + " notifyUsed");
        }
        // Reached from showAd only after doShow succeeded on a LOADED ad.
        if (getState() < BaseAd.STATE_USED) {
            setState(BaseAd.STATE_USED);
            for (AdStateListener listener : listeners) {
                if (listener != null) {
                    listener.onUsed();
                }
            }
        }
    }

    /**
     * Default close handling. Banner, medium-rectangle and native ads override it to reuse their
     * container instead of releasing.
     */
    protected void onAdClosed() {
        release();
    }

    public final void release() {
        if (AppConfig.debug) {
            Log.v("BaseAd", BaseAd.this.toString() + " release");
        }
        // A second release finds RELEASED and does nothing. After release, addListener replays
        // nothing.
        if (getState() < BaseAd.STATE_RELEASED) {
            setState(BaseAd.STATE_RELEASED);
            clearListeners();
            clearAd();
        }
    }
    protected abstract void clearAd();
    public void removeListener(AdStateListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "mGroupName='" + groupName + '\'' +
                ", mAdmobId='" + admobId + '\'' +
                ", mAdmobIdIndex=" + admobIdIndex +
                ", mState=" + state +
                ", mId=" + id +
                '}';
    }

    /**
     * Replaces the computed order; getFallbackIndexes then returns this array as given.
     */
    public void setFallbackIndexes(int[] fallbackIndexes) {
        this.fallbackIndexes = fallbackIndexes;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Passes no activity, so of the wrappers shown only banner and native ads, whose doShow
     * ignores it, can display this way.
     */
    public final void show() {
        showAd(null);
    }
    public final void showAd(Activity activity) {
        if (AppConfig.debug) {
            Log.v("BaseAd", BaseAd.this.toString() + " show");
        }
        int state = getState();
        // Only a LOADED ad is shown. A successful doShow moves it to USED, so a second call does
        // nothing.
        if (state == BaseAd.STATE_LOADED) {
            if (doShow(activity)) {
                notifyUsed();
            }
        }
    }
    protected abstract boolean doShow(Activity activity);
}
