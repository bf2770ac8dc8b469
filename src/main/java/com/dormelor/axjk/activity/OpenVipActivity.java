/*
 * Sells VIP plans: it loads the commodity list, keeps the item with type 0 as the permanent plan
 * and any other item as the upgrade plan, and fills the price views. The user picks a plan and a
 * pay method. If nobody is logged in, paying starts one-key login; otherwise a throttled request
 * asks the server for a WeChat or Alipay order. The WeChat result arrives through the
 * "wxPayResult" broadcast, registered in onCreate and unregistered in onDestroy. The Alipay result
 * comes from PayTask run in the background. Both paths end in showPayResult. Back and close open a
 * discount-retention dialog unless the user is already a VIP.
 */
package com.dormelor.axjk.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.TokenVO;
import com.dormelor.axjk.model.vo.VipCommodityVO;
import com.dormelor.axjk.model.vo.WxPayReqVO;
import com.google.android.material.button.MaterialButton;

import app.base.BaseActivity;

import app.util.ClickThrottle;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.OneKeyLogin;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;
import app.util.WeChatHelper;

import app.dialog.ActionDialog;
import app.dialog.PromoDialog;

import app.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.reflect.TypeToken;

import app.util.TaskExecutor;
import app.util.BackgroundTask;


public class OpenVipActivity extends BaseActivity {

    /**
     * Set by loadVipCommodities; if several items have the same type, the last one in the list
     * wins. updatePriceViews reads both commodity fields.
     */
    public VipCommodityVO permanentCommodity;

    public VipCommodityVO upgradeCommodity;

    public static final String logTag = "OpenVipActivity";

    public LinearLayout planContainer;
    public LinearLayout permanentPlanView;
    public LinearLayout upgradePlanView;
    public TextView permanentNameText;
    public TextView upgradeNameText;
    public TextView totalPriceText;
    public MaterialButton savingsButton;
    public ViewFlipper vipTipFlipper;
    public TextView currentPriceText;
    public TextView originalPriceText;
    public ImageView wxCheckIcon;
    public ImageView alipayCheckIcon;
    public MaterialButton confirmButton;
    /**
     * Plan 0 is the permanent commodity; any other value is the upgrade. Pay method 0 is WeChat
     * and any other value Alipay, both for the check icons in updatePayMethodIcons and for
     * confirm_button.
     */
    public int selectedPlan = 0;
    /**
     * Starts at 1, so confirm_button pays with Alipay until a pay row is tapped.
     */
    public int payMethod = 1;
    /**
     * Null until updatePriceViews or updatePlanSelection runs for a loaded commodity; it is sent
     * as commodityId in the pay requests.
     */
    public Long selectedCommodityId;
    public TextView upgradePriceText;
    /**
     * Kept so showPayResult can skip opening a second dialog while one is already showing.
     */
    public ActionDialog payResultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // 设置深色状态栏图标
        StatusBarUtils.setStatusBarLightModeFull(this,true);
        bindViews();
        setupTipFlipper();
        loadVipCommodities();

