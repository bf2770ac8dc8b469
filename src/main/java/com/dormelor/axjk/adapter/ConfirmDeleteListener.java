/*
 * Positive-button handler for the delete-confirmation dialog. It asks the adapter held by the
 * originating DeleteClickListener to remove that row's student by id, then dismisses the dialog.
 */
package com.dormelor.axjk.adapter;

import app.dialog.MessageDialog;

public class ConfirmDeleteListener implements MessageDialog.PositiveListener {

    public final DeleteClickListener deleteClickListener;
    public final MessageDialog messageDialog;

    public ConfirmDeleteListener(DeleteClickListener deleteClickListener, MessageDialog messageDialog) {
        this.deleteClickListener = deleteClickListener;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onPositiveClick() {
        deleteClickListener.adapter.removeStudent(deleteClickListener.vo.getStudentId());
        messageDialog.dismiss();
    }

}
