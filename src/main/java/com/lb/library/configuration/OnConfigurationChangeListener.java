/*
 * Callback that the configuration-aware layouts call with each new configuration they receive.
 */
package com.lb.library.configuration;

import android.content.res.Configuration;

public interface OnConfigurationChangeListener {
    void onViewConfigurationChanged(Configuration configuration);
}
