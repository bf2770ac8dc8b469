package com.dormelor.axjk.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.ClassifyVO;

import java.util.List;

/**
 * Binds a list of section headers (type 1) and exercise rows (type 0), each type with its own
 * layout. Each exercise row is numbered by its place within its section, and a click on
 * container_fl reaches the child-click listener.
 */
public class SpecialExerciseAdapter extends BaseMultiItemQuickAdapter<ClassifyVO, BaseViewHolder> {
    /**
     * Holds the last number computed; every bind resets it, so nothing carries over from one row
     * to the next.
     */
    public int index = 0;

    public SpecialExerciseAdapter(List<ClassifyVO> data) {
        super(data);
        addItemType(1, R.layout.item_classify_primary);
        addItemType(0, R.layout.item_classify);
    }

    @Override
    public void convert(BaseViewHolder helper, ClassifyVO item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                helper.setText(R.id.primary_title_tv, item.getClassifyTitle());
                index = 0;
                break;
            case 0:
                // Counted back to the section's header, so the number does not hang on the order
                // rows are bound in.
                int position = getData().indexOf(item);
                index = 0;
                while (position - index >= 0 && getData().get(position - index).getItemType() == 0) {
                    index++;
                }
                helper.setText(R.id.num_tv, index + "");
                helper.setText(R.id.name_tv, item.getClassifyTitle());
                helper.setText(R.id.total_tv, item.getQuestionTotal() + "");
                helper.addOnClickListener(R.id.container_fl);
                break;
        }
    }

}
