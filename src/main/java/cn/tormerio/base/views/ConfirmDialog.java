/*
 * Builds its layout in code: a message above one row of buttons. With buttons == 2 the row holds
 * left and right buttons; any other value gives a single left button that reports as close. Clicks
 * only call the listener and do not dismiss the dialog. Dismissing it by any means calls
 * onDismiss.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.utilities.DensityUtil;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

/**
 * A message with one (close) or two (left, right) buttons; clicks only tell the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private final int buttons;
	private final TextView messageView;
	private final Button leftButton;
	private Button rightButton;
	private NotificationDialogListener listener;

	public ConfirmDialog(Context context, int buttons) {
		super(context);
		// Must come before setContentView, which Android enforces for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.buttons = buttons;
		int padding = DensityUtil.dipToPx(context, 16f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		messageView = new TextView(context);
		messageView.setId(R.id.dialog_message);
		messageView.setPadding(0, 0, 0, padding);
		layout.addView(messageView);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		leftButton = addButton(row, R.id.dialog_left_button);
		leftButton.setText(R.string.sure);
		// Any other count leaves rightButton null.
		if (buttons == 2) {
			rightButton = addButton(row, R.id.dialog_right_button);
			rightButton.setText(android.R.string.cancel);
		}
		layout.addView(row);
		setContentView(layout);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The listener may be unset, in which case dismissing does nothing extra.
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
	}

	private Button addButton(LinearLayout row, int id) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setOnClickListener(this);
		// Width 0 with weight 1 gives the buttons equal shares of the row.
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return button;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// In a one-button dialog rightButton is null, so this branch cannot match a clicked view.
		if (v == rightButton) {
			listener.onRightClick();
		} else if (buttons == 2) {
			listener.onLeftClick();
		} else {
			// A one-button dialog reports its only button as close.
			listener.onCloseClick();
		}
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessageResource(int resId) {
		messageView.setText(resId);
	}

	public void setLeftButtonText(int resId) {
		leftButton.setText(resId);
	}

	public void setRightButtonText(int resId) {
		// Ignored when the dialog has no right button.
		if (rightButton != null) {
			rightButton.setText(resId);
		}
	}

	public void setOnButtonClickListener(NotificationDialogListener listener) {
		this.listener = listener;
	}
}
