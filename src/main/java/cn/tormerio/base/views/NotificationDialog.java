package cn.tormerio.base.views;

import android.content.Context;

/**
 * A one-button ConfirmDialog that the listener closes.
 */
public class NotificationDialog extends ConfirmDialog {
	public NotificationDialog(Context context) {
		super(context, 1);
	}

	public void close() {
		dismiss();
	}
}
