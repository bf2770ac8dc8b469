/*
 * Shows the signed-in user's avatar, nickname and commission figures, and lets them withdraw the
 * balance or first bind a WeChat account. loadIncome fetches the income record into the commission
 * field, and refreshIncome writes it into three text views. It runs on first view creation, on
 * each later resume and whenever the fragment is shown again after being hidden. A broadcast
 * receiver, registered in onAttach and unregistered in onDestroy, receives the auth code that
 * requestBindWechat sends to the server; that method then reloads the user from TokenManager and
 * repaints the header. The user field is shared by the withdraw button and the bind flow, so a
 * successful bind changes what the next withdraw click sees.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.axjk.R;
import com.dormelor.axjk.activity.IncomeDetailActivity;
import com.dormelor.axjk.activity.PutCashActivity;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.CommissionVO;
import com.dormelor.axjk.model.vo.TokenVO;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.dialog.MessageDialog;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.request.RequestOptions;
import app.util.StringUtil;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;
import app.util.WeChatHelper;

public class IncomeFragment extends Fragment {
    public FragmentActivity activity;
    /**
     * onCreateView sets this false, so the onResume that follows the first creation skips a second
     * load. onResume then sets it true, so every later resume reloads.
     */
    public boolean firstLoad = true;

    public ShapeableImageView avatarView;
    public TextView nicknameView, thisMonthView, totalView, balanceView;
    public MaterialButton withdrawButton;

    /**
     * Read from TokenManager in initViews and replaced after a successful bind. The withdraw click
     * reads this field, not a copy taken earlier.
     */
    public TokenVO.User user;
    /**
     * Latest income record from the server, null until the first successful load. Withdraw will
     * not open the cash screen while it is null.
     */
    public CommissionVO commission;

    public IncomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;

        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bindWxAction");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver. The receiver
        // stays registered on the activity until onDestroy removes it.
        activity.registerReceiver(wxLoginBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container, false);
        initViews(view);
        loadIncome();
        firstLoad = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            loadIncome();
        }
        firstLoad = true;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏状态改变时调用(hide，show一个fragment时)
        if (!hidden) {
            // Reloads each time the fragment becomes visible again through show() after hide().
            loadIncome();
        }
    }

    public final void initViews(View view) {
        //导航栏
        Toolbar toolbar = view.findViewById(R.id.income_toolbar);
        StatusBarUtils.addStatusBarMargin(activity, toolbar);

        //联系客服
        TextView customerService = view.findViewById(R.id.income_customerService);
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatHelper.openCustomerService(activity);
            }
        });

        //没登录
        user = TokenManager.getTokenInfo().getUser();
        // With no user the method stops here, so the avatar, nickname and income views and the
        // withdraw button are never looked up or wired. loadIncome checks the same condition and
        // returns, so refreshIncome is not reached from there.
        if (user == null) {
            ToastUtils.showErrorToast("用户数据异常请重新登录");
            return;
        }

        avatarView = view.findViewById(R.id.income_avatarView);
        String headImgUrl = user.getHeadImgUrl();
        // Glide shows the placeholder while the url loads. Glide.with(this) ties the request to
        // this fragment's lifecycle.
        Glide.with(this)
                .load(headImgUrl)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.avatar_placeholder))
                .into(avatarView);

        nicknameView = view.findViewById(R.id.income_nicknameView);
        nicknameView.setText(user.getNickname());

        thisMonthView = view.findViewById(R.id.income_thisMonth);
        totalView = view.findViewById(R.id.income_total);
        balanceView = view.findViewById(R.id.income_balance);

        //收益明细
        TextView incomeDetail = view.findViewById(R.id.income_detail);
        incomeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent incomeDetailIntent = new Intent(activity, IncomeDetailActivity.class);
                startActivity(incomeDetailIntent);
            }
        });

        withdrawButton = view.findViewById(R.id.income_withdraw);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An account without a WeChat openid gets a dialog offering to bind first instead
                // of the cash screen.
                if (StringUtil.isEmpty(user.getWxAppOpenid())) {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.setTitleText("提示");
                    dialog.setMessage("绑定后可提现至微信钱包");
                    dialog.setPositiveButton("去绑定", new MessageDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick() {
                            // Binding completes later in requestBindWechat, which runs when the
                            // receiver gets a bindWxAction broadcast carrying a wxAuthCode extra.
                            WeChatHelper.loginWithWeChat();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new MessageDialog.NegativeListener() {
                        @Override
                        public void onNegativeClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if(commission != null) {
                    BigDecimal balance = commission.getBalance();
                    // The balance comes from the last loaded income record, so it is only as fresh
                    // as that load.
                    PutCashActivity.start(activity, balance);
                } else {
                    ToastUtils.showShortToastAsync("收入数据异常");
                }
            }
        });
    }

    /**
     * 请求收入信息
     */
    public final void loadIncome() {
        // No user means no request, and the figures keep whatever they last showed.
        if (TokenManager.getTokenInfo().getUser() == null) {
            return;
        }

        //请求收入信息
        HttpUtils.postJson("https://dev.example/axjk-app/commission/v1/queryCoachIncome",null, true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }

            @Override
            public void onSuccess(String body) {
                Type innerType = new TypeToken<BaseResponse<CommissionVO>>() {}.getType();
                BaseResponse<CommissionVO> response =  JsonUtils.fromJsonType(body, innerType);
                if (response == null) {
                    ToastUtils.showShortToastAsync("操作异常");
                    return;
                }
                // Only code 1000 stores the record and repaints. Other codes keep the old record
                // and figures and show the server message as a warning.
                if (response.getCode() == 1000) {
                    commission = response.getData();
                    refreshIncome();
                } else {
                    ToastUtils.showWarningToast(response.getMsg());
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void refreshIncome() {
        // Covers a success response that carried no data. String concatenation turns each amount
        // into text as it stands, with no formatting, and a null amount shows as "null".
        if(commission != null) {
            thisMonthView.setText(commission.getThisMonthCommissionMoney() + "");
            totalView.setText(commission.getTotalCommissionMoney() + "");
            balanceView.setText(commission.getBalance() + "");
        }
    }

    /**
     * Reacts only to the bindWxAction action registered in onAttach. The auth code extra is passed
     * on as is, even when absent.
     */
    public final BroadcastReceiver wxLoginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("bindWxAction".equals(intent.getAction())) {
                String wxAuthCode = intent.getStringExtra("wxAuthCode");
                Log.i(TAG, "接收到了WXEntryActivity广播传来的wxAuthCode");
                requestBindWechat(wxAuthCode);
            }
        }
    };

    /**
     * 请求绑定微信号到app账号
     */
    public final void requestBindWechat(String wxAuthCode) {
        if (TokenManager.getTokenInfo().getUser() == null) {
            ToastUtils.showErrorToast("用户数据异常，请重新登录");
            return;
        }
        // The request body is a one-field JSON object holding the auth code.
        Map<String, String> params = new HashMap<>(4);
        params.put("wxAuthCode", wxAuthCode);

        HttpUtils.postJson("https://dev.example/axjk-app/user/v1/bindWx", JsonUtils.toJson(params), true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShortToastAsync(errorMsg);
            }

            @Override
            public void onSuccess(String body) {
                Type innerType = new TypeToken<BaseResponse<String>>() {
                }.getType();
                BaseResponse<String> response = JsonUtils.fromJsonType(body, innerType);
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // On success the response data is a new access token. It is saved first and the
                // user is then read back from TokenManager, so the header reflects the bound
                // account.
                if (response.getCode() == 1000) {
                    //刷新用户数据
                    TokenManager.saveAccessToken(response.getData());
                    user = TokenManager.getTokenInfo().getUser();
                    // If the refreshed user still has no openid, the method returns quietly, with
                    // no success toast and no header change.
                    if (user == null || StringUtil.isEmpty(user.getWxAppOpenid())) {
                        return;
                    }
                    String headImgUrl = user.getHeadImgUrl();
                    // An empty url loads the placeholder resource itself instead of a remote
                    // image.
                    if (StringUtil.isEmpty(headImgUrl)) {
                        Glide.with(activity).load(R.mipmap.avatar_placeholder).into(avatarView);
                    } else {
                        Glide.with(activity)
                                .load(headImgUrl)
                                .apply(new RequestOptions().
                                        placeholder(R.mipmap.avatar_placeholder)).into(avatarView);
                    }
                    nicknameView.setText(user.getNickname());
                    ToastUtils.showSuccessToast("绑定成功");
                } else {
                    ToastUtils.showErrorToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onAttach. The receiver was registered on the activity, so
        // it is removed from the activity here.
        super.onDestroy();
        //取消广播注册
        activity.unregisterReceiver(wxLoginBroadcastReceiver);
    }

    /**
     * Log tag used by the bind receiver.
     */
    public static final String TAG = IncomeFragment.class.getSimpleName();
}
