/*
 * Callback that receives a view's new width and height.
 */
package app.lib.listener;

public interface ViewSizeListener {
    void onViewSizeChanged(int width, int height);
}
