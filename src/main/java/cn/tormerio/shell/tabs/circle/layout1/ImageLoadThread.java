/*
 * Turns a picked image Uri into a downsampled Bitmap off the UI thread. It looks up the file path
 * in the media store and accepts only names ending in jpg, jpeg or png. It then decodes the
 * stream, stores the bitmap on the fragment and posts code 1 with the path to the fragment's
 * handler. Any exception posts code 2 instead. A path with another ending, a null cursor or a null
 * bitmap posts nothing.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 图片加载线程
 */
final class ImageLoadThread extends Thread {

    final CircleLayout1UserHomeFragment fragment;
    final Uri uri;

    ImageLoadThread(final CircleLayout1UserHomeFragment fragment, final Uri uri) {
        super();
        this.fragment = fragment;
        this.uri = uri;
    }

    public void run() {
        try {
            final String[] proj = {MediaStore.Images.Media.DATA};
            final Cursor cursor = this.fragment
                    .getActivity()
                    .managedQuery(this.uri, proj, // Which columns to return
                            null, // WHERE clause; which rows to return (all rows)
                            null, // WHERE clause selection arguments (none)
                            null); // Order-by clause (none)

            // A null cursor ends the thread without sending any message.
            if (cursor != null) {
                final ContentResolver cr = this.fragment.getActivity().getContentResolver();

                final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // With no rows, getString below throws, and the catch then posts code 2.
                cursor.moveToFirst();

                final String picPath = cursor.getString(columnIndex);
                // The suffix check uses the lowercased path, so "IMG_1.JPG" passes. A null path
                // throws here and ends in code 2.
                final String name = picPath.toLowerCase();
                if (name.endsWith("jpg") || name.endsWith("jpeg") || name.endsWith("png")) {
                    // 初始化图片解码参数
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // A sample size of 10 decodes the image at a fraction of its width and height,
                    // which keeps memory low for large photos at the cost of resolution.
                    options.inSampleSize = 10;

                    final InputStream in = cr.openInputStream(this.uri);

                    final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();

                    if (bitmap != null) {
                        // The bitmap is stored on the fragment before code 1 is sent, so it is
                        // already there when the handler receives the path.
                        this.fragment.photoBitmap = bitmap;
                        final Message msg = new Message();
                        msg.obj = picPath;
                        msg.what = 1;

                        this.fragment.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures from the query, the stream or decoding all end here, and the handler
            // reports them as code 2.
            this.fragment.handler.sendEmptyMessage(2);
        }
    }
}
