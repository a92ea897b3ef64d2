/*
 * Editor page that sends either a new circle post or, when a commentId argument is given, a reply
 * to that comment. onCreateView picks the mode and hides the title field for replies; the send
 * button posts the text with the member id and stored location. A successful answer broadcasts an
 * update and pops the page, while a failure re-enables sending and shows a message.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.IHttpRequestEvents;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Editor page: a new post (title and text) or, when a commentId is given, a reply to that comment.
 */
public class CircleLayout1Fragment_tabs_Comment_layout1 extends AppsNormalFragment implements
        View.OnClickListener, IHttpRequestEvents {

    private Context context;
    /**
     * Null or empty means a new post; otherwise the id of the comment being replied to.
     */
    private String commentId;
    private EditText titleEdit;
    private EditText commentEdit;
    private Button sendButton;
    private TextView statusText;
    private AppsHttpRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_editor, container, false);
        fragmentInfo.setTitle(getArguments().getString("title"));
        commentId = getArguments().getString("commentId");
        titleEdit = (EditText) view.findViewById(R.id.circle_comment_edit_title);
        commentEdit = (EditText) view.findViewById(R.id.circle_comment_edit_text);
        sendButton = (Button) view.findViewById(R.id.circle_comment_edit_send);
        statusText = (TextView) view.findViewById(R.id.circle_comment_edit_status);
        // a reply has no title of its own
        titleEdit.setVisibility(TextUtils.isEmpty(commentId) ? View.VISIBLE : View.GONE);
        sendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The request object is made on the first send and reused on retries after a failure.
        if (request == null) {
            request = new AppsHttpRequest(context);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
        // The member id comes from the stored login, with null as the default when none is stored.
        params.put("memberId", AppsLocalConfig.readConfig(context, "loginFile", "memberId", null, AppsLocalConfig.TYPE_STRING));
        // An empty parentId marks a new post; a reply sends the parent comment's id.
        params.put("parentId", commentId == null ? "" : commentId);
        // Replies send an empty title, since their title field is hidden.
        params.put("title", TextUtils.isEmpty(commentId) ? titleEdit.getText().toString() : "");
        params.put("comment", commentEdit.getText().toString());
        // Location falls back to "0" when none has been cached.
        params.put("latitude", AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING));
        params.put("longitude", AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING));
        params.put("jsoncallback", "apps123callback");
        statusText.setVisibility(View.GONE);
        // Disabled until an answer arrives so a second tap cannot send the same text twice.
        sendButton.setEnabled(false);
        request.post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_addCircleComment.action", params);
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest req, String url, String text) {
        JSONObject json = AppsCommonUtils.parseJson(text);
        // Success needs an id in the answer; anything else counts as a failure.
        if (json == null || !json.has("id")) {
            httpRequestDidFail(req, url);
            return;
        }
        // The action matches the one the user home page registers its receiver on.
        context.sendBroadcast(new Intent("cirlce" + AppsProjectInfo.getInstance(context).appID));
        navigationFragment.pop();
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest req, String url) {
        // Re-enabling the button lets the member retry with the same text, which stays in the
        // fields.
        sendButton.setEnabled(true);
        statusText.setText(R.string.send_failed);
        statusText.setVisibility(View.VISIBLE);
    }
}
