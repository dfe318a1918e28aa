package app.ad.promo.data.query.filter;

public class NativeAdRequestConfig {
    private final boolean skipInstalled;

    /**
     * skipInstalled leaves out the apps already on the device.
     */
    public NativeAdRequestConfig(boolean skipInstalled) {
        this.skipInstalled = skipInstalled;
    }

    public boolean isSkipInstalled() {
        return skipInstalled;
    }
}