        IntentFilter filter = new IntentFilter();
        filter.addAction("wxPayResult");
        // The receiver is registered as not exported, so only broadcasts sent from inside the app
        // reach it.
        this.registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves the screen only through the dialog or through the
        // direct finish in showExitDiscountDialog.
        showExitDiscountDialog();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }
    public final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("wxPayResult".equals(intent.getAction())){
                // -1 is also the default when the extra is missing, so a missing code is treated
                // as a failure. 0 means success, -1 failure and -2 cancel; any other code shows
                // nothing.
                int i = intent.getIntExtra("errCode", -1);
                Log.i(getLogTag(),"接收到了WXPayEntryActivity广播传来的errCode："+i);
                if(i==0){
                    // The success text follows selectedPlan at the moment the broadcast arrives.
                    showResultDialog(OpenVipActivity.this, 1, getSelectedPlan(OpenVipActivity.this) == 0 ? "恭喜您成功开通全科目永久会员" : "恭喜您成功开通科一科四会员");
                }else if(i==-1){
                    showResultDialog(OpenVipActivity.this, 2,"微信支付失败");
                }else if(i==-2){
                    showResultDialog(OpenVipActivity.this, 2," 支付取消");
                }
            }
        }
    };
    public final void bindViews() {
        planContainer = findViewById(R.id.plan_container);
        //头部布局
        RelativeLayout headerRoot = findViewById(R.id.header_root);
        // The header's top margin is set to the status bar height so the header sits below the
        // status bar. The header's parent is taken to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerRoot.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(this);
        headerRoot.setLayoutParams(params);
        TextView closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new ButtonClickListener());
        permanentPlanView = findViewById(R.id.permanent_plan_view);
        savingsButton = findViewById(R.id.savings_button);
        permanentPlanView.setOnClickListener(new ButtonClickListener());
        permanentNameText = findViewById(R.id.permanent_name_text);
        totalPriceText = findViewById(R.id.total_price_text);
        upgradePlanView = findViewById(R.id.upgrade_plan_view);
        upgradePlanView.setOnClickListener(new ButtonClickListener());
        upgradeNameText = findViewById(R.id.upgrade_name_text);
        upgradePriceText = findViewById(R.id.upgrade_price_text);
        vipTipFlipper = findViewById(R.id.vip_tip_flipper);
        RelativeLayout wxLayout = findViewById(R.id.wx_pay_layout);
        wxLayout.setOnClickListener(new ButtonClickListener());
        RelativeLayout alipayLayout = findViewById(R.id.alipay_layout);
        alipayLayout.setOnClickListener(new ButtonClickListener());
        currentPriceText = findViewById(R.id.current_price_text);
        originalPriceText = findViewById(R.id.original_price_text);
        wxCheckIcon = findViewById(R.id.wx_check_icon);
        alipayCheckIcon = findViewById(R.id.alipay_check_icon);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Stops flipping and clears the views before rebuilding, so repeated calls do not pile up
     * entries. Each name from the string array gets the fixed suffix text.
     */
    public final void setupTipFlipper() {
        if (vipTipFlipper.isFlipping()) vipTipFlipper.stopFlipping();
        vipTipFlipper.removeAllViews();
        String[] vipTips = getResources().getStringArray(R.array.vip_tips);
        for (String name : vipTips) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_vip_tip, null);
            TextView tipText = view.findViewById(R.id.tip_text);
            tipText.setTextColor(ContextCompat.getColor(this, R.color.color_005AEE));
            tipText.setText(name + " 开通了永久会员");
            // getDimension already returns pixels, so the pixel unit keeps the size from being
            // scaled a second time.
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_11));
            vipTipFlipper.addView(view);
        }
        vipTipFlipper.startFlipping();
    }

    @SuppressLint("SetTextI18n")
    public final void updatePriceViews() {
        TokenVO.User user = TokenManager.getTokenInfo().getUser();
        if (user != null && !StringUtil.isEmpty(user.getVipEndTime())) {
            BigDecimal upgradePrice = permanentCommodity.getUpgradePrice();
            totalPriceText.setText("¥"+formatPrice(upgradePrice));
            BigDecimal subtract = permanentCommodity.getSourcePrice().subtract(upgradePrice);
            savingsButton.setText("现在买省"+formatPrice(subtract)+"元");
        }else {
            totalPriceText.setText("¥"+formatPrice(permanentCommodity.getRealPrice()));
            BigDecimal subtract = permanentCommodity.getSourcePrice().subtract(permanentCommodity.getRealPrice());
            savingsButton.setText("现在买省"+formatPrice(subtract)+"元");
        }
        permanentNameText.setText(permanentCommodity.getName());
        upgradePriceText.setText("¥"+formatPrice(upgradeCommodity.getRealPrice()));
        upgradeNameText.setText(upgradeCommodity.getName());
        if(selectedPlan == 0){
            if (user != null && !StringUtil.isEmpty(user.getVipEndTime())) {
                BigDecimal upgradePrice = permanentCommodity.getUpgradePrice();
                currentPriceText.setText(formatPrice(upgradePrice));
            }else {
                // Here the BigDecimal's own string form is used, so a value such as 99.00 keeps
                // its zeros; updatePlanSelection formats the same value through formatPrice.
                currentPriceText.setText(permanentCommodity.getRealPrice()+"");
            }
            originalPriceText.setText("原价"+formatPrice(permanentCommodity.getSourcePrice()));
            // Also sets selectedCommodityId for the plan chosen before the data arrived.
            selectedCommodityId = permanentCommodity.getId();
        }else{
            currentPriceText.setText(upgradeCommodity.getRealPrice()+"");
            originalPriceText.setText("原价"+formatPrice(upgradeCommodity.getSourcePrice()));
            selectedCommodityId = upgradeCommodity.getId();
        }
        // setFlags replaces the paint flags with the strike-through flag alone.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    // 辅助方法：格式化价格
    public final String formatPrice(BigDecimal price) {
        // The pattern keeps at most two decimals and drops trailing zeros: 99.00 becomes "99",
        // 99.50 becomes "99.5", and 99.456 becomes "99.46".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setDecimalSeparatorAlwaysShown(false); // 关闭强制显示小数点
        return decimalFormat.format(price);
    }

    /**
     * selectedPlan is stored before the null check, so a choice made before loading finishes is
     * later used by updatePriceViews.
     */
    public final void updatePlanSelection(int planType) {
        selectedPlan = planType;
        if(upgradeCommodity == null){
            return;
        }
        if(planType==0){
            permanentPlanView.setBackgroundResource(R.drawable.selected_bg);
            upgradePlanView.setBackgroundResource(R.drawable.vip_bg);
            // Uses the same member-pricing rule as updatePriceViews.
            TokenVO.User user = TokenManager.getTokenInfo().getUser();
            if (user != null && !StringUtil.isEmpty(user.getVipEndTime())) {
                BigDecimal upgradePrice = permanentCommodity.getUpgradePrice();
                currentPriceText.setText(formatPrice(upgradePrice));
            }else {
                currentPriceText.setText(formatPrice(permanentCommodity.getRealPrice()));
            }
            originalPriceText.setText("原价"+formatPrice(permanentCommodity.getSourcePrice()));
            selectedCommodityId = permanentCommodity.getId();
            planContainer.setBackgroundResource(R.drawable.permanent_option_selected);
        }else{
            permanentPlanView.setBackgroundResource(R.drawable.vip_bg);
            upgradePlanView.setBackgroundResource(R.drawable.selected_bg);
            currentPriceText.setText(formatPrice(upgradeCommodity.getRealPrice()));
            originalPriceText.setText("原价"+formatPrice(upgradeCommodity.getSourcePrice()));
            selectedCommodityId = upgradeCommodity.getId();
            planContainer.setBackgroundResource(R.drawable.upgrade_option_selected);
        }
    }

    /**
     * Type 0 shows the WeChat check icon; any other value shows the Alipay one. The value is kept
     * in payMethod for confirm_button.
     */
    public final void updatePayMethodIcons(int type) {
        payMethod = type;
        if (type == 0) {
            wxCheckIcon.setVisibility(View.VISIBLE);
            alipayCheckIcon.setVisibility(View.GONE);
        } else {
            wxCheckIcon.setVisibility(View.GONE);
            alipayCheckIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener class serves every clickable view and dispatches on the view id.
     */
    public class ButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.close_button){
                showExitDiscountDialog();
            }else if(id == R.id.permanent_plan_view){
                updatePlanSelection(0);
            }else if(id == R.id.upgrade_plan_view){
                updatePlanSelection(1);
            }else if(id == R.id.wx_pay_layout){
                updatePayMethodIcons(0);
                // Without a logged-in user, one-key login is started instead of paying. The row is
                // still marked as selected, and payment needs a new tap.
                if(TokenManager.getTokenInfo().getUser()==null){
                    OneKeyLogin.checkEnvAvailable(OpenVipActivity.this,false,null);
                    OneKeyLogin.startOneKeyAuth(OpenVipActivity.this,3000,false);
                } else{
                    //防止重复点击
                    if (ClickThrottle.isFastClick(R.id.wx_pay_layout)) {
                        ToastUtils.showShortToastAsync("请勿重复点击");
                        return;
                    }
                    // Tapping a pay row both selects that method and starts paying with it right
                    // away.
                    startWxPay(OpenVipActivity.this, getSelectedCommodityId(OpenVipActivity.this));
                }
            }else if(id == R.id.alipay_layout){
                updatePayMethodIcons(1);
                if(TokenManager.getTokenInfo().getUser()==null){
                    OneKeyLogin.checkEnvAvailable(OpenVipActivity.this,false,null);
                    OneKeyLogin.startOneKeyAuth(OpenVipActivity.this,3000,false);
                }else{
                    //防止重复点击
                    if (ClickThrottle.isFastClick(R.id.alipay_layout)) {
                        ToastUtils.showShortToastAsync("请勿重复点击");
                        return;
                    }
                    startAliPay(OpenVipActivity.this, getSelectedCommodityId(OpenVipActivity.this));
                }
            }else if(id == R.id.confirm_button){
                if(TokenManager.getTokenInfo().getUser()==null){
                    OneKeyLogin.checkEnvAvailable(OpenVipActivity.this,false,null);
                    OneKeyLogin.startOneKeyAuth(OpenVipActivity.this,3000,false);
                }else{
                    //防止重复点击
                    if (ClickThrottle.isFastClick(R.id.confirm_button)) {
                        ToastUtils.showShortToastAsync("请勿重复点击");
                        return;
                    }
                    // Confirm pays with whichever method was selected last.
                    if(getPayMethod(OpenVipActivity.this)==0){
                        startWxPay(OpenVipActivity.this, getSelectedCommodityId(OpenVipActivity.this));
                    }else{
                        startAliPay(OpenVipActivity.this, getSelectedCommodityId(OpenVipActivity.this));
                    }
                }
            }
        }
    }

    public final void loadVipCommodities(){
        // The course setting from LearnPrefs is sent as a query parameter.
        HttpUtils.get("https://dev.api.example/axjk-app/vipCommodity/v1/queryVipCommodityList?course="+LearnPrefs.getCourseSetting(), new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                BaseResponse<List<VipCommodityVO>> response = JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<List<VipCommodityVO>>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // 1000 is the success code checked for all three requests in this activity.
                if (response.getCode() == 1000) {
                    for(VipCommodityVO vo : response.getData()){
                        if(vo.getType() == 0){
                            permanentCommodity = vo;
                        }else{
                            upgradeCommodity = vo;
                        }
                    }
                    // Prices are drawn only after a successful load.
                    updatePriceViews();
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

    /**
     * Keeps a stored remaining-quota count. If it is at or below 0, it is seeded with 500 to 599.
     * Each call then subtracts 0 to 9 and reseeds if the result reaches 0 or less. Example: a
     * stored 505 with a random 7 gives 498, which is saved and shown. The count is saved even when
     * a VIP user causes the activity to close at once.
     */
    public void showExitDiscountDialog() {
        int spareVipCount = LearnPrefs.getSpareVipCount();
        if(spareVipCount<=0){
            spareVipCount = new Random().nextInt(100)+500;
        }
        spareVipCount = spareVipCount - new Random().nextInt(10);
        if(spareVipCount <= 0){
            spareVipCount = new Random().nextInt(100)+500;
        }
        LearnPrefs.setSpareVipCount(spareVipCount);
        if(LearnPrefs.isForeverVip() || LearnPrefs.isVipValid()){
            finish();
            return;
        }
        PromoDialog discountDialog = new PromoDialog(OpenVipActivity.this);
        // The cancel button only dismisses the dialog and stays on the screen; the confirm button
        // dismisses it and finishes the activity.
        discountDialog.build().setDialogTitle("确认放弃限时优惠吗？").setCancelButton("享受优惠",OpenVipActivity::acceptDiscount).setConfirmButton("残忍放弃",this::closeDiscountDialog).show().showRemainingQuota(String.valueOf(spareVipCount));
    }

    private void closeDiscountDialog(PromoDialog discountDialog){
        discountDialog.dismiss();
        finish();
    }

    public static void acceptDiscount(PromoDialog discountDialog){
        discountDialog.dismiss();
    }

    /**
     * Callers pass 1 for success and 2 for failure. Either dialog button finishes the activity,
     * and on success it also calls TokenManager.refreshAccessToken.
     */
    public final void showPayResult(int resultType,String msg){
        if(payResultDialog!=null && payResultDialog.isShowing()){
            return;
        }
        payResultDialog = new ActionDialog(OpenVipActivity.this,resultType,msg);
        payResultDialog.setListener(new ActionDialog.ActionListener() {
            @Override
            public void onCancel() {
                finish();
                if(resultType == 1){
                    TokenManager.refreshAccessToken();
                }
            }
            @Override
            public void onConfirm() {
                finish();
                if(resultType == 1){
                    TokenManager.refreshAccessToken();
                }
            }
        });
        payResultDialog.show();
    }

    public final void startWxPay(Long commodityId){
        // The JSON body carries the chosen commodity id and the current course setting.
        Map<Object, Object> paramData = new HashMap<>(8);
        paramData.put("commodityId",commodityId);
        paramData.put("course", LearnPrefs.getCourseSetting());
        HttpUtils.postJson("https://dev.api.example/axjk-app//wx/v1/wxPayTrade", JsonUtils.toJson(paramData), true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                BaseResponse<WxPayReqVO> response = JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<WxPayReqVO>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if (response.getCode() == 1000) {
                    // The returned request goes to WeChatHelper; the outcome comes back later
                    // through payResultReceiver.
                    WeChatHelper.pay(response.getData());
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

    public final void startAliPay(Long commodityId){
        Map<Object, Object> paramData = new HashMap<>(8);
        paramData.put("commodityId",commodityId);
        paramData.put("course", LearnPrefs.getCourseSetting());
        HttpUtils.postJson("https://dev.api.example/axjk-app//aliPay/v1/aliPayTrade", JsonUtils.toJson(paramData), true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String result) {
                BaseResponse<String> response = JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<String>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if (response.getCode() == 1000) {
                    // The data is the order string passed to the Alipay SDK.
                    String orderStr = response.getData();
                    TaskExecutor.execute(new BackgroundTask<String, Map<String,String>>(orderStr) {
                        @Override
                        public Map<String,String> doInBackground(String orderStr) {
                            // payV2 blocks until the payment flow ends, so it runs in the
                            // background task; true asks the SDK to show its loading view.
                            PayTask alipay = new PayTask(OpenVipActivity.this);
                            return alipay.payV2(orderStr.trim(),true);
                        }
                        @Override
                        public void onPostExecute(Map<String,String> resultMap) {
                            String resultStatus = resultMap.get("resultStatus");
                            String memo = resultMap.get("memo");
                            // "9000" opens the success dialog and "4000" shows an error toast. Any
                            // other status opens a failure dialog with the memo, with "。" removed,
                            // or with a default text when the memo is empty.
                            if ("9000".equals(resultStatus)) {
                                showResultDialog(OpenVipActivity.this, 1, getSelectedPlan(OpenVipActivity.this) == 0 ? "恭喜您成功开通全科目永久会员" : "恭喜您成功开通科一科四会员");
                            }else if ("4000".equals(resultStatus)) {
                                ToastUtils.showErrorToast("支付失败\n未安装支付宝");
                            }else{
                                if(StringUtil.isEmpty(memo)){
                                    showResultDialog(OpenVipActivity.this, 2, "支付失败");
                                }else{
                                    showResultDialog(OpenVipActivity.this, 2, memo.replace("。",""));
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }
        });
    }

    /**
     * These static helpers forward to instance members for callers that hold the activity.
     */
    public static String getLogTag(){
        return logTag;
    }
    public static Long getSelectedCommodityId(OpenVipActivity activity){
        return activity.selectedCommodityId;
    }
    public static int getPayMethod(OpenVipActivity activity){
        return activity.payMethod;
    }
    public static int getSelectedPlan(OpenVipActivity activity){
        return activity.selectedPlan;
    }
    public static void showResultDialog(OpenVipActivity activity,int resultType,String msg){
        activity.showPayResult(resultType,msg);
    }
    public static void startAliPay(OpenVipActivity activity,Long commodityId){
        activity.startAliPay(commodityId);
    }
    public static void startWxPay(OpenVipActivity activity,Long commodityId){
        activity.startWxPay(commodityId);
    }
    public static void selectPayMethod(OpenVipActivity activity,int payMethod){
        activity.updatePayMethodIcons(payMethod);
    }
    public static void selectPlan(OpenVipActivity activity,int selectedPlan){
        activity.updatePlanSelection(selectedPlan);
    }
    public static void refreshPriceViews(OpenVipActivity activity){
        activity.updatePriceViews();
    }
    public static VipCommodityVO setUpgradeCommodity(OpenVipActivity activity,VipCommodityVO upgradeCommodity){
        activity.upgradeCommodity = upgradeCommodity;
        return activity.upgradeCommodity;
    }
    public static VipCommodityVO setPermanentCommodity(OpenVipActivity activity,VipCommodityVO permanentCommodity){
        activity.permanentCommodity = permanentCommodity;
        return activity.permanentCommodity;
    }
}
