/*
 * Passes each configuration change that reaches this frame to one listener. Setting another
 * listener replaces the first, and null stops the calls.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tells its listener of each configuration change that reaches the view.
 */
public class ConfigurationFrameLayout extends FrameLayout {
    private OnConfigurationChangeListener listener;

    /**
     * Only the two-argument constructor exists, the one that layout inflation calls.
     */
    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The super call runs first, so the view finishes its own handling before the listener
        // sees it.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onViewConfigurationChanged(newConfig);
        }
    }
}
