/*
 * Shows a cancelable loading indicator with a fixed label over a transparent window background.
 * createAndShow builds and displays it in one call, and dismissSafely closes it only when it is
 * non-null and showing.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class LoadingDialog extends Dialog {


    public static LoadingDialog createAndShow(@NonNull Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        // The back key may cancel it, but taps outside the window do not.
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public static void dismissSafely(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_loading);

        TextView textView = findViewById(R.id.tv_dialog_content);
        textView.setText("加载中");

        // getWindow can return null, so the transparent background is set only when a window
        // exists.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }
}
