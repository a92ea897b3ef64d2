/*
 * Button and dismiss callbacks from ConfirmDialog and NotificationDialog.
 */
package cn.tormerio.base.views;

public interface NotificationDialogListener {
	void onLeftClick();

	void onRightClick();

	void onCloseClick();

	void onDismiss();
}
