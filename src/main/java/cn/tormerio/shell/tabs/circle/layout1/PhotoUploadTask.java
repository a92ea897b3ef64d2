package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.os.AsyncTask;

import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.PhotoUtil;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.MemberVo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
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
        String memberId = (String) AppsLocalConfig.readConfig(context, "loginFile", "memberId", null, 5);
        url = AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_uploadMemberPhoto.action?customizetabId="
                + encode(fragment.fragmentInfo.getCustomizeTabId()) + "&memberId=" + encode(memberId)
                + "&type=" + encode(uploadTarget) + "&jsoncallback=apps123callback";
    }

    @Override
    protected String doInBackground(final Void... params) {
        try {
            InputStream file = new FileInputStream(PhotoUtil.photoPath);
            byte[] body = readAll(file);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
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

    private static byte[] readAll(final InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private static String encode(final String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
