/*
 * Shows one circle comment, fetched by its id from the server each time the page resumes, with its
 * author, date, text, optional picture and a plain text row per reply. onCreateView reads the
 * arguments and wires the views, onResume posts the request, and httpRequestDidFinish or
 * httpRequestDidFail then fills the content or shows a failure message. The parsed comment is kept
 * so clicks on the picture or author can open the zoom page or the author's page, and the reply
 * button opens the editor page in reply mode for the same comment.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.DateUtil;
import cn.tormerio.base.utilities.IHttpRequestEvents;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One comment with its picture and replies; the replies are loaded again each time the page shows.
 */
public class CircleLayout1Fragment_tabs_Comment_Detail_layout1 extends AppsNormalFragment implements
        View.OnClickListener, IHttpRequestEvents {

    private Context context;
    private String title;
    private String commentId;
    /**
     * True when opened from the member's own page; the author link is then disabled.
     */
    private boolean fromLocalUserMain;
    /**
     * Null until the first successful load, which is why the picture and author clicks check it.
     */
    private CommentVO comment;
    private AppsHttpRequest request;
    private View contentView;
    private TextView statusText;
    private TextView authorText;
    private TextView dateText;
    private TextView bodyText;
    private AppsFitnessImageView imageView;
    private LinearLayout repliesLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_detail, container, false);
        // Arguments must be set before the view is built; an absent isFromLocalUserMain reads as
        // false.
        title = getArguments().getString("title");
        commentId = getArguments().getString("commentId");
        fromLocalUserMain = getArguments().getBoolean("isFromLocalUserMain");
        fragmentInfo.setTitle(title);
        contentView = view.findViewById(R.id.circle_comment_detail_content);
        statusText = (TextView) view.findViewById(R.id.circle_comment_detail_status);
        authorText = (TextView) view.findViewById(R.id.circle_comment_detail_author);
        dateText = (TextView) view.findViewById(R.id.circle_comment_detail_date);
        bodyText = (TextView) view.findViewById(R.id.circle_comment_detail_body);
        imageView = (AppsFitnessImageView) view.findViewById(R.id.circle_comment_detail_image);
        repliesLayout = (LinearLayout) view.findViewById(R.id.circle_comment_detail_replies);
        authorText.setOnClickListener(this);
        imageView.setOnClickListener(this);
        ((Button) view.findViewById(R.id.circle_comment_detail_reply)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // One request object is kept and reused by every later resume.
        if (request == null) {
            request = new AppsHttpRequest(context);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
        params.put("commentId", commentId);
        params.put("jsoncallback", "apps123callback");
        // Content from an earlier load stays visible under the loading text until the new answer
        // arrives.
        statusText.setText(R.string.str_loading);
        statusText.setVisibility(View.VISIBLE);
        request.post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_getCommentDetail.action", params);
        super.onResume();
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest req, String url, String text) {
        JSONObject json = AppsCommonUtils.parseJson(text);
        // An answer that doesn't parse or lacks an id is handled exactly like a network failure,
        // hiding the content.
        if (json == null || !json.has("id")) {
            httpRequestDidFail(req, url);
            return;
        }
        comment = CommentVO.createFromJSON(json);
        statusText.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        authorText.setText(authorName(comment));
        try {
            // A date that DateUtil cannot parse or format leaves the date blank instead of
            // breaking the page.
            dateText.setText(DateUtil.toDisplayText(DateUtil.parse(comment.getCreateDate())));
        } catch (Exception e) {
            dateText.setText("");
        }
        bodyText.setText(comment.getComment());
        // The picture view is hidden when the comment has no picture, so its click cannot fire
        // then.
        if (TextUtils.isEmpty(comment.getPic())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.loadImage(comment.getPic(), 0, new int[] {});
        }
        // Each resume reloads the replies, so old rows must be removed first or they would be
        // shown twice.
        repliesLayout.removeAllViews();
        JSONArray replies = json.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            // Null entries come from non-object items in the replies array and are skipped.
            CommentVO reply = CommentVO.createFromJSON(replies.optJSONObject(i));
            if (reply == null) {
                continue;
            }
            TextView row = new TextView(context);
            row.setPadding(0, 8, 0, 8);
            // A reply without a member shows as ": text", since authorName returns an empty name.
            row.setText(authorName(reply) + ": " + reply.getComment());
            repliesLayout.addView(row);
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest req, String url) {
        contentView.setVisibility(View.GONE);
        statusText.setText(R.string.load_failed);
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One bundle is filled by whichever branch matches; a click that matches no branch does
        // nothing.
        Bundle args = new Bundle();
        if (v.getId() == R.id.circle_comment_detail_reply) {
            // Passing this comment's id puts the editor in reply mode, and the tab id is copied so
            // its request targets the same tab.
            CircleLayout1Fragment_tabs_Comment_layout1 editor = new CircleLayout1Fragment_tabs_Comment_layout1();
            editor.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
            args.putBoolean("announce", false);
            args.putString("commentId", commentId);
            args.putString("title", title);
            editor.setArguments(args);
            navigationFragment.pushNext(editor, true);
        } else if (v.getId() == R.id.circle_comment_detail_image && comment != null) {
            // The zoom page takes the navigation fragment in its constructor and reads the picture
            // url and title from the arguments.
            CircleLayout1Fragment_tabs_Comment_Zoom_layout1 zoom = new CircleLayout1Fragment_tabs_Comment_Zoom_layout1(navigationFragment);
            args.putString("url", comment.getPic());
            args.putString("showTitle", title);
            zoom.setArguments(args);
            navigationFragment.pushNext(zoom, true);
        } else if (v.getId() == R.id.circle_comment_detail_author && !fromLocalUserMain
                && comment != null && comment.getmMemberVo() != null) {
            // from the member's own page the author link does nothing
            CircleLayout1ShowOtherUserFragment user = new CircleLayout1ShowOtherUserFragment();
            args.putString("showTitle", title);
            args.putString("memberId", comment.getmMemberVo().getId());
            args.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
            user.setArguments(args);
            navigationFragment.pushNext(user, true);
        }
    }

    /**
     * Empty string when the comment has no member, so callers need no null check for a missing
     * author.
     */
    private static String authorName(CommentVO vo) {
        return vo.getmMemberVo() == null ? "" : vo.getmMemberVo().getSurname();
    }
}
