/*
 * Shows the user's membership status from the stored token and routes the close icon and the main
 * button to a listener. onCreate sets the layout, sizes the window to 80% of the screen width and
 * then fills the content. Neither control dismisses the dialog itself.
 */
package app.dialog;

import com.dormelor.axjk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.axjk.model.vo.TokenVO;
import com.google.android.material.button.MaterialButton;

import app.util.DateUtil;
import app.util.TokenManager;

/**
 * VIP 弹窗
 */
public class VipDialog extends Dialog {

    public Context context;

    public VipDialog(Context context) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
    }

    public final void setupContent() {
        TextView titleTextView = findViewById(R.id.tv_vip_title);
        TextView messageTextView = findViewById(R.id.tv_vip_info);

        ImageView closeImageView = findViewById(R.id.iv_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        MaterialButton upgradeVipButton = findViewById(R.id.btn_confirm);
        upgradeVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpgrade();
                }
            }
        });


        // Listeners are attached before the user check, so both controls still call the listener
        // when no user is stored, and the layout text is then left unchanged.
        TokenVO.User user = TokenManager.getTokenInfo().getUser();
        if (user == null) {
            return;
        }
        // 永久会员
        if (user.getForeverVipFlag() != null && user.getForeverVipFlag()) {
            titleTextView.setText("尊贵的永久会员");
            messageTextView.setText("祝您顺利拿证，加油练题吧");
            upgradeVipButton.setText("好的");

            closeImageView.setVisibility(View.INVISIBLE);
        } else {
            // 非正常 Vip 用户
            if (user.getVipEndTime() == null) {
                titleTextView.setText("");
                messageTextView.setText("");
                upgradeVipButton.setText("关闭");

                closeImageView.setVisibility(View.VISIBLE);
            } else {
                // The end time is parsed with the pattern yyyy-MM-dd HH:mm:ss and compared with
                // the current time. While the end time is still ahead, the title, the first 10
                // characters of the end time (its yyyy-MM-dd part) and an upgrade label are shown.
                long l = DateUtil.parseToMillis(user.getVipEndTime(), "yyyy-MM-dd HH:mm:ss");
                boolean vipOutOfDate = DateUtil.currentMillis() > l;
                if (!vipOutOfDate) {
                    titleTextView.setText("尊贵的单月会员");
                    messageTextView.setText("您的会员到期时间：" + user.getVipEndTime().substring(0, 10));
                    upgradeVipButton.setText("去升级");
                }

                closeImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface Listener {
        public abstract void onClose();

        public abstract void onUpgrade();
    }

    /**
     * Null until setListener is called; with no listener, clicks do nothing.
     */
    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);

        // set layout params width
        Window dialogWindow = super.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        int width = this.context.getResources().getDisplayMetrics().widthPixels;
        // Example: a screen 1080 pixels wide gives (int)(1080 * 0.8) = 864 pixels.
        layoutParams.width = (int) (width * 0.8);
        dialogWindow.setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);
        setupContent();
    }
}
