/*
 * Background task that sends a local picture to the member photo endpoint and hands the result to
 * the user-home fragment. The constructor fixes the request address. doInBackground posts the
 * file's raw bytes as octet-stream. onPostExecute runs on the main thread and calls exactly one of
 * the fragment's done or failed methods.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.os.AsyncTask;

import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.PhotoUtil;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.MemberVo;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Uploads the photo at PhotoUtil.photoPath as the member's background or head portrait.
 */
final class PhotoUploadTask extends AsyncTask<Void, Void, String> {
    final CircleLayout1UserHomeFragment fragment;
    private final String url;

    PhotoUploadTask(final CircleLayout1UserHomeFragment fragment, final String uploadTarget) {
        this.fragment = fragment;
        Context context = fragment.getActivity();
        // All query values pass through encode, so a missing member id or tab id becomes an empty
        // parameter rather than the text null.
        String memberId = (String) AppsLocalConfig.readConfig(context, "loginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
        url = AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_uploadMemberPhoto.action?customizetabId="
                + encode(fragment.fragmentInfo.getCustomizeTabId()) + "&memberId=" + encode(memberId)
                + "&type=" + encode(uploadTarget) + "&jsoncallback=apps123callback";
    }

    @Override
    protected String doInBackground(final Void... params) {
        // A missing file, a read error or a failed send all end here as null, which onPostExecute
        // reports as a failed upload.
        try {
            return AppsHttpRequest.send(url, "application/octet-stream",
                    AppsHttpRequest.readAll(new FileInputStream(PhotoUtil.photoPath)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(final String answer) {
        MemberVo member = answer == null ? null : MemberVo.createFromJSON(AppsCommonUtils.parseJson(answer));
        if (member != null) {
            fragment.onUploadDone(member);
        } else {
            fragment.onUploadFailed();
        }
    }

    /**
     * UTF-8 is a charset every Java runtime must support, so the catch exists only for the checked
     * exception.
     */
    private static String encode(final String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
