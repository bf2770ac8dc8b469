package app.util;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import e4.RequestListener;
import e4.RequestOptions;
import f4.Target;
import g3.Glide;
import k3.DataSource;
import n3.GlideException;

public class ImageLoader {
    /** 加载图片 */
    public static void loadImage(ImageView imageView, String url, int defaultRes) {
        if (url.endsWith("gif")) {
            loadGif(imageView, url, defaultRes);
        } else {
            // 加载静态图片的代码逻辑
            RequestOptions requestOptions =
                    new RequestOptions().l(defaultRes);
            Glide.t(imageView.getContext())
                    .v(url)
                    .b(requestOptions)
                    .n(GLIDE_LISTENER)
                    .l(imageView);
        }
    }

    public static final RequestListener<Drawable> GLIDE_LISTENER =
            new RequestListener<Drawable>() {
                @Override
                public boolean a(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (e == null) {
                        return false;
                    }
                    Log.e("GlideUtil", e.getMessage() + ""+model+"\n是否首次加载："+isFirstResource
                    );
                    return false;
                }

                @Override
                public boolean b(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };

    /**
     * 加载gif图片
     */
    public static void loadGif(ImageView imageView, String url, int defaultRes) {
        RequestOptions requestOptions = new RequestOptions().l(defaultRes);
        Glide.t(imageView.getContext())
                .v(url)
                .b(requestOptions)
                .n(GLIDE_LISTENER)
                .l(imageView);
    }
}
