/*
 * Collects a username and password and hands both, read as strings at the moment of the click, to
 * an InputListener. Neither button closes the dialog itself: the close icon reports onCancel and
 * the OK button reports onSubmit, which leaves dismissal to the listener. Both calls are skipped
 * when no listener is set. The input fields are looked up in onCreate, so they stay null until the
 * dialog is first created.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;

public class InputDialog extends Dialog {

    public EditText passwordInput;
    public EditText usernameInput;
    public InputListener listener;

    public InputDialog(Context context) {
        super(context, R.style.ConfirmDialog);
    }

    public final void initViews() {
        usernameInput = findViewById(R.id.dlg_et_username);
        passwordInput = findViewById(R.id.dlg_et_password);

        ImageView closeIv = findViewById(R.id.dialog_iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        MaterialButton button = findViewById(R.id.dialog_btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Text is read at click time, so it includes everything typed so far; an
                    // untouched field gives an empty string.
                    String username = usernameInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    listener.onSubmit(username, password);
                }
            }
        });
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up the input fields and buttons in it.
        setContentView(R.layout.dialog_add_student);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    public interface InputListener {

        void onSubmit(String username, String password);

        void onCancel();
    }
}
