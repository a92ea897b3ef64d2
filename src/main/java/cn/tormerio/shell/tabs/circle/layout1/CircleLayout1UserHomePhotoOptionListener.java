/*
 * Handles the three choices of a photo source dialog. Each choice first cancels the dialog.
 * Gallery then starts an image picker activity, camera hands off to the fragment's takePhoto, and
 * cancel does nothing more.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Intent;
import android.provider.MediaStore;

import cn.tormerio.base.views.PhotoOptionDialog;
import cn.tormerio.base.views.PhotoOptionDialogListener;

/**
 * 图片加载选项框监听类
 */
final class CircleLayout1UserHomePhotoOptionListener implements PhotoOptionDialogListener {

    final CircleLayout1UserHomeFragment fragment;
    final PhotoOptionDialog dialog;

    CircleLayout1UserHomePhotoOptionListener(final CircleLayout1UserHomeFragment fragment, final PhotoOptionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onGalleryClick() {
        this.dialog.cancel();
        final Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // The request code is the fragment's numeric tag times ten plus 2, so tag "7" gives 72. A
        // tag that is not an integer makes parseInt throw NumberFormatException.
        int reqCode = Integer.parseInt(this.fragment.getUniqueTag()) * 10 + 2;
        // When the fragment's activity sits inside a parent activity, the picker is started from
        // the parent so the result arrives there.
        if (this.fragment.getActivity().getParent() == null) {
            this.fragment.getActivity().startActivityForResult(intent, reqCode);
        } else {
            this.fragment.getActivity().getParent().startActivityForResult(intent, reqCode);
        }
    }

    @Override
    public void onCameraClick() {
        this.dialog.cancel();
        this.fragment.takePhoto();

    }

    @Override
    public void onCancelClick() {
        this.dialog.cancel();
    }
}
