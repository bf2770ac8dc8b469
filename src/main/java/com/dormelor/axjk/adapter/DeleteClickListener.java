/*
 * Click handler for a row's delete button. It builds and shows a confirmation dialog whose confirm
 * and cancel buttons get listeners holding this instance, which gives them the adapter and the
 * row's StudentVO.
 */
package com.dormelor.axjk.adapter;

import android.view.View;

import com.dormelor.axjk.model.vo.StudentVO;

import app.dialog.MessageDialog;

public class DeleteClickListener implements View.OnClickListener {

    public final StudentListAdapter adapter;
    public final StudentVO vo;

    public DeleteClickListener(StudentListAdapter adapter, StudentVO vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    @Override
    public void onClick(View v) {
        MessageDialog messageDialog = new MessageDialog(adapter.context);
        messageDialog.setTitleText("提示");
        messageDialog.setMessage("确定删除改学员吗？");
        messageDialog.setPositiveButton("确定", new ConfirmDeleteListener(this, messageDialog));
        messageDialog.setNegativeButton("取消", new CancelDeleteListener(this, messageDialog));
        messageDialog.show();
    }
}
