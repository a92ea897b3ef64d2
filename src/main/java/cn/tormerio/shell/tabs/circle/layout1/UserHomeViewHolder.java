/*
 * Caches the views of one non-header row of CircleLayout1UserHomeAdapter. It is stored as the
 * row's tag so a recycled row skips the view lookups.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.widget.TextView;

import cn.tormerio.base.views.AppsFitnessImageView;

/**
 * 自定义视图Holder
 */
final class UserHomeViewHolder {
    TextView titleText;
    TextView bodyText;
    AppsFitnessImageView imageView;
    TextView dateText;
    TextView distanceText;
    TextView cityText;
    TextView commentNumText;
    TextView publishText;
    final CircleLayout1UserHomeAdapter adapter;

    UserHomeViewHolder(final CircleLayout1UserHomeAdapter adapter) {
        this.adapter = adapter;
    }
}
