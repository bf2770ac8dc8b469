/*
 * Wraps a full-screen guide dialog that holds a frame-animated image. createDialog must run first:
 * it inflates the layout, builds the dialog, stretches its window to fill the parent and starts
 * the animation, and showDialog then shows it. The dialog closes on any touch that starts in the
 * guide layout or through dismissDialog. The key listener keeps a single back press from closing
 * it. createDialog and showDialog return the helper, so calls can be chained.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LoadingDialogHelper {
    public final Context context;

    public Dialog dialog;

    public ImageView loadingImage;
    public RelativeLayout loadingLayout;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    public LoadingDialogHelper createDialog(ViewGroup viewGroup) {
        // viewGroup only supplies layout parameters; false keeps the view unattached so the dialog
        // can take it as content.
        View progressView = LayoutInflater.from(context).inflate(R.layout.dialog_skill_video_guide, viewGroup, false);
        dialog = new Dialog(context, R.style.SkillVideoGuideDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnKeyListener((dialog, keyCode, event) -> onKeyDown(dialog, keyCode, event));
        dialog.setContentView(progressView);
        Window window = dialog.getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // This must come after dialog is assigned, because initLoadingView calls setCancelable on
        // it.
        initLoadingView(progressView);
        return this;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // Consumes the first press of the back key
    public static boolean onKeyDown(DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Returning true stops the dialog's own back handling for that event. Key-up events also
        // have a repeat count of 0, so a single press does not cancel the dialog, while repeats
        // from a held key return false and pass on.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initLoadingView(View progressView) {
        loadingImage = progressView.findViewById(R.id.iv_loading);
        loadingLayout = progressView.findViewById(R.id.ll_guide);

        // The image's background must be an AnimationDrawable, or the cast throws. start is
        // skipped if the animation is already running.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        dialog.setCancelable(true);
        loadingLayout.setOnTouchListener((view, motionEvent) -> onTouch(view, motionEvent));
    }

    private boolean onTouch(View view, MotionEvent motionEvent) {
        // The dialog closes on the first finger-down anywhere in the guide layout. Returning false
        // leaves the event to the layout's other handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        return false;
    }

    public boolean isDialogShowing() {
        boolean flag = false;
        if (dialog != null) {
            // Stays false when createDialog has not run, because there is no dialog yet.
            flag = dialog.isShowing();
        }
        return flag;
    }

    /**
     * Expects createDialog to have built the dialog, and returns the helper for chaining.
     */
    public LoadingDialogHelper showDialog() {
        if (dialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.show();
        return this;
    }
}
