/*
 * Closes its NotificationDialog when the close button is pressed and ignores the left, right and
 * dismiss events. It keeps the fragment next to the dialog it serves.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.views.NotificationDialog;
import cn.tormerio.base.views.NotificationDialogListener;

/**
 * 通知弹出框点击监听类
 */
final class CircleLayout1UserHomeHideListener implements NotificationDialogListener {
    final CircleLayout1UserHomeFragment fragment;
    final NotificationDialog dialog;

    CircleLayout1UserHomeHideListener(final CircleLayout1UserHomeFragment fragment, final NotificationDialog dialog) {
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
        // The close acts on the dialog captured when the listener was constructed.
        this.dialog.close();
    }

    @Override
    public void onDismiss() {
    }
}
