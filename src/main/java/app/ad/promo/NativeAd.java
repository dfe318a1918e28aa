/*
 * One promoted app as read from promo_apps.json: package, title, description and icon, fixed at
 * construction.
 */
package app.ad.promo;

/**
 * A promoted app of assets/promo_apps.json.
 */
public class NativeAd {
    /**
     * AdCore.showNativeAd opens the store page for this package.
     */
    private final String packageName;
    private final String title;
    private final String description;
    /**
     * From the "icon" entry; ImageLoader.display opens it as an asset path.
     */
    private final String iconUrl;

    public NativeAd(String packageName, String title, String description, String iconUrl) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
