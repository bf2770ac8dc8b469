/*
 * Shows a full-width bottom sheet that sells one of two VIP plans, loads their prices from the
 * backend and starts payment through Alipay or WeChat. onCreate builds the views, which starts the
 * commodity request, and registers a receiver for the WeChat result broadcast; the dismiss
 * listener unregisters it. The commodity callback fills permanentCommodity and course4Commodity
 * and calls updatePriceViews, which sets selectedCommodityId. The click handler reads that ID
 * together with selectedType and payType to place an order. Payment results are mostly reported
 * through showResultDialog, and the close button opens a retention prompt instead of closing at
 * once.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.TokenVO;
import com.dormelor.axjk.model.vo.VipCommodityVO;
import com.dormelor.axjk.model.vo.WxPayReqVO;
import com.google.android.material.button.MaterialButton;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringUtil;
import app.util.ClickThrottle;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.OneKeyLogin;
import app.util.ToastUtils;
import app.util.TokenManager;
import app.util.WeChatHelper;
import app.util.TaskExecutor;
import com.google.gson.reflect.TypeToken;
import app.util.BackgroundTask;

public class VipDialog2 extends Dialog {

    private static final String TAG = VipDialog2.class.getSimpleName();
    private final Context context;

    /**
     * The chosen plan: 0 picks permanentCommodity and any other value picks course4Commodity. It
     * also decides which success message is shown. Only updateSelectedTypeView changes it, and
     * only after the list has loaded.
     */
    private int selectedType = 0; // 0=永久会员, 1=科四会员
    /**
     * The pay button reads this to choose the channel: 0 goes to Alipay and any other value to
     * WeChat. It starts as 1, so the pay button uses WeChat until the Alipay row is tapped.
     */
    private int payType = 1;      // 0=支付宝, 1=微信

    private ImageView wxCheck, aliCheck;
    private LinearLayout permanentOption, course4Option;
    private TextView selectedPriceText, originalPriceText,permanentNameText,permanentPriceText,course4NameText,course4PriceText,tagText,tipText;
    /**
     * Sent as commodityId in both order requests. It stays null until the commodity list has
     * arrived and a price view has run, and until then the request is built with that null.
     */
    private Long selectedCommodityId;

    /**
     * Both plan fields are filled by loadVipCommodities and stay null until a successful response
     * arrives.
     */
    private VipCommodityVO permanentCommodity;
    private VipCommodityVO course4Commodity;
    private MaterialButton saveButton;
    /**
     * Kept so that a second result cannot open another dialog while one is still showing.
     */
    private ActionDialog resultDialog;


    /**
     * Sizes the window to full width at the bottom before initViews runs. It then registers the
     * non-exported receiver for "wxPayResult", and onDialogDismiss pairs with that registration by
     * unregistering it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_new);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wxPayResult"); // 与广播一致
        // 注册接收器，使用动态注册
        context.registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * The context is kept for the receiver, the child dialogs and the Alipay PayTask. PayTask
     * casts it to Activity, so an Activity is needed for Alipay payment to work.
     */
    public VipDialog2(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        this.context = context;
    }

    /**
     * Binds each clickable view to a ClickHandler that switches on the view ID. The commodity
     * request starts last, so the text views it fills have already been found.
     */
    private void initViews() {
        // 关闭按钮
        findViewById(R.id.fl_close).setOnClickListener(new ClickHandler());
        // 初始化 View
        permanentOption = findViewById(R.id.fl_permanent);
        saveButton = findViewById(R.id.save_button);
        permanentOption.setOnClickListener(new ClickHandler());
        permanentNameText = findViewById(R.id.tv_permanent_name);
        permanentPriceText = findViewById(R.id.tv_permanent_price);
        course4Option = findViewById(R.id.fl_course4);
        course4Option.setOnClickListener(new ClickHandler());
        course4NameText = findViewById(R.id.tv_four_name);
        tagText = findViewById(R.id.tag_text);
        tipText = findViewById(R.id.tv_tip);
        course4PriceText = findViewById(R.id.tv_four_price);
        findViewById(R.id.rl_alipay).setOnClickListener(new ClickHandler());
        findViewById(R.id.rl_weichat).setOnClickListener(new ClickHandler());
        selectedPriceText = findViewById(R.id.selected_price_text);
        originalPriceText = findViewById(R.id.original_price_text);
        wxCheck = findViewById(R.id.iv_wx);
        aliCheck = findViewById(R.id.iv_ali);
        MaterialButton btnPay = findViewById(R.id.pay_button);

        // 设置点击监听
        btnPay.setOnClickListener(new ClickHandler());

        // 注册dismiss监听器
        setOnDismissListener(this::onDialogDismiss);
        loadVipCommodities();
    }

    /**
     * Runs on every dismissal, including the give-up button and the result dialog buttons, and
     * releases the receiver registered in onCreate.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        // 在Dialog关闭时取消广播注册
        context.unregisterReceiver(payResultReceiver);
    }

    /**
     * Routes clicks by view ID. The two payment rows select a channel and pay at once, while the
     * pay button uses the stored payType. Each paying branch first sends a user without login info
     * to one-key login and stops. It then drops clicks that ClickThrottle flags as too fast and
     * shows a "do not click repeatedly" toast.
     */
    private class ClickHandler implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if(viewId == R.id.fl_close){
                showDiscountDialog();
            }else if(viewId == R.id.fl_permanent){
                updateSelectedTypeView(0);
            }else if(viewId == R.id.fl_course4){
                updateSelectedTypeView(1);
            }else if(viewId == R.id.rl_alipay){
                // The check mark moves before the login check, so the row stays selected even when
                // login interrupts the payment.
                updatePayTypeView(0);
                if(TokenManager.getTokenInfo().getUser() == null){
                    OneKeyLogin.checkEnvAvailable(context, false, null);
                    OneKeyLogin.startOneKeyAuth(context, 3000, false);
                    return;
                }
                if(ClickThrottle.isFastClick(R.id.rl_alipay)){
                    ToastUtils.showShortToastAsync("请勿重复点击");
                    return;
                }
                startAlipayPay(selectedCommodityId);
            }else if(viewId == R.id.rl_weichat){
                updatePayTypeView(1);
                if(TokenManager.getTokenInfo().getUser() == null){
                    OneKeyLogin.checkEnvAvailable(context, false, null);
                    OneKeyLogin.startOneKeyAuth(context, 3000, false);
                    return;
                }
                if(ClickThrottle.isFastClick(R.id.rl_weichat)){
                    ToastUtils.showShortToastAsync("请勿重复点击");
                    return;
                }
                startWechatPay(selectedCommodityId);
            }else if(viewId == R.id.pay_button){
                if(TokenManager.getTokenInfo().getUser() == null){
                    OneKeyLogin.checkEnvAvailable(context, false, null);
                    OneKeyLogin.startOneKeyAuth(context, 3000, false);
                    return;
                }
                if(ClickThrottle.isFastClick(R.id.pay_button)){
                    ToastUtils.showShortToastAsync("请勿重复点击");
                    return;
                }
                // Because payType is set only by the row taps, the pay button repeats the channel
                // chosen last, or WeChat if no row was tapped.
                if (payType == 0) {
                    startAlipayPay(selectedCommodityId);
                } else {
                    startWechatPay(selectedCommodityId);
                }
            }
        }
    }

    /**
     * 点击享受优惠按钮
     */
    public static void onShareDiscountClick(PromoDialog dialog){
        // Closes only the prompt, so the sheet stays open on the offer. The method is static
        // because it uses nothing of this dialog.
        dialog.dismiss();
    }

    /**
     * 点击残忍放弃按钮
     * @param dialog
     */
    private void onGiveUpClick(PromoDialog dialog) {
        // Closes the prompt and then this sheet, which triggers onDialogDismiss.
        dialog.dismiss();
        this.dismiss();
    }

    /**
     * 显示优惠对话框
     */
    public void showDiscountDialog() {
        // With no context there is nothing to show the prompt on, so the sheet simply closes.
        if (context == null) {
            dismiss();
            return;
        }
        // 随机优惠名额
        // 1.读取本地缓存的剩余名额, 其值大于0则使用,
        // 2.否则生成500~599 之间的随机名额,
        // 3.对该名额随机扣减0~9个名额后存入本地
        // 4.传到余额显示方法 showRemainingQuota
        int cacheQuota = LearnPrefs.getSpareVipCount();
        // Worked trace: a cached 0 becomes a random 500..599, say 540. Subtracting 0..9, say 6,
        // gives 534, which is saved and shown. With a cached 5 and a draw of 8 the result is -3,
        // so it resets to a fresh 500..599. The stored count is therefore always at least 1.
        int remaining1 = (cacheQuota > 0 ? cacheQuota :  new java.util.Random() .nextInt(100)+500);
        int remaining2 = remaining1 - new java.util.Random().nextInt(10);
        if(remaining2 <= 0){
            remaining2 =  new java.util.Random() .nextInt(100)+500;
        }
        // Saved before the prompt opens, so the next close starts from this lower count.
        LearnPrefs.setSpareVipCount(remaining2);
        // The cancel button keeps the sheet and the confirm button closes both dialogs. The count
        // reaches the prompt as text after show returns.
        new PromoDialog(context)
                .build()
                .setDialogTitle("确认放弃限时优惠吗？")
                .setCancelButton("享受优惠", VipDialog2::onShareDiscountClick)
                .setConfirmButton("残忍放弃", this::onGiveUpClick)
                .show()
                .showRemainingQuota(String.valueOf(remaining2));
    }
    /**
     * 显示支付结果弹窗
     *
     * @param type    1=成功, 2=失败
     * @param message 显示的文字
     */
    private void showResultDialog(int type, String message) {
        // Returns early while a result is on screen, so a duplicate broadcast or a second payment
        // result is dropped rather than stacked.
        if (resultDialog != null && resultDialog.isShowing()) {
            return;
        }
        resultDialog = new ActionDialog(context, type, message);
        // Either button closes this sheet. Only a success (type 1) also refreshes the access
        // token; a failure just closes.
        resultDialog.setListener(new ActionDialog.ActionListener() {
            @Override
            public void onCancel() {
                VipDialog2.this.dismiss();
                if(type == 1){
                    TokenManager.refreshAccessToken();
                }
            }
            @Override
            public void onConfirm() {
                VipDialog2.this.dismiss();
                if(type == 1){
                    TokenManager.refreshAccessToken();
                }
            }
        });
        resultDialog.show();
    }


    /**
     * 支付宝
     *
     * @param commodityId 会员商品ID
     */
    private void startAlipayPay(Long commodityId) {
        // Sends the commodity ID and the stored course setting as JSON to create an Alipay order.
        // A code 1000 response carries the order string in data, any other code shows the server's
        // message, and a body that cannot be parsed shows a data-error toast.
        Map<String, Object> map = new HashMap<>(8);
        map.put("commodityId", commodityId);
        map.put("course", LearnPrefs.getCourseSetting());
        String params = JsonUtils.toJson(map);
        HttpUtils.postJson("https://api.driving.example/axjk-app//aliPay/v1/aliPayTrade", params, true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                BaseResponse<String> baseResponse = JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<String>>() {
                }.getType());
                if (baseResponse == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if (baseResponse.getCode() != 1000) {
                    ToastUtils.showShortToastAsync(baseResponse.getMsg());
                    return;
                }
                String payStr = baseResponse.getData();
                // PayTask.payV2 waits for the Alipay flow to finish, so it runs inside a
                // BackgroundTask. The order string is trimmed first, and the result map is handled
                // in onPostExecute.
                TaskExecutor.execute(new BackgroundTask<String, Map<String, String>>(payStr) {
                    @Override
                    public Map<String, String> doInBackground(String orderInfo) {
                        PayTask alipay = new PayTask((Activity) context);
                        return alipay.payV2(orderInfo.trim(), true);
                    }

                    @Override
                    public void onPostExecute(Map<String, String> result) {

                        // Status "9000" shows the success dialog for the chosen plan, and "4000"
                        // only shows the not-installed toast. Any other status shows a failure
                        // dialog with the memo stripped of every "。", so "abc。" becomes "abc"; an
                        // empty memo falls back to the plain failure text.
                        String resultStatus = result.get("resultStatus");
                        String memo = result.get("memo");
                        if ("9000".equals(resultStatus)) {
                            showResultDialog(1, selectedType == 0 ? "恭喜您成功开通全科目永久会员" : "恭喜您成功开通科一科四会员");
                        } else if ("4000".equals(resultStatus)) {
                            ToastUtils.showErrorToast("支付失败\n未安装支付宝");
                        } else {
                            if (!StringUtil.isEmpty(memo)) {
                                String msg = memo.replace("。", "");
                                showResultDialog(2, msg);
                            } else {
                                showResultDialog(2, "支付失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

    /**
     * 微信支付结果接收器
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // errCode defaults to -1 when the extra is missing, which lands in the failure branch.
            // 0 shows success and -2 shows a cancel dialog; any other code shows nothing. The
            // success text uses selectedType as it is when the broadcast arrives.
            if ("wxPayResult".equals(intent.getAction())) {
                int errCode = intent.getIntExtra("errCode", -1);
                Log.i(TAG, "接收到了WXPayEntryActivity广播传来的errCode：" + errCode);
                if (errCode == 0) {
                    showResultDialog(1, selectedType == 0 ? "恭喜您成功开通全科目永久会员" : "恭喜您成功开通科一科四会员");
                } else if (errCode == -1) {
                    showResultDialog(2, "微信支付失败");
                } else if (errCode == -2) {
                    showResultDialog(2," 支付取消");
                }
            }
        }
    };

    /**
     * 微信支付
     *
     * @param commodityId 会员商品ID
     */
    private void startWechatPay(Long commodityId) {
        // Builds the same request as the Alipay order, but data is a WxPayReqVO passed to
        // WeChatHelper.pay. The outcome arrives later through payResultReceiver, not in this
        // callback.
        Map<String, Object> map = new HashMap<>(8);
        map.put("commodityId", commodityId);
        map.put("course", LearnPrefs.getCourseSetting());
        String params = JsonUtils.toJson(map);
        //下预支付单
        HttpUtils.postJson("https://api.driving.example/axjk-app//wx/v1/wxPayTrade", params, true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                BaseResponse<WxPayReqVO> baseResponse = JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<WxPayReqVO>>() {
                }.getType());
                if (baseResponse == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if (baseResponse.getCode() != 1000) {
                    ToastUtils.showShortToastAsync(baseResponse.getMsg());
                    return;
                }
                WxPayReqVO data = baseResponse.getData();
                WeChatHelper.pay(data);
            }
        });
    }


    private String formatPrice(BigDecimal price) {
        // "#.##" keeps at most two decimals and drops trailing zeros: 2.00 gives "2", 19.90 gives
        // "19.9" and 19.456 gives "19.46".
        DecimalFormat df = new DecimalFormat("#.##");
        df.setDecimalSeparatorAlwaysShown(false); // 不显示2.00
        return df.format(price);
    }

    // 根据商品数据更新价格显示
    @SuppressLint("SetTextI18n")
    private void updatePriceViews() {
        // A user counts as VIP when logged in with a non-empty vipEndTime. Such users see the
        // permanent plan at its upgrade price; everyone else sees its real price.
        TokenVO.User  user = TokenManager.getTokenInfo().getUser();
        boolean isVip = false;
        if(user != null) {
            isVip = !StringUtil.isEmpty(user.getVipEndTime());
        }
        if(isVip){
            BigDecimal upgradePrice = permanentCommodity.getUpgradePrice();
            permanentPriceText.setText("¥" + formatPrice(upgradePrice));
            // The savings are the source price minus the price shown. For example, a source price
            // of 198 and an upgrade price of 68 give "现在买省130元".
            BigDecimal discount = permanentCommodity.getSourcePrice().subtract(upgradePrice);
            saveButton.setText("现在买省" + formatPrice(discount)+"元");
        }else{
            permanentPriceText.setText("¥" + formatPrice(permanentCommodity.getRealPrice()));
            BigDecimal discount = permanentCommodity.getSourcePrice().subtract(permanentCommodity.getRealPrice());
            saveButton.setText("现在买省" + formatPrice(discount)+"元");
        }
        permanentNameText.setText(permanentCommodity.getName());
        course4PriceText.setText("¥" + formatPrice(course4Commodity.getRealPrice()));
        course4NameText.setText(course4Commodity.getName());
        // Course settings 2 and 3 show the 科二科三 tag and hide the tip. Any other setting shows the
        // 科一科四 tag and the 30-day tip.
        if(LearnPrefs.getCourseSetting() == 2 ||  LearnPrefs.getCourseSetting() == 3) {
            tagText.setText("科二科三视频");
            tipText.setVisibility(View.GONE);
        }else{
            tagText.setText("科一科四技巧");
            tipText.setText("使用30天");
            tipText.setVisibility(View.VISIBLE);
        }

        // Fills the summary and selectedCommodityId from the current selectedType. That value is 0
        // on first load, so the permanent plan starts selected.
        if (selectedType == 0) {
            if (isVip) {
                BigDecimal upgradePrice = permanentCommodity.getUpgradePrice();
                selectedPriceText.setText(formatPrice(upgradePrice));
            } else {
                selectedPriceText.setText(formatPrice(permanentCommodity.getRealPrice()));
            }
            originalPriceText.setText("原价" + formatPrice(permanentCommodity.getSourcePrice()));
            selectedCommodityId = permanentCommodity.getId();
        } else {
            selectedPriceText.setText(formatPrice(course4Commodity.getRealPrice()));
            originalPriceText.setText("原价" + formatPrice(course4Commodity.getSourcePrice()));
            selectedCommodityId = course4Commodity.getId();
        }
        // 原价加中划线
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 更新支付方式UI
     * @param payType 0=支付宝，1=微信
     */
    private void updatePayTypeView(int payType) {
        // Only records payType and swaps the two check marks; no payment starts here.
        this.payType = payType;
        if (payType == 0) {
            wxCheck.setVisibility(View.GONE);
            aliCheck.setVisibility(View.VISIBLE);
        } else {
            wxCheck.setVisibility(View.VISIBLE);
            aliCheck.setVisibility(View.GONE);
        }
    }

    /**
     * 更新选中项的UI
     * @param type 选中的类型（0=永久会员, 1=科四会员）
     */
    private void updateSelectedTypeView(int type) {
        // The price and ID logic for each branch mirrors updatePriceViews. The two must change
        // together, or the shown price and the ID sent will disagree.
        // Until the commodity list has arrived there is nothing to select.
        if (permanentCommodity == null || course4Commodity == null) {
            return;
        }
        // selectedType is set after the guard, so taps made before the list loads change neither
        // the highlight nor the stored type.
        selectedType = type;
        if (type == 0) {
            permanentOption.setBackgroundResource(R.drawable.bg_dialog_vip_selected);
            course4Option.setBackgroundResource(R.drawable.bg_dialog_vip_unselected);
            TokenVO.User  user = TokenManager.getTokenInfo().getUser();
            boolean isVip = false;
            if(user != null) {
                isVip = !StringUtil.isEmpty(user.getVipEndTime());
            }
            if (isVip) {
                BigDecimal upgradePrice = permanentCommodity.getUpgradePrice();
                selectedPriceText.setText(formatPrice(upgradePrice));
            } else {
                selectedPriceText.setText(formatPrice(permanentCommodity.getRealPrice()));
            }
            originalPriceText.setText("原价" + formatPrice(permanentCommodity.getSourcePrice()));
            selectedCommodityId = permanentCommodity.getId();
        } else {
            permanentOption.setBackgroundResource(R.drawable.bg_dialog_vip_unselected);
            course4Option.setBackgroundResource(R.drawable.bg_dialog_vip_selected);
            selectedPriceText.setText(formatPrice(course4Commodity.getRealPrice()));
            originalPriceText.setText("原价" + formatPrice(course4Commodity.getSourcePrice()));
            selectedCommodityId = course4Commodity.getId();
        }
    }


    /**
     * 获取VIP商品列表数据
     */
    private void loadVipCommodities() {
        // The course setting goes in the query, so the server returns plans for that course. A
        // code 1000 response fills both plan fields and then calls updatePriceViews.
        String url = "https://api.driving.example/axjk-app/vipCommodity/v1/queryVipCommodityList?course=" + LearnPrefs.getCourseSetting();
        HttpUtils.get(url, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                 BaseResponse<List<VipCommodityVO>> baseResponse = JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<List<VipCommodityVO>>>() {
                }.getType());
                if (baseResponse == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if (baseResponse.getCode() != 1000) {
                    ToastUtils.showShortToastAsync(baseResponse.getMsg());
                    return;
                }

                List<VipCommodityVO> commodities = baseResponse.getData();
                // For courses 2 and 3, a plan is permanent when its course string is exactly
                // "1,2,3,4"; for other courses, type 0 marks it permanent. Every other plan
                // becomes course4Commodity. A later match overwrites an earlier one, so the last
                // plan of each kind wins.
                for (VipCommodityVO commodity : commodities) {
                    if(LearnPrefs.getCourseSetting() == 2||  LearnPrefs.getCourseSetting() == 3){
                        if("1,2,3,4".equals (commodity.getCourse())){
                            permanentCommodity = commodity;
                        }else{
                            course4Commodity = commodity;
                        }
                    }else{
                        if (commodity.getType() == 0) {
                            permanentCommodity = commodity;
                        } else {
                            course4Commodity = commodity;
                        }
                    }
                }
                updatePriceViews();
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed request leaves both plan fields null, and the guard in
                // updateSelectedTypeView then ignores option taps.
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

}
