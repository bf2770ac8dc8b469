package app.dialog;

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
        setContentView(2131558642);

        TextView textView = findViewById(2131362772);
        textView.setText("加载中");

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(2131100301);
        }
    }
}
