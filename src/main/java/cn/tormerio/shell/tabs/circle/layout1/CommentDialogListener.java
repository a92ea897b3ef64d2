package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.views.ConfirmDialog;
import cn.tormerio.base.views.NotificationDialogListener;

/**
 * 不能评论提示框监听类: the single button dismisses the dialog
 */
final class CommentDialogListener implements NotificationDialogListener {
    final CircleLayout1ShowOtherUserFragment fragment;
    final ConfirmDialog dialog;

    CommentDialogListener(final CircleLayout1ShowOtherUserFragment fragment, final ConfirmDialog dialog) {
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
