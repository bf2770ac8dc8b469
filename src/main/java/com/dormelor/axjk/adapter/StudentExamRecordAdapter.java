/*
 * Binds a student's exam record row with score, time spent, date and a pass or fail label. It uses
 * the same 90-point pass line and the same colours as the mock exam record list, but registers no
 * click target.
 */
package com.dormelor.axjk.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.ExamRecordVO;

import java.util.List;

import androidx.core.content.ContextCompat;

public class StudentExamRecordAdapter extends BaseQuickAdapter<ExamRecordVO, BaseViewHolder> {

    public StudentExamRecordAdapter(List<ExamRecordVO> data) {
        super(R.layout.item_student_exam_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExamRecordVO item) {
        helper.setText(R.id.score_tv, item.getExamScore() + "分");
        // "12:30" becomes "12分30秒", and a time without a colon is shown unchanged.
        String[] strList = item.getCostTime().split(":");
        if (strList.length > 1) {
            helper.setText(R.id.time_tv, strList[0] + "分" + strList[1] + "秒");
        } else {
            helper.setText(R.id.time_tv, item.getCostTime());
        }
        // Takes the first 10 characters of the creation time as the date, so the value must be at
        // least 10 characters long.
        helper.setText(R.id.date_tv, item.getCreateTime().substring(0, 10));
        helper.setText(R.id.qualified_tv, item.getExamScore() >= 90 ? "及格" : "不及格");

        TextView scoreTv = helper.getView(R.id.score_tv);
        TextView qualifiedTv = helper.getView(R.id.qualified_tv);
        // At 90 or above, the score and the label use the success colour; below 90 they use the
        // error colour.
        if (item.getExamScore() >= 90) {
            int color =  ContextCompat.getColor(AxjkApplication.getContext(), R.color.colorSuccess);
            scoreTv.setTextColor(color);
            qualifiedTv.setTextColor(color);
        } else {
            int color = ContextCompat.getColor(AxjkApplication.getContext(), R.color.colorError);
            scoreTv.setTextColor(color);
            qualifiedTv.setTextColor(color);
        }
    }
}
