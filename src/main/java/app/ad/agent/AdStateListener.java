/*
 * Receives BaseAd state changes; a listener added after a change gets the current state replayed
 * once by addListener.
 */
package app.ad.agent;

public interface AdStateListener {
    void onLoaded(boolean succeed);
    void onUsed();
    void onOpened();
    void onClosed();
}
