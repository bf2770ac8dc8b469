/*
 * Binds chapter rows, each showing a 1-based number with "、", the chapter title and its question
 * total in full-width brackets. A click on container_fl reaches the adapter's child-click
 * listener.
 */
package com.dormelor.axjk.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.ChapterVO;

import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<ChapterVO, BaseViewHolder> {
    public ChapterListAdapter(List<ChapterVO> data) {
        super(R.layout.item_chapter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChapterVO item) {
        // Position 0 is shown as "1、".
        helper.setText(R.id.num_tv, (helper.getBindingAdapterPosition() + 1) + "、");
        helper.setText(R.id.name_tv, item.getTitle());
        helper.setText(R.id.total_tv, "（" + item.getQuestionTotal() + "）");
        helper.addOnClickListener(R.id.container_fl);
    }
}
