/*
 * Loads a URL into an ImageView through Glide with a placeholder resource and sends URLs ending in
 * "gif" to a separate method. Both paths attach one shared listener that logs failures. Both paths
 * build the same request, so the split only decides which method runs.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public class ImageLoader {
    /** 加载图片 */
    public static void loadImage(ImageView imageView, String url, int defaultRes) {
        // A plain case-sensitive suffix test, so "a.GIF" takes the static path; a null url throws
        // here.
        if (url.endsWith("gif")) {
            loadGif(imageView, url, defaultRes);
        } else {
            // 加载静态图片的代码逻辑
            RequestOptions requestOptions =
                    new RequestOptions().placeholder(defaultRes);
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(requestOptions)
                    .listener(GLIDE_LISTENER)
                    .into(imageView);
        }
    }

    /**
     * Returning false from both callbacks lets Glide go on to update the target itself, showing
     * the drawable on success or its placeholder on failure.
     */
    public static final RequestListener<Drawable> GLIDE_LISTENER =
            new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Failures that carry no exception are not logged.
                    if (e == null) {
                        return false;
                    }
                    Log.e("GlideUtil", e.getMessage() + ""+model+"\n是否首次加载："+isFirstResource
                    );
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };

    /**
     * 加载gif图片
     */
    public static void loadGif(ImageView imageView, String url, int defaultRes) {
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultRes);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(requestOptions)
                .listener(GLIDE_LISTENER)
                .into(imageView);
    }
}
