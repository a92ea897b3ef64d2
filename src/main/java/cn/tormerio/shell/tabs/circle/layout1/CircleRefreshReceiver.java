/*
 * Broadcast receiver that, for any intent, only sets the feed fragment's needMemberReload flag; it
 * fetches nothing itself, and the reload is left to whatever code reads that flag.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 圈子主页的广播接收器: marks the feed's member for reload
 */
final class CircleRefreshReceiver extends BroadcastReceiver {
    final CircleLayout1Fragment fragment;

    CircleRefreshReceiver(final CircleLayout1Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.fragment.needMemberReload = true;
    }
}
