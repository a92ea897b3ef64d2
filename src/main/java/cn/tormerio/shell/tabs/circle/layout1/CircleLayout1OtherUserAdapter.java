/*
 * Fills the list on another user's page from comment records. Row 0 is a header built fresh on
 * every call from the first record, showing the member's background, head portrait and name. Each
 * later row reuses a holder stored in the view's tag. It shows one comment: a publish or reply
 * label, the author's name, the body, an optional thumbnail, the comment count, the distance from
 * the stored user location, the formatted date and the city. Tapping a thumbnail hands the record
 * to CircleLayout1CommentImageClickListener, which opens a zoomed view.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.tabs.adapter.BaseListAdapter;
import cn.tormerio.base.utilities.DateUtil;
import cn.tormerio.base.utilities.DensityUtil;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.LocationUtil;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.util.HashMap;
import java.util.List;

public final class CircleLayout1OtherUserAdapter extends BaseListAdapter {

    final CircleLayout1ShowOtherUserFragment fragment;
    private cn.tormerio.base.utilities.AdapterHelper helper = new cn.tormerio.base.utilities.AdapterHelper();

    HashMap cache = new HashMap();
    /**
     * Both coordinates are read once from local config as strings and fall back to "0" when none
     * were saved, so distances are then measured from latitude 0, longitude 0.
     */
    String userLatitude;
    String userLongitude;

    /**
     * These header views are reassigned each time row 0 is built, so they point at the header view
     * made most recently.
     */
    private RelativeLayout operationLayout;
    private TextView localUserText;
    private AppsFitnessImageView backgroundImage;
    private AppsFitnessImageView headImage;

    public CircleLayout1OtherUserAdapter(CircleLayout1ShowOtherUserFragment fragment,
                                         List list, Context context) {
        super(list, context);
        this.fragment = fragment;
        // 从缓存中取出用户位置信息
        userLatitude = (String) AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
        userLongitude = (String) AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row 0 ignores convertView and inflates a new header on every call, so header contents
        // never carry over from a recycled view.
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_tabs_circle_layout1_home_user_cell, null);

            operationLayout = (RelativeLayout) convertView.findViewById(R.id.cicle_main_operation);
            localUserText = (TextView) convertView
                    .findViewById(R.id.circle_mianOperation_localuser_textview);
            backgroundImage = (AppsFitnessImageView) convertView
                    .findViewById(R.id.cicle_main_photo_bg);
            headImage = (AppsFitnessImageView) convertView.findViewById(R.id.cicle_main_people);

            // The header reads the same list element as any row at index 0, so the first record
            // supplies the member shown. vo may be null, and each use below checks for that.
            final CommentVO vo = (CommentVO) list.get(position);

            // The header height is 0.4375 of the screen width, truncated: a 720 px wide screen
            // gives 315 px, applied to both the operation bar and the background.
            int height = (int) (CircleLayout1ContainerActivity.screenWidth * 0.4375f);

            operationLayout.getLayoutParams().height = height;
            backgroundImage.getLayoutParams().height = height;
            backgroundImage.setTag(new Integer(0));
            if (vo != null && vo.getmMemberVo() != null
                    && !TextUtils.isEmpty(vo.getmMemberVo().getBackground())) {
                String SIZE = String.format("", CircleLayout1ContainerActivity.screenWidth, height);
                String Url = vo.getmMemberVo().getBackground();
                // The size text goes just before the last dot, so "x/bg.jpg" becomes "x/bg" + SIZE
                // + ".jpg". An address with no dot makes lastIndexOf return -1, and substring then
                // throws.
                String imageUrl = Url.substring(0, Url.lastIndexOf(".")) + SIZE
                        + Url.substring(Url.lastIndexOf("."), Url.length());
                backgroundImage.loadImage(imageUrl, position, new int[] {
                        CircleLayout1ContainerActivity.screenWidth, height});
            } else {
                backgroundImage.setBackgroundResource(R.drawable.quan_top_bg);
            }
            // 获取头像
            if (vo != null && vo.getmMemberVo() != null
                    && !TextUtils.isEmpty(vo.getmMemberVo().getHeadPortrait())) {
                String SIZE = String.format("", 114, 114);
                String Url = vo.getmMemberVo().getHeadPortrait();
                String imageUrl = Url.substring(0, Url.lastIndexOf(".")) + SIZE
                        + Url.substring(Url.lastIndexOf("."), Url.length());
                // The portrait is requested at 57 dp square, converted to pixels for this screen's
                // density.
                headImage.loadImage(imageUrl, position, new int[] {
                        DensityUtil.dipToPx(context, 57f), DensityUtil.dipToPx(context, 57f)
                });
            } else {
                headImage.setBackgroundResource(R.drawable.quan_head_portrait);
            }
            if (vo != null && vo.getmMemberVo() != null) {
                localUserText.setText(vo.getmMemberVo().getSurname());
            }
        } else {
            OtherUserViewHolder holder;
            // 初始化视图
            if (convertView == null || convertView.getTag() == null) {
                holder = new OtherUserViewHolder(this);

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_tabs_circle_layout1_other_user_home_cell, null);

                holder.pageText = (TextView) convertView
                        .findViewById(R.id.circle_other_user_main_page_textview);
                holder.titleText = (TextView) convertView.findViewById(R.id.circle_otheruser_textview);
                holder.bodyText = (TextView) convertView.findViewById(R.id.comment_cell_body);
                holder.imageView = (AppsFitnessImageView) convertView
                        .findViewById(R.id.comment_cell_image);
                holder.dateText = (TextView) convertView.findViewById(R.id.comment_cell_data);
                holder.distanceText = (TextView) convertView.findViewById(R.id.comment_cell_distans);
                holder.publishText = (TextView) convertView
                        .findViewById(R.id.circle_comment_publish_operation);
                holder.cityText = (TextView) convertView.findViewById(R.id.comment_cell_city);
                holder.publishText = (TextView) convertView
                        .findViewById(R.id.circle_comment_publish_operation);
                holder.commentNumText = (TextView) convertView
                        .findViewById(R.id.comment_cell_comment_num);

                convertView.setTag(holder);
            } else {
                holder = (OtherUserViewHolder) convertView.getTag();
            }

            final CommentVO vo = (CommentVO) list.get(position);

            // 评论和发表信息如何显示
            if (TextUtils.isEmpty(vo.getParentId())) {
                holder.publishText.setText(context.getResources().getString(R.string.publish_issue));
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.publishText.setText(context.getResources().getString(R.string.comment_issue));
                holder.titleText.setText(vo.getTitle());
            }

            // 游客昵称
            holder.pageText.setText(vo.getmMemberVo().getSurname());
            // 评论或发表信息
            holder.bodyText.setText(vo.getComment());

            // 评论的图片
            if (!TextUtils.isEmpty(vo.getPic())) {
                holder.imageView.setVisibility(View.VISIBLE);

                // 组装尺寸化的图片URL
                String SIZE = String.format("", 110, 110);
                String Url = vo.getPic();
                String imageUrl = Url.substring(0, Url.lastIndexOf(".")) + SIZE
                        + Url.substring(Url.lastIndexOf("."), Url.length());

                // No target size is given here, unlike the header images, so loadImage gets an
                // empty size array.
                holder.imageView.loadImage(imageUrl, position, new int[] {});

            } else {
                holder.imageView.setVisibility(View.GONE);
            }

            // 评论数
            holder.commentNumText.setText(vo.getCommentNum() + "");
            // 当前位置与评论距离
            int distance = 1;
            try {
                distance = (int) LocationUtil.getDistance(Double.valueOf(userLatitude).doubleValue(),
                        Double.valueOf(userLongitude).doubleValue(), Double
                                .valueOf(vo.getLatitude()).doubleValue(), Double.valueOf(
                                vo.getLongitude()).doubleValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Values above 1000 are shown in kilometers using integer division: 2500 shows 2 km
            // and 1999 shows 1 km, while exactly 1000 stays as 1000 meters.
            if (distance > 1000) {
                distance = distance / 1000;
                holder.distanceText.setText(String.valueOf(distance)
                        + context.getResources().getString(R.string.kilometer));
            } else {
                holder.distanceText.setText(String.valueOf(distance)
                        + context.getResources().getString(R.string.meter));
            }

            // The click target is the host activity's current fragment, so context must be an
            // AppsFragmentActivity or this cast throws ClassCastException.
            final AppsFragment fragment = ((AppsFragmentActivity) context).getCurrentFragment();
            // 发布时间
            try {
                // A failure while parsing or formatting the date blanks the date text instead of
                // breaking the row.
                holder.dateText.setText(DateUtil.toDisplayText(DateUtil.parse(vo.getCreateDate())));
            } catch (Exception e) {
                holder.dateText.setText("");
                e.printStackTrace();
            }
            // 发布地址
            holder.cityText.setText(AppsCommonUtils.city);
            // 给图片添加监听
            if (holder.imageView.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(vo.getPic())) {
                holder.imageView.setOnClickListener(new CircleLayout1CommentImageClickListener(this, fragment, vo));
            }
        }
        return convertView;
    }
}
