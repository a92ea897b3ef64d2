/*
 * Holds the views of one non-header row of CircleLayout1OtherUserAdapter. They are looked up once
 * after inflation and found again through the row's tag, so later binds skip findViewById.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.widget.TextView;

import cn.tormerio.base.views.AppsFitnessImageView;

/**
 * 自定义视图Holder
 */
final class OtherUserViewHolder {
    TextView pageText;
    TextView titleText;
    TextView bodyText;
    AppsFitnessImageView imageView;
    TextView dateText;
    TextView distanceText;
    TextView cityText;
    TextView commentNumText;
    TextView publishText;
    final CircleLayout1OtherUserAdapter adapter;

    OtherUserViewHolder(final CircleLayout1OtherUserAdapter adapter) {
        this.adapter = adapter;
    }
}
