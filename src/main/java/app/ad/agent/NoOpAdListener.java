/*
 * Gives every AdStateListener callback an empty body, so ad state events are ignored.
 */
package app.ad.agent;

public class NoOpAdListener implements AdStateListener {
    @Override
    public void onOpened() {

    }

    @Override
    public void onUsed() {

    }

    @Override
    public void onLoaded(boolean success) {

    }

    @Override
    public void onClosed() {

    }
}
