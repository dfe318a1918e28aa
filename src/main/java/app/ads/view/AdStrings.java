/*
 * String resource id of the ad code's thank-you message.
 */
package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdStrings {
    public static final int THANKS_MESSAGE = R.string.ad_thanks;
}
