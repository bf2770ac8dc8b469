/*
 * Binds StudentVO rows into the student-list item layout and handles per-row actions. convert
 * fills name, phone and registration time, wires the delete button to a DeleteClickListener and
 * the check button to the exam-record screen, then sets the status label, colours and
 * visibilities. Those come from the login state, the permanent flag, the VIP end time and the
 * K2/K3 flag. removeStudent posts the student id as JSON and, on a success code, calls the
 * registered OnDataChangedListener. The adapter itself never removes the row from its data.
 */
package com.dormelor.axjk.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;
import com.dormelor.axjk.activity.StudentExamRecordActivity;
import com.dormelor.axjk.model.dto.UserDTO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.StudentVO;
import com.google.android.material.button.MaterialButton;

import app.util.DateUtil;
import app.util.StringUtil;

import java.util.List;

import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import androidx.core.content.ContextCompat;

public class StudentListAdapter extends BaseQuickAdapter<StudentVO, BaseViewHolder> {

    /**
     * Callback the owner sets through setListener, and removeStudent invokes it after a successful
     * removal. It may be null, so the call is guarded.
     */
    public interface OnDataChangedListener {
        void notifyChanged();
    }

    public OnDataChangedListener listener;
    /**
     * Used for colour lookups, for starting the exam-record screen and, through
     * DeleteClickListener, for creating the confirmation dialog.
     */
    public final Context context;

    public StudentListAdapter(Context context, List<StudentVO> list) {
        super(R.layout.item_student, list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, StudentVO vo) {
        helper.setText(R.id.txt_name, vo.getStudentName());
        helper.setText(R.id.txt_phone, vo.getPhone());
        helper.setText(R.id.txt_register_time, vo.getCreateTime());
        MaterialButton btnStatus = helper.getView(R.id.btn_vip_status);
        LinearLayout linExpire = helper.getView(R.id.lin_expire);
        TextView btnDel = helper.getView(R.id.btn_del);
        // A fresh listener is attached on every bind because holders are recycled. It captures
        // this row's vo, so the delete targets the student shown in the row.
        btnDel.setOnClickListener(new DeleteClickListener(this, vo));
        TextView txtExpire = helper.getView(R.id.txt_expire);
        MaterialButton btnK2K3 = helper.getView(R.id.btn_k2k3_status);
        MaterialButton btnCheck = helper.getView(R.id.btn_check);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentExamRecordActivity.start(context, vo.getStudentId());
            }
        });
        // A null or zero state counts as never logged in. Only delete is offered, the check button
        // and K2/K3 badge are hidden but keep their space (INVISIBLE), and the expiry row is
        // collapsed (GONE).
        if (vo.getStudentState() == null || vo.getStudentState() == 0) {
            btnStatus.setText("未登录");
            btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.share_light_gray_bg)));
            btnStatus.setTextColor(ContextCompat.getColor(context, R.color.app_loading_primary_color));
            btnDel.setVisibility(View.VISIBLE);
            btnK2K3.setVisibility(View.INVISIBLE);
            btnCheck.setVisibility(View.INVISIBLE);
            linExpire.setVisibility(View.GONE);
            txtExpire.setText("");
        } else {
            // Any other state counts as logged in. On every path each of the six status views is
            // set again, since a recycled holder may still show another student's state.
            btnCheck.setVisibility(View.VISIBLE);
            btnDel.setVisibility(View.INVISIBLE);
            //永久开通
            if (vo.getForeverVipFlag() != null && vo.getForeverVipFlag()) {
                btnStatus.setText("已开通");
                btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.alert_blue_light)));
                btnStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnK2K3.setVisibility(View.VISIBLE);
                linExpire.setVisibility(View.VISIBLE);
                txtExpire.setText("永久");
            } else {
                //无会员到期时间
                if (StringUtil.isEmpty(vo.getVipEndTime())) {
                    btnStatus.setText("已登录");
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.alert_blue_bg)));
                    btnStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                    linExpire.setVisibility(View.GONE);
                    txtExpire.setText("");
                } else {
                    btnStatus.setText("已开通");
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.alert_blue_light)));
                    btnStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                    linExpire.setVisibility(View.VISIBLE);
                    // The end time is parsed to epoch millis and compared with now. For example,
                    // an end time one day in the past gives expireI true and the text reads
                    // expired, while a future end time is shown as the raw string.
                    long endTime = DateUtil.parseToMillis(vo.getVipEndTime());
                    //当前时间晚于到期时间即已过期
                    boolean expireI = DateUtil.currentMillis() > endTime;
                    if (expireI) {
                        txtExpire.setText("已过期");
                    } else {
                        txtExpire.setText(vo.getVipEndTime());
                    }
                }
                //k2k3会员
                if (vo.getK2k3VipFlag() != null && vo.getK2k3VipFlag()) {
                    btnK2K3.setVisibility(View.VISIBLE);
                    btnStatus.setText("已开通");
                    btnStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.alert_blue_light)));
                    btnStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    btnK2K3.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Sends the student id as JSON to the remove-student endpoint. A transport failure toasts the
     * failure message, a null parsed response toasts a generic error, and any code other than 1000
     * toasts the server's message.
     */
    public final void removeStudent(Long studentId) {
        UserDTO userDTO = new UserDTO();
        userDTO.setStudentId(studentId);
        HttpUtils.postJson("https://dev.api.example/axjk-app/user/v1/removeStudent", JsonUtils.toJson(userDTO), true, new HttpUtils.Callback() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToastAsync(msg);
            }

            @Override
            public void onSuccess(String result) {
                BaseResponse<Boolean> response = JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<Boolean>>() {
                }.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("操作异常");
                    return;
                }
                // The list refresh does not depend on the returned boolean, and no data value shows
                // no toast.
                if (response.getCode() == 1000) {
                    if (listener != null) {
                        listener.notifyChanged();
                    }
                    if (Boolean.TRUE.equals(response.getData())) {
                        ToastUtils.showSuccessToast("删除成功");
                    }
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and passing null turns the refresh callback off.
     */
    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }
}
