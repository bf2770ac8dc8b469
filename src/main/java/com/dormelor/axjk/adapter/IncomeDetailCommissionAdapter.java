package com.dormelor.axjk.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.CommissionVO;

import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Binds commission rows: student name, phone, VIP open time, source, and the amount shown as
 * income with a leading "+". Row backgrounds alternate by position.
 */
public class IncomeDetailCommissionAdapter extends BaseQuickAdapter<CommissionVO, BaseViewHolder> {

    public IncomeDetailCommissionAdapter(List<CommissionVO> data) {
        super(R.layout.item_commission_detail, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CommissionVO item) {
        // Even positions, starting with the first row at 0, use colorBgW, and odd positions use
        // colorBgR.
        boolean isEven = helper.getBindingAdapterPosition() % 2 == 0;
        int bgRes = isEven ? R.color.colorBgW : R.color.colorBgR;
        helper.itemView.setBackgroundColor(ContextCompat.getColor(AxjkApplication.getContext(), bgRes));
        helper.setText(R.id.student_name_tv, item.getStudentName());
        helper.setText(R.id.phone_tv, item.getStudentPhone());
        helper.setText(R.id.vip_time_tv, item.getOpenVipTime());
        helper.setText(R.id.name_course_tv, item.getCommissionSource());

        helper.setText(R.id.price_tv, "+" + item.getCommissionMoney() + "元");
    }
}
