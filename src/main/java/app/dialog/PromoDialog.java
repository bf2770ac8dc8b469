/*
 * Wraps a plain Dialog in a builder that shows a promotional prompt with an optional title,
 * message and two buttons. Callers chain the setters, call build to create the window and bind the
 * views, and then call show, which applies the stored strings to the views just before displaying.
 * The back key and outside taps do not close it, so it closes only when a button listener calls
 * dismiss. Button clicks pass this wrapper to the listeners.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;

import app.util.DensityUtil;
import androidx.core.content.ContextCompat;
import app.util.RichText;

public class PromoDialog {

    public final Context context;
    public Dialog dialog;

    public PromoDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns true for a back-key event with a zero repeat count. As the dialog's key listener
     * this consumes the event, so the back key does not close the dialog; other keys return false
     * and are handled normally.
     */
    public static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }


    //------------------------- view and its data
    public TextView titleView;
    public String title = null;
    public TextView messageView;
    public String message = null;
    public TextView confirmButton;
    public String confirmText = null;
    public TextView cancelButton;
    public String cancelText = null;

    /**
     * 显示剩余名额提示
     *
     * @param remaining 名额
     */
    public void showRemainingQuota(String remaining) {
        // Needs build to have run, because messageView is filled by bindViews. Builds three spans:
        // the surrounding words at 14dp in one fixed color and the remaining count at 17dp in the
        // primary color. If this is called before show, refreshViews then overwrites the text when
        // message is set, or hides the view when message is empty.
        messageView.setVisibility(View.VISIBLE);
        RichText.text("限时优惠，仅剩")
                .setTextColor(Color.parseColor("#4f5a67"))
                .setTextSize(DensityUtil.dp2px(14.0F), false)
                .append(remaining)
                .setTextColor(ContextCompat.getColor(AxjkApplication.getContext(), R.color.colorPrimary))
                .setTextSize(DensityUtil.dp2px(17.0F), false)
                .append("个名额")
                .setTextColor(Color.parseColor("#4f5a67"))
                .setTextSize(DensityUtil.dp2px(14.0F), false)
                .applyTo(messageView);
    }

    /**
     * An empty title or message hides its view. An empty button text hides that button and gives
     * the other button a replacement background drawable; when both texts are empty, both buttons
     * are hidden.
     */
    public final void refreshViews() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setBackgroundResource(R.drawable.dialog_spare_vip_btn_right);
        } else {
            confirmButton.setText(confirmText);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.dialog_spare_vip_btn_left);
        } else {
            cancelButton.setText(cancelText);
        }

    }


    public PromoDialog build() {
        // Must run before show or showRemainingQuota, since it creates the Dialog and fills every
        // view field.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_spare_vip, null);
        dialog = new Dialog(context, R.style.SpareVipDialog);
        // 点空白处不关闭
        dialog.setCanceledOnTouchOutside(false);
        // 按返回键不关闭
        dialog.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        dialog.setContentView(contentView);

        Window win = dialog.getWindow();
        int padding = DensityUtil.dp2px(50.0F);
        // Horizontal padding from DensityUtil.dp2px(50) on the decor view, together with the
        // MATCH_PARENT width set below, insets the content from both screen edges.
        win.getDecorView().setPadding(padding, 0, padding, 0);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);    //输入法模式
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);


        bindViews(contentView);

        return this;
    }

    /**
     * Does nothing when build has not yet run.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        messageView = rootView.findViewById(R.id.tv_content);
        confirmButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton = rootView.findViewById(R.id.tv_confirm);

        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    public PromoDialog setConfirmButton(String confirmText, ConfirmListener confirmListener) {
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        return this;
    }

    public interface ConfirmListener {
        public abstract void onConfirm(PromoDialog dialog);
    }

    public ConfirmListener confirmListener;

    private void onConfirmClick(View v) {
        if (this.confirmListener != null) {
            this.confirmListener.onConfirm(this);
        }
    }

    public interface CancelListener {
        public abstract void onCancel(PromoDialog dialog);
    }

    public CancelListener cancelListener;

    public PromoDialog setCancelButton(String cancelText, CancelListener cancelListener) {
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        return this;
    }

    private void onCancelClick(View v) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(this);
        }
    }

    public PromoDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 显示
     */
    public PromoDialog show() {
        if (dialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshViews();
        dialog.show();
        return this;
    }
}
