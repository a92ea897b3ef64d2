/*
 * Callbacks for the three PhotoOptionDialog buttons.
 */
package cn.tormerio.base.views;

public interface PhotoOptionDialogListener {
	void onGalleryClick();

	void onCameraClick();

	void onCancelClick();
}
