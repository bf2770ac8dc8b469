/*
 * Negative-button handler for the delete-confirmation dialog. It only dismisses that dialog, so no
 * removal request is sent and the student list is left as it was.
 */
package com.dormelor.axjk.adapter;

import app.dialog.MessageDialog;

public class CancelDeleteListener implements MessageDialog.NegativeListener {

    public final DeleteClickListener deleteClickListener;
    public final MessageDialog messageDialog;

    public CancelDeleteListener(DeleteClickListener deleteClickListener, MessageDialog messageDialog) {
        this.deleteClickListener = deleteClickListener;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onNegativeClick() {
        messageDialog.dismiss();
    }

}
