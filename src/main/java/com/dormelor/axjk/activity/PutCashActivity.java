/*
 * Withdrawal screen: the balance arrives as a string extra and is parsed into the shared balance
 * field. initViews shows the avatar, nickname and balance label, then installs a text watcher on
 * the amount field. The watcher enables the submit button only while the field has text, and it
 * rewrites the typed text so the amount never exceeds the smaller of 500 and the balance. Submit
 * posts the amount with HttpUtils.postJson. When the response code is 1000, the local balance is
 * reduced, the label is refreshed and the input is reset. balance must be set before initViews,
 * because the label and the watcher both read it.
 */
package com.dormelor.axjk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.TokenVO;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.base.BaseActivity;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;

import androidx.core.content.ContextCompat;

public class PutCashActivity extends BaseActivity {

    public BigDecimal balance;
    public EditText amountEdit;
    public TextView balanceText;

    private void onBackClick(View unusedView) {
        finish();
    }


    /**
     * 启动当前类的静态方法
     *
     * @param context 上下文
     * @param balance 金额
     */
    public static void start(Context context, BigDecimal balance) {
        Intent intent = new Intent(context, PutCashActivity.class);
        // The balance travels as its BigDecimal string so onCreate can parse it back with the same
        // scale. A null balance throws here.
        intent.putExtra("balanceStr", balance.toString());
        context.startActivity(intent);
    }



