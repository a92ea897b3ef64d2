/*
 * Full-page view of one comment picture: the navigation fragment comes through the constructor,
 * and the url and title come from the arguments.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

/**
 * Shows a comment's picture whole.
 */
public class CircleLayout1Fragment_tabs_Comment_Zoom_layout1 extends AppsNormalFragment {

    public CircleLayout1Fragment_tabs_Comment_Zoom_layout1(AppsRootFragment navigationFragment) {
        this.navigationFragment = navigationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_zoom, container, false);
        // The title is read from showTitle, the key the detail page puts it under.
        fragmentInfo.setTitle(getArguments().getString("showTitle"));
        String url = getArguments().getString("url");
        // An empty or missing url leaves the image view blank rather than starting a load.
        if (!TextUtils.isEmpty(url)) {
            ((AppsFitnessImageView) view.findViewById(R.id.circle_comment_zoom_image)).loadImage(url, 0, new int[] {});
        }
        return view;
    }
}
