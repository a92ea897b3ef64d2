/*
 * Receives results from ImageLoadThread on the looper of the thread that created it. Code 2
 * reports a failed read to the fragment. Code 1 carries the picked file's path, stores it in
 * PhotoUtil.photoPath and starts a PhotoUploadTask toward the fragment's uploadTarget.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.tormerio.base.utilities.PhotoUtil;

/**
 * UserHome专用Handler
 */
final class CircleLayout1UserHomeHandler extends Handler {
    final CircleLayout1UserHomeFragment fragment;

    CircleLayout1UserHomeHandler(final CircleLayout1UserHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2: // the picked picture could not be read
                this.fragment.onUploadFailed();
                break;
            case 1: {
                final String picPath = (String) msg.obj;
                // An empty or null path is dropped silently: no upload starts and onUploadFailed
                // is not called.
                if (!TextUtils.isEmpty(picPath)) {
                    PhotoUtil.photoPath = picPath;
                    if (!TextUtils.isEmpty(picPath)) {
                        new PhotoUploadTask(this.fragment, this.fragment.uploadTarget).execute();
                    }
                }
            }
            default:
                break;
        }
    }
}
