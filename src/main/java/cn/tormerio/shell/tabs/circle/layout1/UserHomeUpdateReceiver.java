/*
 * On any broadcast it only sets the fragment's needRefresh flag. It reloads nothing itself, so the
 * fragment must check the flag and refresh on its own.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用户主页的广播接收器
 */
final class UserHomeUpdateReceiver extends BroadcastReceiver {
    final CircleLayout1UserHomeFragment fragment;

    UserHomeUpdateReceiver(final CircleLayout1UserHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * 收到广播后标记用户主页需要刷新
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.fragment.needRefresh = true;
    }
}
