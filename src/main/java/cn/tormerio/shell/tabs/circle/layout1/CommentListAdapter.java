/*
 * Adapter for the circle feed list. It draws the first CommentVO as a banner with the signed-in
 * member's background picture, head portrait and name, and draws each later one as a post row with
 * author, title, text, optional picture, date, distance, city and reply count. Two view types keep
 * the banner layout out of the recycling used for post rows. Clicks on the banner's operation area
 * and head portrait go to the owning fragment, which is passed in as their click listener.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.DateUtil;
import cn.tormerio.base.utilities.DensityUtil;
import cn.tormerio.base.utilities.LocationUtil;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.util.List;

/**
 * Circle feed rows: row 0 is the logged-in member's header, the others are posts.
 */
public final class CommentListAdapter extends BaseListAdapter {

    final CircleLayout1Fragment fragment;
    /**
     * The saved location is read once, here, with "0" passed as the fallback, so a location saved
     * after the adapter is built is not seen until a new adapter is made.
     */
    private final String userLatitude;
    private final String userLongitude;

    public CommentListAdapter(CircleLayout1Fragment fragment, List list, Context context) {
        super(list, context);
        this.fragment = fragment;
        userLatitude = (String) AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
        userLongitude = (String) AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 has its own type, so a recycled post row is never handed back for the banner
        // position.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentVO vo = (CommentVO) list.get(position);
        // The banner ignores convertView and is inflated again on every call, while post rows
        // reuse convertView when one is given.
        return position == 0 ? headerView(vo) : postView(position, vo, convertView);
    }

    private View headerView(CommentVO vo) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_circle_layout1_home_user_cell, null);
        View operation = view.findViewById(R.id.cicle_main_operation);
        AppsFitnessImageView background = (AppsFitnessImageView) view.findViewById(R.id.cicle_main_photo_bg);
        AppsFitnessImageView head = (AppsFitnessImageView) view.findViewById(R.id.cicle_main_people);
        // The banner height is 0.4375 of the screen width, truncated: a 720 px wide screen gives
        // 315 px, used for both the operation area and the background.
        int height = (int) (CircleLayout1ContainerActivity.screenWidth * 0.4375f);
        operation.getLayoutParams().height = height;
        background.getLayoutParams().height = height;
        MemberVo member = vo == null ? null : vo.getmMemberVo();
        if (member != null && !TextUtils.isEmpty(member.getBackground())) {
            background.loadImage(member.getBackground(), 0, new int[] {CircleLayout1ContainerActivity.screenWidth, height});
        } else {
            background.setBackgroundResource(R.drawable.quan_top_bg);
        }
        if (member != null && !TextUtils.isEmpty(member.getHeadPortrait())) {
            int size = DensityUtil.dipToPx(context, 57f);
            head.loadImage(member.getHeadPortrait(), 0, new int[] {size, size});
        } else {
            head.setBackgroundResource(R.drawable.quan_head_portrait);
        }
        if (member != null) {
            setText(view, R.id.circle_mianOperation_localuser_textview, member.getSurname());
        }
        operation.setOnClickListener(fragment);
        head.setOnClickListener(fragment);
        return view;
    }

    private View postView(int position, CommentVO vo, View view) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_circle_layout1_other_user_home_cell, null);
        }
        setText(view, R.id.circle_other_user_main_page_textview, vo.getmMemberVo() != null ? vo.getmMemberVo().getSurname() : "");
        setText(view, R.id.circle_otheruser_textview, vo.getTitle());
        setText(view, R.id.comment_cell_body, vo.getComment());
        setText(view, R.id.circle_comment_publish_operation, context.getString(R.string.publish_issue));
        AppsFitnessImageView image = (AppsFitnessImageView) view.findViewById(R.id.comment_cell_image);
        // Without a picture URL the image is GONE and takes no space; a recycled row that then
        // gets a picture must be made VISIBLE again, which this branch does.
        if (!TextUtils.isEmpty(vo.getPic())) {
            image.setVisibility(View.VISIBLE);
            int size = DensityUtil.dipToPx(context, 55f);
            image.loadImage(vo.getPic(), position, new int[] {size, size});
        } else {
            image.setVisibility(View.GONE);
        }
        // If the creation date is missing or fails to parse, the date text stays empty.
        String date = "";
        try {
            date = DateUtil.toDisplayText(DateUtil.parse(vo.getCreateDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setText(view, R.id.comment_cell_data, date);
        // distance from the saved location, "1" when unknown as in the other adapters
        int distance = 1;
        try {
            distance = (int) LocationUtil.getDistance(Double.parseDouble(userLatitude), Double.parseDouble(userLongitude),
                    Double.parseDouble(vo.getLatitude()), Double.parseDouble(vo.getLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer division: 1500 m shows as 1 plus the kilometre string, 999 as 999 plus the metre
        // string, and exactly 1000 stays in metres because the test is strictly greater.
        setText(view, R.id.comment_cell_distans, distance > 1000
                ? distance / 1000 + context.getString(R.string.kilometer)
                : distance + context.getString(R.string.meter));
        // Every row shows the same city, taken from the shared static field rather than from the
        // post.
        setText(view, R.id.comment_cell_city, AppsCommonUtils.city);
        setText(view, R.id.comment_cell_comment_num, String.valueOf(vo.getCommentNum()));
        return view;
    }

    /**
     * Each id must name a TextView inside the given view, or the cast fails.
     */
    private static void setText(View parent, int id, CharSequence text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }
}
