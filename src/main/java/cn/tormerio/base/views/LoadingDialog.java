/*
 * A title-less dialog with a spinner and a line of text. The back key cancels it and calls
 * onCancelLoadingDialog; touching outside does not cancel it.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tormerio.base.utilities.DensityUtil;

/**
 * A spinner with a line of text; cancelling it (back key) tells the listener.
 */
public class LoadingDialog extends Dialog {
	private final TextView textView;

	public LoadingDialog(Context context, final LoadingDialogListener listener) {
		super(context);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DensityUtil.dipToPx(context, 16f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		// A default-style ProgressBar spins indefinitely.
		layout.addView(new ProgressBar(context));
		textView = new TextView(context);
		textView.setPadding(padding, 0, 0, 0);
		layout.addView(textView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A null listener is allowed; cancelling then only closes the dialog.
				if (listener != null) {
					listener.onCancelLoadingDialog();
				}
			}
		});
	}

	/**
	 * Sets the text first so the dialog opens with this text rather than the previous one.
	 */
	public void show(String text) {
		setLoadingText(text);
		show();
	}

	public void setLoadingText(String text) {
		textView.setText(text);
	}
}
