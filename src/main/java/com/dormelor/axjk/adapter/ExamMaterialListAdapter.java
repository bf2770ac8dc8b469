/*
 * Binds a numbered list of exam material names, each with a VIP icon that depends on its position
 * and the stored VIP state. A click on item_container reaches the child-click listener.
 */
package com.dormelor.axjk.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;

import java.util.List;

import app.util.LearnPrefs;

public class ExamMaterialListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ExamMaterialListAdapter(List<String> data) {
        super(R.layout.item_exam_material, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // The number is 1-based, so the first row reads "1".
        helper.setText(R.id.num_tv, (helper.getBindingAdapterPosition() + 1) + "");
        helper.setText(R.id.name_tv, item);

        helper.addOnClickListener(R.id.item_container);
        ImageView vipIcon = helper.getView(R.id.vip_icon);
        // 第一项不显示VIP图标
        if (helper.getBindingAdapterPosition() == 0) {
            vipIcon.setVisibility(View.INVISIBLE);
        } else if (LearnPrefs.isForeverVip() || LearnPrefs.isVipValid()) {
            vipIcon.setVisibility(View.INVISIBLE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
        }
    }
}
