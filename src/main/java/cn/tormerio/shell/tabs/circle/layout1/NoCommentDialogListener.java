/*
 * Base listener for the prompt shown when posting is not allowed, extended for the member page; it
 * keeps the fragment and dialog it is given, and only onCloseClick acts, dismissing that stored
 * dialog.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.views.ConfirmDialog;
import cn.tormerio.base.views.NotificationDialogListener;

/**
 * 不能评论提示框监听类 (feed and member pages): the single button dismisses the dialog
 */
class NoCommentDialogListener implements NotificationDialogListener {
    final AppsFragment fragment;
    final ConfirmDialog dialog;

    NoCommentDialogListener(final AppsFragment fragment, final ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onCloseClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onDismiss() {
    }
}
