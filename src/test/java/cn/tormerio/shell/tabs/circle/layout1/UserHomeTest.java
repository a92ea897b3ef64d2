/*
 * Exercises the signed-in member's own page, which is reached from the header button of the feed's
 * first row, along with the change of its background and head pictures. openHome waits for the
 * feed and then for the member's list. pick taps a header view, chooses gallery or camera in the
 * dialog, makes or removes the camera's file at PhotoUtil.photoPath, and answers the started
 * activity with a result. closeDialog waits until the newest dialog shows a given message, then
 * closes it with its left button. Gallery stands in for the media store: its only entry with a
 * file is id 1, so other ids test the path where the file is missing.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import cn.tormerio.base.utilities.PhotoUtil;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The logged-in member's own page and the change of their pictures. */
public class UserHomeTest extends CircleTestBase {
	/**
	 * The path is relative to the working directory; the same PNG serves as the gallery's file, as
	 * the camera's photo and as the stream registered for the gallery URI.
	 */
	static final File PICTURE = new File("stubs/pictures/h1.png");

	/** A gallery that holds one picture, and one entry with no file. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Every query gets back one row with a single DATA column, whatever the projection,
		 * selection or sort order.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {"1".equals(uri.getLastPathSegment()) ? PICTURE.getAbsolutePath() : null});
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private CircleLayout1ContainerActivity openHome() {
		CircleLayout1ContainerActivity activity = start();
		waitFor(() -> list(activity).getCount() == 11);
		// The header row's operation button opens the member's own page, which replaces the feed;
		// the page is ready once its list holds 7 rows.
		click(list(activity).getChildAt(0).findViewById(R.id.cicle_main_operation));
		waitFor(() -> list(activity).getCount() == 7);
		return activity;
	}

	/** Taps the header view, picks the option and answers the activity it starts, with a photo taken or none. */
	private static void pick(Activity activity, int header, int option, int result, Intent data, boolean photo)
			throws Exception {
		// The header view is looked up in row 0 of the member's own list: cicle_main_operation
		// changes the background and cicle_main_people changes the head portrait, as the final
		// checks in the gallery and camera test show.
		click(list(activity).getChildAt(0).findViewById(header));
		// The tap above opens a chooser dialog, so the newest dialog holds the gallery and camera
		// options.
		click(ShadowDialog.getLatestDialog().findViewById(option));
		// The camera is expected to write its photo to PhotoUtil.photoPath; copying PICTURE there
		// imitates a photo taken, and deleting the file imitates the case where none was saved.
		File taken = new File(String.valueOf(PhotoUtil.photoPath));
		if (photo) {
			Files.copy(PICTURE.toPath(), taken.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			taken.delete();
		}
		// This has to come after the option tap, because it answers the activity that the tap
		// started, delivering the result code and data back to the activity.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), result, data);
	}

	/** Waits for the dialog that says the message, then closes it with its button. */
	private static void closeDialog(Activity activity, int message) {
		// Earlier dialogs such as the chooser may still be the newest until the outcome is known,
		// so the wait matches on the message text and not just on a dialog being present.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText()
				.toString().equals(activity.getString(message)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.dialog_left_button));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void showsTheMembersOwnListAndReloadsAfterAReply() {
		CircleLayout1ContainerActivity activity = openHome();
		assertEquals("Alice |", rowText(list(activity), 0));
		// Row 2's picture opens the zoom page; going back and idling returns to the member's list
		// before the next tap.
		click(list(activity).getChildAt(2).findViewById(R.id.comment_cell_image));
		assertTrue(activity.getCurrentFragment() instanceof CircleLayout1Fragment_tabs_Comment_Zoom_layout1);
		activity.onBackPressed();
		idle();
		// Row 3 opens a post's detail page, where the reply button becomes available once the page
		// has loaded.
		list(activity).performItemClick(list(activity).getChildAt(3), 3, 3);
		waitFor(() -> activity.findViewById(R.id.circle_comment_detail_reply) != null);
		click(activity.findViewById(R.id.circle_comment_detail_reply));
		((EditText) activity.findViewById(R.id.circle_comment_edit_text)).setText("Me too");
		click(activity.findViewById(R.id.circle_comment_edit_send));
		// Going back while the send is in flight is allowed; the wait below is what covers the
		// reload.
		activity.onBackPressed();
		waitFor(() -> list(activity).getCount() == 8);
		// The list grows from 7 to 8 rows, and the new reply lands at row 1, just below the
		// header, with the title of the post it answers.
		assertTrue(rowText(list(activity), 1).startsWith("commented | Weekend market | Me too"));
	}

	@Test
	public void aPictureFromTheGalleryOrTheCameraBecomesTheMembersPicture() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://gallery/1"), new FileInputStream(PICTURE));
		CircleLayout1ContainerActivity activity = openHome();
		// The fragment is kept so that its background image can be checked after the first upload.
		CircleLayout1UserHomeFragment home = (CircleLayout1UserHomeFragment) activity.getCurrentFragment();
		pick(activity, R.id.cicle_main_operation, R.id.photo_gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/1")), false);
		closeDialog(activity, R.string.upload_done);
		assertTrue(home.backgroundImage.getDrawable() instanceof BitmapDrawable);
		// A camera pick returns no data; the photo comes from the file copied to
		// PhotoUtil.photoPath.
		pick(activity, R.id.cicle_main_people, R.id.photo_camera, Activity.RESULT_OK, null, true);
		closeDialog(activity, R.string.upload_done);
		// A fresh start reloads the feed, whose first adapter item carries the member with the new
		// picture addresses.
		AppsRefreshListView feed = list(start());
		waitFor(() -> feed.getCount() == 11);
		CommentVO header = (CommentVO) feed.getAdapter().getItem(0);
		// The names follow the order of the uploads: the background went first, so it is
		// upload1.png, and the head portrait came second, so it is upload2.png.
		assertTrue(header.getmMemberVo().getBackground().endsWith("/Apps123/pictures/upload1.png"));
		assertTrue(header.getmMemberVo().getHeadPortrait().endsWith("/Apps123/pictures/upload2.png"));
	}

	@Test
	public void eachOutcomeOfAFailedChangeShowsADialogThatItsButtonCloses() throws Exception {
		CircleLayout1ContainerActivity activity = openHome();
		// A cancelled pick shows photo_none; it never queries the gallery, so the provider is only
		// registered afterwards.
		pick(activity, R.id.cicle_main_operation, R.id.photo_gallery, Activity.RESULT_CANCELED, null, false);
		closeDialog(activity, R.string.photo_none);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// Gallery id 2 has no file path, so the change ends in upload_failed.
		pick(activity, R.id.cicle_main_operation, R.id.photo_gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/2")), false);
		closeDialog(activity, R.string.upload_failed);
		// A camera pick whose file was deleted ends in photo_missing.
		pick(activity, R.id.cicle_main_people, R.id.photo_camera, Activity.RESULT_OK, null, false);
		closeDialog(activity, R.string.photo_missing);
		// The server is stopped only now, so that only the last pick, which does have a photo,
		// fails on its upload.
		server.stop();
		pick(activity, R.id.cicle_main_people, R.id.photo_camera, Activity.RESULT_OK, null, true);
		closeDialog(activity, R.string.upload_failed);
	}
}
