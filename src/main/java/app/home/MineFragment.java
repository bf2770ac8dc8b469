/*
 * Builds the user's profile page: login state, membership status, the chosen car type and question
 * bank, the question and exam counts, and links to account, membership, update-check and policy
 * pages. onCreateView binds every view and then fills the page once through refreshPage. onResume
 * and onHiddenChanged repeat parts of that fill when the fragment comes back. Login state comes
 * from TokenManager and car type and course from LearnPrefs. Both counts are fetched again,
 * asynchronously, each time reloadStats runs, and one shared ClickHandler routes all taps by view
 * id.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormelor.axjk.R;
import com.dormelor.axjk.activity.AboutUsActivity;
import com.dormelor.axjk.activity.AccountActivity;
import com.dormelor.axjk.activity.OpenVipActivity;
import com.dormelor.axjk.activity.WebViewActivity;
import com.dormelor.axjk.model.dto.ExamRecordDTO;
import com.dormelor.axjk.model.dto.QuestionDTO;
import com.dormelor.axjk.model.vo.AppVersionVO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.TokenVO;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import com.bumptech.glide.request.RequestOptions;
import app.util.DateUtil;
import app.util.StringUtil;
import com.bumptech.glide.Glide;
import app.learn.QuestionApi;
import app.util.RxBus;
import app.util.ApkUpdater;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.OneKeyLogin;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.TokenManager;
import app.util.WeChatHelper;
import app.util.TaskExecutor;
import app.dialog.UpdateDialog;
import app.dialog.VehicleTypeDialog;
import com.google.gson.reflect.TypeToken;
import app.util.BackgroundTask;

public class MineFragment extends Fragment {

    /**
     * Set in onAttach and used by bindViews, Glide, dialogs and activity launches, so it is always
     * assigned before any view is bound.
     */
    public FragmentActivity activity;
    // 个人信息布局
    public LinearLayout userInfoLayout;
    // 头像
    public ShapeableImageView avatarImage;
    // 昵称
    public TextView nicknameText;
    // 手机号
    public TextView phoneText;
    // 未登录
    public TextView loginPromptText;
    // 会员状态说明文字
    public TextView vipStatusText;
    // 会员按钮
    public MaterialButton vipButton;
    // 题库版本
    public TextView questionBankText;
    // 车型
    public TextView carTypeText;
    // 题目数量
    public TextView questionCountText;
    // 考试次数
    public TextView examCountText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a FragmentActivity; any other host context throws
        // ClassCastException here.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(rootView);
        // Must come after bindViews, because refreshPage writes into the view fields that
        // bindViews has just assigned.
        refreshPage();
        resumeRefresh = false;
        return rootView;
    }

    /**
     * Starts true but is set false after the view is built; onResume sets it back to true, so only
     * the first onResume after onCreateView skips the login refresh.
     */
    public boolean resumeRefresh = true;

    @Override
    public void onResume() {
        super.onResume();
        // Only login state is re-checked here, not car type or counts, so a login or logout done
        // in another activity shows up on return.
        if(resumeRefresh) {
            TokenVO.User user = TokenManager.getTokenInfo().getUser();
            if (user != null) {
                showLoggedInState(user);
            } else {
                showLoggedOutState();
            }
        }
        resumeRefresh = true;
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // Android passes true when the fragment becomes hidden, so this branch runs when it is
        // shown again; it refreshes the course label and both counts, but not car type or login
        // state.
        if (!isVisibleToUser) {
            // Course 1 shows the subject-one bank label; any other value shows the subject-four
            // label.
            questionBankText.setText(LearnPrefs.getCourseSetting() == 1 ? "科一题库" : "科四题库");
            reloadStats();
        }
    }

    @SuppressLint("SetTextI18n")
    public final void refreshPage() {
        TokenVO.User user = TokenManager.getTokenInfo().getUser();
        if (user != null) {
            showLoggedInState(user);
        } else {
            showLoggedOutState();
        }
        int carType = LearnPrefs.getDefaultSetting();
        // Maps 1, 2 and 3 to the car, bus and truck labels and every other value to motorcycle;
        // for example 2 gives 客车, and 0 or 4 gives 摩托车.
        carTypeText.setText((carType==1? "小车" : (carType==2?"客车" : (carType==3?"货车":"摩托车"))));
        questionBankText.setText(LearnPrefs.getCourseSetting() == 1 ? "科一题库" : "科四题库");
        // Both counts are fetched with the car type and course read from LearnPrefs when each
        // request is built.
        reloadStats();
    }

    public final void bindViews(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Pushes the toolbar below the status bar, which needs the activity that onAttach set.
        StatusBarUtils.addStatusBarMargin(activity, toolbar);

        TextView backText = rootView.findViewById(R.id.tv_back);
        // One handler serves every clickable view and tells them apart by id, so any new clickable
        // view also needs a case in onClick.
        ClickHandler clickHandler = new ClickHandler();
        backText.setOnClickListener(clickHandler);

        // 个人信息布局
        userInfoLayout = rootView.findViewById(R.id.ll_user_info);
        userInfoLayout.setOnClickListener(clickHandler);
        // 头像
        avatarImage = rootView.findViewById(R.id.siv_avatar);
        avatarImage.setOnClickListener(clickHandler);
        // 昵称
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        // 手机号
        phoneText = rootView.findViewById(R.id.tv_phone);
        // 未登录
        loginPromptText = rootView.findViewById(R.id.tv_login_prompt);
        loginPromptText.setOnClickListener(clickHandler);
        // 会员信息
        RelativeLayout vipInfoLayout = rootView.findViewById(R.id.rl_vip_info);
        vipInfoLayout.setOnClickListener(clickHandler);
        // 会员状态说明文字
        vipStatusText = rootView.findViewById(R.id.tv_vip_status);
        // 会员按钮
        vipButton = rootView.findViewById(R.id.btn_vip);
        vipButton.setOnClickListener(clickHandler);
        // 切换车型
        RelativeLayout carTypeLayout = rootView.findViewById(R.id.rl_change_car_type);
        carTypeLayout.setOnClickListener(clickHandler);
        // 题库版本
        questionBankText = rootView.findViewById(R.id.tv_question_bank_version);
        // 车型
        carTypeText = rootView.findViewById(R.id.tv_car_type);
        // 题目数量
        questionCountText = rootView.findViewById(R.id.tv_question_count);
        // 考试次数
        examCountText = rootView.findViewById(R.id.tv_exam_count);
        // 检测版本更新
        RelativeLayout checkUpdateLayout = rootView.findViewById(R.id.rl_check_update);
        checkUpdateLayout.setOnClickListener(clickHandler);
        // 隐私政策
        RelativeLayout privacyPolicyLayout = rootView.findViewById(R.id.rl_privacy_policy);
        privacyPolicyLayout.setOnClickListener(clickHandler);
        // 用户协议
        RelativeLayout userAgreementLayout = rootView.findViewById(R.id.rl_user_agreement);
        userAgreementLayout.setOnClickListener(clickHandler);
        // 关于我们
        RelativeLayout aboutUsLayout = rootView.findViewById(R.id.rl_about_us);
        aboutUsLayout.setOnClickListener(clickHandler);
    }

    /**
     * 未登录状态
     */
    public final void showLoggedOutState() {
        // The profile block is hidden and the login prompt takes its place; the avatar falls back
        // to the default image.
        userInfoLayout.setVisibility(View.GONE);
        loginPromptText.setVisibility(View.VISIBLE);
        nicknameText.setText("");
        phoneText.setText("");
        Glide.with(activity).load(R.mipmap.default_avatar).into(avatarImage);
        vipStatusText.setText("开通会员少学半月一次拿证！");
        vipButton.setText("立即开通");
        // Zeroed here because loadExamCount returns without a request when no user is logged in,
        // so this is the only value a logged-out user sees.
        examCountText.setText("0");
    }

    /**
     * 登录状态
     *
     * @param user 用户信息
     */
    public final void showLoggedInState(TokenVO.User user) {
        userInfoLayout.setVisibility(View.VISIBLE);
        loginPromptText.setVisibility(View.GONE);
        nicknameText.setText(user.getNickname());
        phoneText.setText(user.getPhone());
        // The default avatar shows as a placeholder while the user's image URL loads.
        Glide.with(activity).load(user.getHeadImgUrl()).apply(new RequestOptions().placeholder(R.mipmap.default_avatar)).into(avatarImage);
        // The flag is a Boolean object, so the null check makes a missing flag count as not a
        // lifetime member instead of failing on unboxing.
        if (user.getForeverVipFlag() != null && user.getForeverVipFlag()) {
            vipStatusText.setText("尊贵的永久会员 祝您早日拿证！");
            vipButton.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(user.getVipEndTime())) {
            // The end time is parsed with the same pattern it is stored in; an end time earlier
            // than now offers renewal, otherwise an upgrade to lifetime.
            boolean isVipExpired = DateUtil.parseToMillis(user.getVipEndTime(), "yyyy-MM-dd HH:mm:ss") < DateUtil.currentMillis();
            if (isVipExpired) {
                vipButton.setText("立即续费");
            } else {
                vipButton.setText("升级永久");
            }
            // Takes the first ten characters, the yyyy-MM-dd part of the pattern, so the end time
            // must be at least ten characters long.
            vipStatusText.setText("会员到期时间：" + user.getVipEndTime().substring(0, 10));
        } else {
            // Neither a lifetime flag nor an end time: the user is treated as never having been a
            // member.
            vipStatusText.setText("开通会员少学半月一次拿证！");
            vipButton.setText("立即开通");
        }
    }

    public class ClickHandler implements View.OnClickListener {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Each case matches one id that bindViews registered with this handler.
            switch (v.getId()) {
                case R.id.tv_back:
                    WeChatHelper.openCustomerService(activity);
                    break;
                case R.id.tv_login_prompt:
                    // The environment check runs before the one-key auth request on every tap of
                    // the login prompt.
                    OneKeyLogin.checkEnvAvailable(activity,false,null);
                    OneKeyLogin.startOneKeyAuth(activity, 3000,false);
                    break;
                case R.id.siv_avatar: {
                    // 判断是否登录
                    boolean isLogin = TokenManager.getTokenInfo().getUser() != null;
                    if (isLogin) {
                        startActivity(new Intent(activity, AccountActivity.class));
                    }
                    break;
                }
                case R.id.ll_user_info:
                    // 个人信息布局只在登录后显示
                    startActivity(new Intent(activity, AccountActivity.class));
                    break;
                case R.id.rl_vip_info: {
                    // Lifetime members tapping the card stay on this page, while the button below
                    // opens the membership page for everyone.
                    if(!LearnPrefs.isForeverVip()){
                        activity.startActivity(new Intent(activity, OpenVipActivity.class));
                    }
                    break;
                }
                case R.id.btn_vip: {
                    // 跳转到升级/会员页面
                    activity.startActivity(new Intent(activity, OpenVipActivity.class));
                    break;
                }
                case R.id.rl_change_car_type: {
                    // 弹出更改车型弹框
                    VehicleTypeDialog dialog = new VehicleTypeDialog(activity, carType -> {
                        updateCarType(carType);
                    });
                    dialog.show();
                    break;
                }
                case R.id.rl_check_update: {
                    checkLatestVersion();
                    break;
                }
                case R.id.rl_privacy_policy: {
                    // Opens the policy page inside the app's web view with the given title.
                    WebViewActivity.start(MineFragment.this.getActivity(), "http://203.0.113.10:9000/axjk-other/yszc.html", "隐私政策");
                    break;
                }
                case R.id.rl_user_agreement: {
                    WebViewActivity.start(MineFragment.this.getActivity(), "http://203.0.113.10:9000/axjk-other/yhxy.html", "用户协议");
                    break;
                }
                case R.id.rl_about_us: {
                    startActivity(new Intent(activity, AboutUsActivity.class));
                    break;
                }
            }
        }

        private void updateCarType(int carType) {
            // 更新车型
            carTypeText.setText((carType==1?"小车":(carType==2?"客车":(carType==3?"货车":"摩托车"))));
            // Counts read car type from LearnPrefs, not from this argument, so they match whatever
            // value is stored there.
            reloadStats();
            // Publishes the new car type on RxBus under this key so that subscribers elsewhere can
            // react.
            RxBus.getInstance().post("changeCarTypeRxbusRventKey", carType);
        }
    }

    /**
     * Neither load waits for the other; each updates its own label when its result arrives.
     */
    public final void reloadStats() {
        loadQuestionCount();
        loadExamCount();
    }

    public final void loadQuestionCount() {
        // The query runs in doInBackground and the count reaches the label in onPostExecute; the
        // empty string is the task input, which doInBackground ignores.
        TaskExecutor.execute(new BackgroundTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String s) {
                QuestionDTO dto = new QuestionDTO();
                // Settings are read when the task runs, not when it is submitted.
                dto.setCarType(LearnPrefs.getDefaultSetting());
                dto.setCourse(LearnPrefs.getCourseSetting());
                dto.setClassifyType("sequence");
                dto.setClassifyId(-1L);
                dto.setChapterId(-1);
                return QuestionApi.countQuestions(dto);
            }

            @Override
            public void onPostExecute(Integer count) {
                questionCountText.setText(String.valueOf(count));
            }
        });
    }

    public final void loadExamCount() {
        TokenVO.User user = TokenManager.getTokenInfo().getUser();
        // Logged-out users get no request, so the label keeps the 0 set by showLoggedOutState.
        if(user==null) return;
        ExamRecordDTO dto = new ExamRecordDTO();
        dto.setCarType(LearnPrefs.getDefaultSetting());
        dto.setCourse(LearnPrefs.getCourseSetting());
        // The request body is the DTO's car type and course serialized to JSON.
        String json = JsonUtils.toJson(dto);
        HttpUtils.postJson("https://backend.example/axjk-app//examRecord/v1/queryExamCount", json, true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showShortToastAsync(error);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(String resp) {
                BaseResponse<Integer> baseResponse = JsonUtils.fromJsonType(resp, new TypeToken<BaseResponse<Integer>>() {}.getType());
                if(baseResponse==null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // Code 1000 means success; any other code shows the server's message as a warning
                // toast.
                if(baseResponse.getCode()==1000) {
                    Integer data = baseResponse.getData();
                    examCountText.setText(""+data);
                } else {
                    ToastUtils.showWarningToast(baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * Runs only from the check-update row and shows its outcome as a toast or an update dialog.
     */
    public final void checkLatestVersion(){
        HttpUtils.get("https://backend.example/axjk-app//appVersion/v1/queryLatestVersion", new HttpUtils.Callback() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showShortToastAsync(error);
            }

            @Override
            public void onSuccess(String resp) {
                BaseResponse<AppVersionVO> baseResponse = JsonUtils.fromJsonType(resp,
                        new TypeToken<BaseResponse<AppVersionVO>>() {}.getType());
                if(baseResponse==null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                if(baseResponse.getCode()==1000) {
                    AppVersionVO data = baseResponse.getData();
                    // A success response with no data ends silently, with no toast.
                    if(data==null) {
                        return;
                    }
                    // An empty version number from the server is treated as meaning the app is
                    // already up to date.
                    if(StringUtil.isEmpty(data.getVersionNo())) {
                        //当前已是最新版本
                        ToastUtils.showShortToastAsync("当前已是最新版本");
                        return;
                    }
                    // ApkUpdater compares the server's version with the installed app's, and the
                    // dialog receives the whole version object.
                    if(ApkUpdater.isNewerVersion(data.getVersionNo(), MineFragment.this.activity)) {
                        UpdateDialog updateDialog = new UpdateDialog(activity, data);
                        updateDialog.show();
                    } else {
                        //当前已是最新版本
                        ToastUtils.showShortToastAsync("当前已是最新版本");
                    }
                } else {
                    ToastUtils.showWarningToast(baseResponse.getMsg());
                }
            }
        });
    }
}
