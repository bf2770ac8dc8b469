/*
 * Presents a titled prompt with a text field and two buttons, and hands the typed text to a
 * confirm callback. Callers set the strings and listeners before the dialog is first shown.
 * onCreate then inflates the layout and runs findViews, applyTexts and bindListeners in that
 * order, because each later step reads the view fields that the earlier one fills. Dismissing also
 * hides the soft keyboard.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;

import app.util.StringUtil;

public class InputDialog2 extends Dialog {
    public Context context;

    public TextView titleView;
    public String title;
    public TextView messageView;
    public String message;
    public EditText inputView;
    public Button confirmButton;
    public String confirmText;
    public Button cancelButton;
    public String cancelText;

    public InputDialog2(Context context) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
    }

    /**
     * Only non-empty strings replace the layout's own text, so unset values leave the defaults in
     * place. This runs only from onCreate, so setters called after the first show do not reach the
     * views.
     */
    public final void applyTexts() {
        if (!StringUtil.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!StringUtil.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!StringUtil.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        // 稍作延迟后焦点在输入框
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Focus is requested once the delay has passed, and getCurrentFocus is then passed
                // to the keyboard helper, so the keyboard opens for whichever view holds focus at
                // that moment.
                inputView.setFocusable(true);
                inputView.setFocusableInTouchMode(true);
                inputView.requestFocus();
                // 显示输入法
                KeyboardUtils.showSoftInput(InputDialog2.this.getCurrentFocus());
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        //隐藏键盘
        View view = getCurrentFocus();
        // The keyboard is hidden only when an EditText holds focus; otherwise dismissal goes
        // straight through.
        if (view instanceof EditText) {
            KeyboardUtils.hideSoftInput(view);
        }
        super.dismiss();
    }

    public final void bindListeners() {
        // Neither button dismisses the dialog, so the listener has to call dismiss itself, and
        // with no listener a click does nothing. Confirm passes the field text as a String, which
        // is empty if nothing was typed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(inputView.getText().toString());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }


    public final void findViews() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_tips);
        inputView = findViewById(R.id.et_content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);

    }

    public interface ConfirmListener {
        public abstract void onConfirm(String text);
    }

    public interface CancelListener {
        public abstract void onCancel();
    }

    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    /**
     * A null text keeps the previous label, but the listener is always replaced, so passing a null
     * listener clears it.
     */
    public void setCancelButton(String cancelText, CancelListener cancelListener) {
        if (cancelText != null) {
            this.cancelText = cancelText;
        }
        this.cancelListener = cancelListener;
    }

    public void setConfirmButton(String confirmText, ConfirmListener confirmListener) {
        if (confirmText != null) {
            this.confirmText = confirmText;
        }
        this.confirmListener = confirmListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        //点击外围不关闭
        setCanceledOnTouchOutside(false);

        findViews();
        applyTexts();
        bindListeners();
    }
}
