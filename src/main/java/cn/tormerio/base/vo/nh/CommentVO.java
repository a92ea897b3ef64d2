/*
 * Value object for one circle comment and its author, filled only by createFromJSON; the
 * no-argument constructor gives an all-null comment, which the user home page uses as a header row
 * carrying just a member.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * A circle post (empty parentId) or reply, with its author.
 */
public class CommentVO {
	private String id;
	private String parentId;
	private String title;
	private String comment;
	private String pic;
	private int commentNum;
	private String latitude;
	private String longitude;
	private String createDate;
	private MemberVo mMemberVo;

	public CommentVO() {
	}

	/**
	 * Returns null for a null object. Missing strings become empty, a missing commentNum becomes
	 * 0, and the author is null when the member object is missing or has no id.
	 */
	public static CommentVO createFromJSON(JSONObject json) {
		if (json == null) {
			return null;
		}
		CommentVO vo = new CommentVO();
		vo.id = json.optString("id");
		vo.parentId = json.optString("parentId");
		vo.title = json.optString("title");
		vo.comment = json.optString("comment");
		vo.pic = json.optString("pic");
		vo.commentNum = json.optInt("commentNum");
		vo.latitude = json.optString("latitude");
		vo.longitude = json.optString("longitude");
		vo.createDate = json.optString("createDate");
		vo.mMemberVo = MemberVo.createFromJSON(json.optJSONObject("member"));
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getTitle() {
		return title;
	}

	public String getComment() {
		return comment;
	}

	public String getPic() {
		return pic;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getCreateDate() {
		return createDate;
	}

	public MemberVo getmMemberVo() {
		return mMemberVo;
	}

	/**
	 * The one setter, letting a caller swap the author after parsing.
	 */
	public void setmMemberVo(MemberVo memberVo) {
		mMemberVo = memberVo;
	}
}
