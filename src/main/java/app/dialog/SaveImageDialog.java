/*
 * Shows a bottom sheet for one bundled poster image, with share, save and close actions. Share
 * compresses the drawable to PNG, encodes it as unwrapped Base64 and passes it to
 * WeChatHelper.shareImage. Save writes the bitmap through ImageSaver when the album permission
 * group is held; otherwise it requests that group and saves only once it is granted. Every button
 * reports to the optional SaveImageListener after its own work, and none of them dismisses the
 * dialog. The constructor casts its context, so it must be given a FragmentActivity.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import androidx.fragment.app.FragmentActivity;

import app.util.ImageSaver;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util.WeChatHelper;
import androidx.core.content.ContextCompat;

public class SaveImageDialog extends Dialog {

    public SaveImageListener listener;
    public FragmentActivity activity;

    public SaveImageDialog(Context context) {
        super(context, R.style.SharePosterDialog);
        // Any context that is not a FragmentActivity makes this cast throw ClassCastException.
        this.activity = (FragmentActivity) context;
    }

    public final void initListeners() {
        ImageView closeIv = findViewById(R.id.dialog_iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        TextView shareBtn = findViewById(R.id.dlg_btn_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.iv_promote_poster);
                if (drawable != null) {
                    // The cast requires the poster resource to be a bitmap drawable; any other
                    // drawable type would throw here.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 is ignored by the encoder.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    // NO_WRAP leaves out line breaks, so the whole image travels as a single-line
                    // string.
                    String base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    WeChatHelper.shareImage(base64Str, 0);
                }
                // onShareClick is called after the share step even when the drawable was not
                // found.
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });

        TextView saveBtn = findViewById(R.id.dlg_btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already held, the bitmap is saved at once and the result is
                // shown as a toast.
                if (PermissionHelper.hasPermission("permission-group.ALBUM")) {
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.iv_promote_poster);
                    if (drawable != null) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        boolean success = ImageSaver.save(activity, bitmap);
                        if (success) {
                            ToastUtils.showShortToastAsync("保存成功");
                        } else {
                            ToastUtils.showShortToastAsync("保存失败，请联系客服处理");
                        }
                    }
                } else {
                    // On grant, the same load, save and toast steps run. On denial nothing
                    // happens.
                    PermissionHelper.requestPermission(activity, null, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.iv_promote_poster);
                            if (drawable != null) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                boolean success = ImageSaver.save(activity, bitmap);
                                if (success) {
                                    ToastUtils.showShortToastAsync("保存成功");
                                } else {
                                    ToastUtils.showShortToastAsync("保存失败，请联系客服处理");
                                }
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    }, "permission-group.ALBUM");
                }
                // This runs whichever branch was taken and whatever the save result, so it does
                // not mean the image was stored.
                if (listener != null) {
                    listener.onSaveClick();
                }
            }
        });
    }

    public void setListener(SaveImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initListeners looks up the three buttons.
        setContentView(R.layout.dialog_promote_student);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Full width plus bottom gravity makes the dialog sit along the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);

        initListeners();
    }

    public interface SaveImageListener  {

        void onSaveClick();

        void onShareClick();

        void onClose();
    }
}
