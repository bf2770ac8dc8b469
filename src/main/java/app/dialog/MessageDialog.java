/*
 * Builds a confirm dialog whose setters only store the title, message, button labels and
 * listeners. The texts are written into the views once, by fillText in onCreate, so they must be
 * set before the dialog is first shown; later setter calls do not change what is displayed. Texts
 * that StringUtil.isEmpty reports as empty are skipped, and the layout's defaults stay. The
 * buttons do not dismiss by themselves: each one calls its listener if one is set. Outside touches
 * do not close the dialog.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.StringUtil;

public class MessageDialog extends Dialog {
    public TextView messageView;
    public TextView titleView;
    public Button positiveButton;
    public Button negativeButton;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public PositiveListener positiveListener;
    public NegativeListener negativeListener;

    public MessageDialog(Context context) {
        super(context, R.style.ConfirmDialog);
    }

    public void setNegativeButton(String text, NegativeListener listener) {
        // A null text keeps the earlier label, but the listener is always replaced, even by null.
        if (text != null) {
            this.negativeText = text;
        }
        this.negativeListener = listener;
    }

    public void setPositiveButton(String text, PositiveListener listener) {
        if (text != null) {
            this.positiveText = text;
        }
        this.positiveListener = listener;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public final void fillText() {
        // The view keeps its layout text whenever the stored value is empty.
        if (!StringUtil.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!StringUtil.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        if (!StringUtil.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(false);

        // findViews must come first, since fillText and bindListeners use the view fields it sets.
        findViews();
        fillText();
        bindListeners();
    }

    public final void findViews() {
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        titleView = findViewById(R.id.txt_title);
        messageView = findViewById(R.id.txt_msg);
    }

    public final void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after onCreate still
                // takes effect, unlike the texts.
                if (positiveListener != null) {
                    positiveListener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onNegativeClick();
                }
            }
        });
    }

    /**
     * Called from the positive button; dismissing is left to the implementation.
     */
    public interface PositiveListener {
        void onPositiveClick();
    }

    public interface NegativeListener {
        void onNegativeClick();
    }

}
