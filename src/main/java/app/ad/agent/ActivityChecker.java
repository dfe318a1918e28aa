/*
 * Yes/no test on an activity, used to decide whether app-open or fallback ads may show there.
 */
package app.ad.agent;

import android.app.Activity;

public interface ActivityChecker {
    boolean accept(Activity activity);
}
