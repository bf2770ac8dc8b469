package app.util;

import android.content.Context;
import android.widget.ImageView;

import e4.RequestOptions;
import g3.Glide;

public class GlideManager {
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
        RequestOptions options = new RequestOptions().j();
        Glide.t(imageView.getContext())
                .u(dataObj)
                .b(options)
                .l(imageView);
    }

    public void loadImageWithContext(Context context, Object model, ImageView imageView) {
        RequestOptions options = new RequestOptions().j();
        Glide.t(context.getApplicationContext())
                .u(model)
                .b(options)
                .l(imageView);
    }
}
