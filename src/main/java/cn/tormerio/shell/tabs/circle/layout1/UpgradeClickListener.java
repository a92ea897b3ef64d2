/*
 * Answers the upgrade dialog through the activity's dialog and versionUrl fields: the left button
 * only dismisses, the right opens versionUrl with ACTION_VIEW, then dismisses.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Intent;
import android.net.Uri;

import cn.tormerio.base.views.NotificationDialogListener;

/**
 * 升级提示框监听类: left "next time", right "upgrade now"
 */
final class UpgradeClickListener implements NotificationDialogListener {
    final CircleLayout1Activity activity;

    UpgradeClickListener(final CircleLayout1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        this.activity.dialog.dismiss();
    }

    @Override
    public void onRightClick() {
        // versionUrl must already be set; if startActivity throws, the dismiss below is skipped.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.versionUrl)));
        this.activity.dialog.dismiss();
    }

    /**
     * Closing or otherwise dismissing the dialog runs no code here.
     */
    @Override
    public void onCloseClick() {
    }

    @Override
    public void onDismiss() {
    }
}
