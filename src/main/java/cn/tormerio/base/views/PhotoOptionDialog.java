/*
 * Shows three stacked full-width buttons for gallery, camera and cancel. Each click maps to one
 * listener call by view id, and the dialog stays open until dismissed.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.tormerio.base.utilities.DensityUtil;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

/**
 * Gallery / camera / cancel choice for a photo.
 */
public class PhotoOptionDialog extends Dialog implements View.OnClickListener {
	private final LinearLayout layout;
	private PhotoOptionDialogListener listener;

	public PhotoOptionDialog(Context context) {
		super(context);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DensityUtil.dipToPx(context, 16f);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		addButton(R.id.photo_gallery, R.string.photo_gallery);
		addButton(R.id.photo_camera, R.string.photo_camera);
		addButton(R.id.photo_cancel, R.string.photo_cancel);
		setContentView(layout);
	}

	/**
	 * Buttons are added in call order, so they appear top to bottom as added.
	 */
	private void addButton(int id, int text) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this);
		layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		// Clicks before a listener is set are ignored.
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.photo_gallery) {
			listener.onGalleryClick();
		} else if (v.getId() == R.id.photo_camera) {
			listener.onCameraClick();
		} else {
			listener.onCancelClick();
		}
	}

	public void setOnButtonClickListener(PhotoOptionDialogListener listener) {
		this.listener = listener;
	}
}
