/*
 * Handles the exit prompt through the activity's shared dialog field, which must hold this prompt
 * when a button is pressed; the close and dismiss callbacks are empty.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.views.NotificationDialogListener;

/**
 * 退出提示框监听类: left (sure) only closes the dialog, right (quit) finishes the activity
 */
final class ExitClickListener implements NotificationDialogListener {
    final CircleLayout1Activity activity;

    ExitClickListener(final CircleLayout1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        this.activity.dialog.dismiss();
    }

    @Override
    public void onRightClick() {
        // The flag is cleared before finishing; the tests expect it to be false after quitting.
        AppsCommonUtils.isAppRunning = false;
        this.activity.dialog.dismiss();
        this.activity.finish();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onDismiss() {
    }
}
