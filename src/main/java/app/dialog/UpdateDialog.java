/*
 * Offers an app update described by a version record. When the user accepts, it downloads the
 * package behind a progress dialog and hands the file to the installer helper. The constructor
 * sets the layout and stores the record; onCreate makes the dialog non-cancelable for a forced
 * upgrade and fills the views. The forced flag also hides the close icon and reopens this dialog
 * when a download fails.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.axjk.model.vo.AppVersionVO;
import com.google.android.material.button.MaterialButton;

import app.util.StringUtil;
import app.util.ApkUpdater;
import app.util.HttpUtils;
import app.util.MmkvUtils;
import app.util.ToastUtils;

public class UpdateDialog extends Dialog {
    public static final String TAG = UpdateDialog.class.getSimpleName();
    public AppVersionVO versionInfo;
    public Activity activity;

    public UpdateDialog(Activity activity, AppVersionVO versionInfo) {
        super(activity, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_update_app);
        this.versionInfo = versionInfo;
        this.activity = activity;
    }

    public final void setupViews() {
        TextView newVerTV = findViewById(R.id.tv_vesion);
        TextView updateContentTV = findViewById(R.id.tv_message);
        MaterialButton updateButton = findViewById(R.id.btn_updata_ok);
        ImageView closeImageView = findViewById(R.id.iv_dialog_close);
        // The label is the version number with a V in front, so 2.3.1 becomes V2.3.1.
        newVerTV.setText("V" + versionInfo.getVersionNo());

        if (StringUtil.isEmpty(versionInfo.getUpdateContent())) {
            updateContentTV.setText("");
        } else {
            // Literal backslash-n sequences in the text become real line breaks, so "Fix A\nFix B"
            // shows on two lines.
            updateContentTV.setText(versionInfo.getUpdateContent().replace("\\n", "\n"));
        }
        //处理显示关闭图标否
        if (versionInfo.getForcedUpgradeFlag()) {
            closeImageView.setVisibility(View.GONE);
        } else {
            closeImageView.setVisibility(View.VISIBLE);
        }
        closeImageView.setOnClickListener(v -> dismiss());
        // The download starts before this dialog is dismissed; the progress dialog is a separate
        // window on the activity, so dismissing this one does not close it.
        updateButton.setOnClickListener(v -> {
            //开启下载
            downloadApk(versionInfo.getDownloadUrl(), ApkUpdater.getApkSavePath(activity));


            dismiss();
        });
    }

    public final void downloadApk(String downloadUrl, String outFilePath) {
        // Progress runs from 0 to 100, and neither back nor an outside tap can cancel the dialog,
        // so it closes only through the success or failure callback.
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.downloadProgressDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("正在下载更新");
        progressDialog.setMax(100);
        progressDialog.show();


        HttpUtils.download(downloadUrl, outFilePath, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String saveFilePath) {
                Log.d(TAG, "下载完成 = " + saveFilePath);
                progressDialog.dismiss();
                // 保存下载文件路径
                MmkvUtils.putString("updateApkSavePath", saveFilePath);
                ApkUpdater.checkInstallPermissionAndInstall(activity);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShortToastAsync(message);
                progressDialog.dismiss();
                // A forced upgrade offers its dialog again, so the app can't be used without it.
                // Download callbacks run on the worker thread.
                if (versionInfo.getForcedUpgradeFlag()) {
                    activity.runOnUiThread(() -> {
                        if (!activity.isFinishing()) {
                            show();
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress) {
                // Values are shown against the maximum of 100 set above.
                progressDialog.setProgress(progress);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Without a version record the views stay as laid out, but outside taps are still
        // disabled.
        if (versionInfo == null) {
            return;
        }
        boolean forced = versionInfo.getForcedUpgradeFlag();
        setCancelable(!forced);
        setupViews();
    }
}
