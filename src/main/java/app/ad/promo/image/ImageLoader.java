package app.ad.promo.image;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.lib.util.AppConfig;

import java.io.InputStream;

/**
 * Shows a promoted app's icon, which the app ships in its assets.
 */
public class ImageLoader {
    public static void display(ImageView imageView, String url) {
        try (InputStream in = imageView.getContext().getAssets().open(url)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            AppConfig.logException("ImageLoader", e);
        }
    }
}
