/*
 * Shows the signed-in user's nickname, phone and id, read from the token held by TokenManager.
 * Every clickable row goes through one shared ClickListener that branches on the view id. A
 * nickname edit is checked in a dialog and posted to the server; on success the returned token is
 * saved and the new nickname is read back from it. The phone and id rows copy their values to the
 * clipboard, and logout clears the token and closes the screen. The close-account row opens
 * AccountCloseActivity and finishes this screen when that activity reports the account was
 * deleted.
 */
package com.dormelor.axjk.activity;

import app.util.StringUtil;

import app.util.ClipboardUtil;

import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.dto.UserDTO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.TokenVO;
import com.google.android.material.button.MaterialButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.InputDialog2;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;

public class AccountActivity extends AppCompatActivity {
    /**
     * These views are assigned in setupViews, and the reply in updateNickname also writes to
     * nicknameView, so setupViews must run before any nickname update.
     */
    public TextView nicknameView;
    public TextView phoneView;
    public TextView idView;

    // Closes this screen too when the account was deleted
    public final ActivityResultLauncher<Intent> closeAccountLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            AccountActivity.this::onCloseAccountResult
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        StatusBarUtils.setStatusBarLightModeFull(this, true);

        setupViews();
    }

    @SuppressLint("SetTextI18n")
    public final void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        RelativeLayout rlNickname = findViewById(R.id.rl_nickname);
        rlNickname.setOnClickListener(new ClickListener());

        nicknameView = findViewById(R.id.tv_nickname);

        RelativeLayout rlPhone = findViewById(R.id.rl_phone);
        rlPhone.setOnClickListener(new ClickListener());

        phoneView = findViewById(R.id.tv_phone);

        RelativeLayout rlId = findViewById(R.id.rl_id);
        rlId.setOnClickListener(new ClickListener());

        idView = findViewById(R.id.tv_id);

        // The values come from the stored token; when it holds no user, the three views keep their
        // layout text.
        TokenVO.User user = TokenManager.getTokenInfo().getUser();
        if (user != null) {
            nicknameView.setText(user.getNickname());
            phoneView.setText(user.getPhone());
            idView.setText(user.getId().toString());
        }

        MaterialButton logoutBtn = findViewById(R.id.btn_logout);
        logoutBtn.setOnClickListener(new ClickListener());

        TextView closeTxt = findViewById(R.id.tv_close);
        closeTxt.setOnClickListener(new ClickListener());
    }

    /**
     * One handler serves all five clickable views by switching on the view id, so a new clickable
     * view needs both a listener and a branch here.
     */
    public class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final int id = view.getId();

            if (id == R.id.rl_nickname) {
                InputDialog2 dialog = new InputDialog2(AccountActivity.this);
                dialog.setDialogTitle("昵称");
                dialog.setMessage("8个字内，仅支持中英文、数字及\"_\"");
                dialog.setConfirmButton("确认", new InputDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm(String inputVal) {
                        // Empty input is rejected before the pattern check, and the dialog stays
                        // open for another try.
                        if (StringUtil.isEmpty(inputVal)) {
                            ToastUtils.showWarningToast("昵称不能为空");
                            return;
                        }

                        // The pattern is anchored at both ends, so find() succeeds only when every
                        // character is an ideograph in U+4E00–U+9FA5, an ASCII letter, a digit or
                        // an underscore; for example "abc_12" passes and "a b" fails on the space.
                        final Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
                        Matcher matcher = pattern.matcher(inputVal);

                        if (matcher.find()) {
                            // The dialog closes as soon as the request is sent; the shown nickname
                            // changes only when the server reply arrives.
                            updateNickname(inputVal);
                            dialog.dismiss();
                        } else {
                            ToastUtils.showWarningToast("昵称含有特殊字符");
                        }
                    }
                });
                dialog.setCancelButton("取消", new InputDialog2.CancelListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (id == R.id.rl_phone) {
                // The user is read again at click time rather than cached, so the copied value
                // follows the current token; with no user, nothing is copied.
                TokenVO.User user = TokenManager.getTokenInfo().getUser();
                if (user != null) {
                    ClipboardUtil.copy(user.getPhone());
                    ToastUtils.showShortToastAsync("已复制手机号");
                }
            } else if (id == R.id.rl_id) {
                TokenVO.User user = TokenManager.getTokenInfo().getUser();
                if (user != null) {
                    ClipboardUtil.copy(user.getId().toString());
                    ToastUtils.showShortToastAsync("已复制用户ID");
                }
            } else if (id == R.id.btn_logout) {
                // Clearing the stored token ends the session locally before the screen closes.
                TokenManager.clearAccessToken();
                AccountActivity.this.finish();
            } else if (id == R.id.tv_close) {
                Intent intent = new Intent(AccountActivity.this, AccountCloseActivity.class);
                // Launching through the registered launcher routes the close screen's result to
                // onCloseAccountResult.
                closeAccountLauncher.launch(intent);
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCloseAccountResult(ActivityResult result) {
        // This screen closes only on an OK result whose data carries FINISH_ACCOUNT_ACTIVITY set
        // to true. Backing out of the close screen gives a cancelled result and leaves this screen
        // open. The key must match the extra written by AccountCloseActivity.deleteAccount.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();

            if (data != null) {
                boolean finishing = data.getBooleanExtra("FINISH_ACCOUNT_ACTIVITY", false);
                if (finishing) {
                    finish();
                }
            }
        }
    }

    public final void updateNickname(String nickname) {
        UserDTO reqData = new UserDTO();
        reqData.setNickname(nickname);

        // The JSON body is a UserDTO with only the nickname set.
        HttpUtils.postJson("https://api.service.example/app//user/v1/updateUser", JsonUtils.toJson(reqData), true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShortToastAsync(errorMessage);
            }

            @Override
            public void onSuccess(String responseBody) {
                BaseResponse<String> response = JsonUtils.fromJsonType(responseBody, new TypeToken<BaseResponse<String>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                // Code 1000 is the only reply treated as success, and its data is stored as the
                // new access token.
                if (response.getCode() == 1000) {
                    TokenManager.saveAccessToken(response.getData());

                    // 更新信息
                    TokenVO.User user = TokenManager.getTokenInfo().getUser();
                    // The nickname shown is read back from the refreshed token rather than taken
                    // from the input, so it reflects what the server returned.
                    nicknameView.setText(user.getNickname());

                    ToastUtils.showSuccessToast("更新成功");
                } else {
                    ToastUtils.showShortToastAsync("更新失败");
                }
            }
        });
    }
}