    @SuppressLint("SetTextI18n")
    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));

        //昵称
        TextView nickname = findViewById(R.id.tv_nickname);
        //头像
        ShapeableImageView avatar = findViewById(R.id.iv_avatar);
        //加载token信息
        TokenVO tokenInfo = TokenManager.getTokenInfo();
        // The token info is dereferenced without a check, so it must be present. A null user
        // leaves the avatar and nickname at their layout defaults.
        TokenVO.User user = tokenInfo.getUser();
        if (user != null) {
            // 加载头像
            String headImgUrl = user.getHeadImgUrl();
            // The placeholder shows while Glide loads the URL and stays if the load fails.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.account_head_icon);
            Glide.with(this).load(headImgUrl).apply(options).into(avatar);
            nickname.setText(user.getNickname());
        }

        balanceText = findViewById(R.id.tv_balance);
        // BigDecimal.toString keeps the scale, so a balance of "12.50" shows as 可提现余额：12.50元.
        balanceText.setText("可提现余额：" + balance + "元");


        //提现金额
        amountEdit = findViewById(R.id.edit_cash_amount);
        //提交按钮
        MaterialButton submitButton = findViewById(R.id.btn_submit);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence amount, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence amount, int start, int before, int count) {
                // The button tint switches between master_color and master_color_50, so the
                // enabled and disabled states look different.
                if (amount.length() > 0) {
                    ColorStateList stateList = ColorStateList.valueOf(ContextCompat.getColor(PutCashActivity.this, R.color.master_color));
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundTintList(stateList);
                } else {
                    ColorStateList stateList = ColorStateList.valueOf(ContextCompat.getColor(PutCashActivity.this, R.color.master_color_50));
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundTintList(stateList);
                }
            }

            // Each edit made here on the Editable fires the watcher again, so corrections repeat
            // until the text no longer changes.
            @Override
            public void afterTextChanged(Editable amount) {
                // 余额小于 500 时最大值就是余额
                BigDecimal maxMoney = new BigDecimal("500.00");
                BigDecimal minMoney = new BigDecimal("1");
                // A balance under the smallest amount that can be typed (1) clears the input and
                // blocks entry.
                if (balance.compareTo(minMoney) < 0) {
                    // With a balance below 1, no amount is accepted. For a balance of 0.50, any
                    // keystroke erases the field, drops focus and hides the keyboard.
                    amountEdit.getText().clear();
                    amountEdit.clearFocus();
                    KeyboardUtils.hideSoftInput(PutCashActivity.this);
                    ToastUtils.showWarningToast("余额不足");
                    return;
                }
                // The cap becomes the smaller of 500 and the balance. A balance of 800 keeps
                // 500.00, while 120.5 lowers the cap to 120.5.
                if (balance.compareTo(maxMoney) < 0) {
                    maxMoney = balance;
                }
                // The branches run in order. A leading dot gets a 1 in front (".5" becomes "1.5").
                // Any leading 0 replaces the whole text with "1" ("0.3" becomes "1"). Text that is
                // not up to three integer digits with up to two decimals loses its last character
                // ("1234" becomes "123", "12.345" becomes "12.34"). Otherwise the value is
                // clamped.
                String amountStr = amount.toString();
                int indexDot = amountStr.indexOf(".");
                if (amountStr.startsWith(".")) {
                    // .开头多添加一个1
                    amount.insert(0, "1");
                } else if (amountStr.startsWith("0")) {
                    // 以0开头直接替换成1
                    amount.replace(0, amount.length(), "1");
                } else if (amountStr.startsWith("0") && amountStr.length() > 1) {
                    // 如果以0开头的且长度大于1，删除第一个0
                    if (indexDot == -1 || indexDot > 1) {
                        amount.delete(0, 1);
                    }
                } else if (!amountStr.matches("^\\d{0,3}(\\.\\d{0,2})?$")) {
                    // 删除最后一个字符
                    amount.delete(amount.length() - 1, amount.length());
                } else if (amount.length() > 0) {
                    // 转换为 BigDecimal 对象
                    BigDecimal bigDecimalAmount = new BigDecimal(amountStr);
                    // With a cap of 500.00, typing "600" becomes "500.00". That text then passes
                    // the pattern and equals the cap, so the re-fired watcher leaves it unchanged.
                    if (bigDecimalAmount.compareTo(maxMoney) > 0) {
                        // 每次最大500 或 剩余所有钱
                        // 超出最大值，设置为最大值, 不准超出限定金额
                        String maxMoneyStr = maxMoney.toString();
                        amount.replace(0, amount.length(), maxMoneyStr);
                    }
                }
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取提现金额
                String amountStr = amountEdit.getText().toString();
                // The button is enabled only when the field has text, and the watcher keeps that
                // text numeric, so it can be parsed here.
                BigDecimal amount = new BigDecimal(amountStr);
                // This check against the current balance repeats the watcher's cap before any
                // request is sent.
                if (amount.compareTo(balance) > 0) {
                    ToastUtils.showShortToastAsync("余额不足");
                    return;
                }
                requestPutCash(amount);
            }
        });
    }

    /**
     * 提现请求
     *
     * @param amount 金额
     */
    public final void requestPutCash(BigDecimal amount) {
        // 创建 HashMap 对象
        Map<String, Object> params = new HashMap<>(8);
        // payType is always 1, and payAmount is put into the map as the BigDecimal itself.
        params.put("payType", 1);
        params.put("payAmount", amount);

        String paramsJson = JsonUtils.toJson(params);
        String url = "https://dev.backend.example/axjk-app/putCash/v1/addPutCash";
        HttpUtils.postJson(url, paramsJson, true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showErrorToast(error);
            }

            @Override
            public void onSuccess(String data) {
                // A body that JsonUtils turns into null gets a generic failure toast instead of
                // the server message.
                BaseResponse baseResponse = JsonUtils.fromJson(data, BaseResponse.class);
                if (baseResponse == null) {
                    ToastUtils.showErrorToast("提现失败");
                    return;
                }
                // Code 1000 counts as success. The balance is reduced locally without fetching it
                // again, so 120.50 minus 20 shows 100.50. Clearing the field also disables the
                // button through onTextChanged.
                if (baseResponse.getCode() == 1000) {
                    ToastUtils.showSuccessToast("发起成功\n请耐心等待");
                    //扣除余额
                    PutCashActivity.this.balance = PutCashActivity.this.balance.subtract(amount);
                    //更新余额
                    balanceText.setText("可提现余额：" + PutCashActivity.this.balance + "元");
                    //清空金额
                    amountEdit.getText().clear();
                    //清空焦点
                    amountEdit.clearFocus();
                    //关闭键盘
                    KeyboardUtils.hideSoftInput(PutCashActivity.this);
                } else {
                    // Any other code shows the server's own message.
                    ToastUtils.showErrorToast(baseResponse.getMsg());
                }
            }
        });
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_put_cash);
        StatusBarUtils.setStatusBarLightModeFull(this, true);
        Intent intent = getIntent();
        String balanceStr = intent.getStringExtra("balanceStr");
        // A missing or non-numeric extra throws here, so the screen must be launched through
        // start.
        balance = new BigDecimal(balanceStr);
        // 初始化
        initViews();
    }
}
