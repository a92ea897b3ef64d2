/*
 * Listener for a NotificationDialog whose only action is closing that dialog on its close button.
 * Left, right and dismiss callbacks have empty bodies.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.views.NotificationDialog;
import cn.tormerio.base.views.NotificationDialogListener;

/**
 * 点击后关闭弹出框的监听类
 */
final class CircleLayout1UserHomeDismissListener implements NotificationDialogListener {
    final CircleLayout1UserHomeFragment fragment;
    final NotificationDialog dialog;

    CircleLayout1UserHomeDismissListener(final CircleLayout1UserHomeFragment fragment, final NotificationDialog dialog) {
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
        // The dialog closed here is the one given to the constructor, so the listener and dialog
        // must be created as a pair.
        this.dialog.close();
    }

    @Override
    public void onDismiss() {
    }
}
