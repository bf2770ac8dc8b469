/*
 * Lazily created singleton that loads any Glide-supported model into an ImageView with center-crop
 * scaling; the two methods differ only in the context the request is bound to.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class GlideManager {
    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    public static volatile GlideManager instance;

    public static GlideManager getInstance() {
        if (instance == null) {
            synchronized (GlideManager.class) {
                if (instance == null) {
                    instance = new GlideManager();
                }
            }
        }
        return instance;
    }

    public void loadImage(Object dataObj, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(imageView.getContext())
                .load(dataObj)
                .apply(options)
                .into(imageView);
    }

    public void loadImageWithContext(Context context, Object model, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerCrop();
        // The application context ties the request to the app's lifetime rather than to the view's
        // screen.
        Glide.with(context.getApplicationContext())
                .load(model)
                .apply(options)
                .into(imageView);
    }
}
