/*
 * Keeps a static, insertion-ordered set of container views. Registering one twice leaves a single
 * entry, and unregistering an absent one does nothing.
 */
package com.ijoysoft.adv.request;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ad containers now attached to a window.
 */
public class AdLifecycleRegistry {
    private static final Set<View> containers = new LinkedHashSet<>();

    public static void register(View container) {
        containers.add(container);
    }

    public static void unregister(View container) {
        containers.remove(container);
    }
}
