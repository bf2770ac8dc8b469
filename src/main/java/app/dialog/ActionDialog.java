/*
 * Shows a modal result dialog with an icon and a message, all built in the constructor: type 1
 * gets the success icon, and every other type gets the failure icon. The OK button and the close
 * icon both dismiss the dialog. Only when type is 1 do they also report onConfirm or onCancel to
 * the listener given through setListener. onCreate then turns off back-key and outside-touch
 * cancelling and sizes the window to 80% of the screen width.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public class ActionDialog extends Dialog {
    public ActionListener listener;
    public Context context;
    public final int type;
    public final String message;

    public ActionDialog(Context context, int type, String message) {
        super(context, R.style.dialog_tran);
        this.context = context;
        this.type = type;
        this.message = message;
        // type and message are assigned before this call because initView reads both to pick the
        // icon and fill in the text.
        initView(context);
    }

    private void onConfirmClick(View view) {
        dismiss();
        // Only type 1 forwards the click, and for that type a listener must be set before the
        // dialog can be clicked; other types only dismiss.
        if (type == 1) {
            listener.onConfirm();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
        if (type == 1) {
            listener.onCancel();
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public final void initView(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_pay_result, null);

        MaterialButton button = contentView.findViewById(R.id.dialog_btn_ok);
        ImageView close = contentView.findViewById(R.id.dialog_iv_close);
        ImageView iconView = contentView.findViewById(R.id.dialog_iv_icon);
        TextView messageView = contentView.findViewById(R.id.dialog_tv_content);

        setContentView(contentView);

        // Type 2 and any other value share the failure icon, so only type 1 looks different.
        if (type == 1) {
            iconView.setImageResource(R.mipmap.ic_pay_success);
        } else if (type == 2) {
            iconView.setImageResource(R.mipmap.ic_pay_fail);
        } else {
            iconView.setImageResource(R.mipmap.ic_pay_fail);
        }

        messageView.setText(message);

        button.setOnClickListener(
                (view) -> {
                    onConfirmClick(view);
                }
        );

        close.setOnClickListener(
                (view) -> {
                    onCancelClick(view);
                }
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCancelable(false), this leaves the two buttons as the only ways to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is 80% of the display width, truncated: a 1080-pixel screen gives 864 pixels.
        // The height keeps the theme's value.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.8);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Receives the outcome of a type-1 dialog, onConfirm from the OK button and onCancel from the
     * close icon, each after the dialog has already been dismissed.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

}
