/*
 * Opens a zoomed view of one comment's picture when its thumbnail is tapped. The click builds a
 * zoom fragment on the captured fragment's navigation fragment, passes it the picture address and
 * the current page title in a Bundle, and pushes it onto the navigation stack.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Bundle;
import android.view.View;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.vo.nh.CommentVO;

final class CircleLayout1CommentImageClickListener implements View.OnClickListener {
    final CircleLayout1OtherUserAdapter adapter;
    final AppsFragment fragment;
    final CommentVO comment;

    CircleLayout1CommentImageClickListener(final CircleLayout1OtherUserAdapter adapter, final AppsFragment fragment, final CommentVO vo) {
        this.adapter = adapter;
        this.fragment = fragment;
        comment = vo;
    }

    @Override
    public void onClick(final View v) {
        final CircleLayout1Fragment_tabs_Comment_Zoom_layout1 fragment = new CircleLayout1Fragment_tabs_Comment_Zoom_layout1(
                this.fragment.navigationFragment);
        final Bundle bundle = new Bundle();
        // The picture address goes through unchanged, not with the size text that the list row
        // adds before loading its thumbnail.
        bundle.putString("url", comment.getPic()); // 传入图片地址
        // 传入标题，让详情页面显示标题
        bundle.putString("showTitle", this.fragment.fragmentInfo.getTitle());
        fragment.setArguments(bundle);
        this.fragment.navigationFragment.pushNext(fragment, true);
    }
}
