/*
 * Shows one image full screen in a zoomable PhotoView, loaded from the URL given to the
 * constructor, and closes on any tap on or outside the photo. URLs ending in "gif" go through
 * ImageLoader.loadGif and all others through Glide, both with the same placeholder drawable.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import app.util.ImageLoader;

public class PhotoDialog extends Dialog {

    public final String imageUrl;

    public PhotoDialog(Context context, String imageUrl) {
        super(context, R.style.AppDialog_TransBg_FadeInOut);
        this.imageUrl = imageUrl;
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        dismiss();
    }

    private void onOutsideTap(ImageView view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_preview);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both dimensions match the parent, so the photo view has the whole screen for zooming and
        // panning.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        PhotoView photoView = findViewById(R.id.photo_dlg_photo_view);

        // This is a plain case-sensitive suffix match: "a.GIF", or a gif URL followed by a query
        // string, takes the Glide path instead.
        if (imageUrl.endsWith("gif")) {
            ImageLoader.loadGif(photoView, imageUrl, R.drawable.default_loadimage);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_loadimage);
            Glide.with(photoView.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(photoView);
        }

        // The tap coordinates are ignored; any tap on the photo dismisses it.
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));

        photoView.setOnOutsidePhotoTapListener(view -> onOutsideTap(view));
    }
}
