package app.ad.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * The children of the container are the stars; a click chooses that star and the ones before it.
 */
public class RatingStars implements View.OnClickListener {
    private final ViewGroup container;
    private OnRateListener listener;
    private int rating = -1;

    public interface OnRateListener {
        void onRate(int stars);
    }

    public RatingStars(ViewGroup container) {
        this.container = container;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnRateListener(OnRateListener listener) {
        this.listener = listener;
    }

    /**
     * The index of the chosen star, or -1 before one is chosen.
     */
    public int getRating() {
        return rating;
    }

    @Override
    public void onClick(View v) {
        rating = container.indexOfChild(v);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i <= rating);
        }
        if (listener != null) {
            listener.onRate(rating);
        }
    }
}
