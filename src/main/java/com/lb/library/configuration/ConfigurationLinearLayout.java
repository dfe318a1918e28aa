/*
 * Passes each configuration change that reaches this linear layout to one listener. A new listener
 * replaces the old, and null stops the calls.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tells its listener of each configuration change that reaches the view.
 */
public class ConfigurationLinearLayout extends LinearLayout {
    private OnConfigurationChangeListener listener;

    /**
     * Only the constructor that layout inflation calls is provided.
     */
    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The frame's own handling runs before the listener hears of the change.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onViewConfigurationChanged(newConfig);
        }
    }
}
