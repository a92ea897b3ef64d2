package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * A circle member.
 */
public class MemberVo {
	private String id;
	private String surname;
	private String headPortrait;
	private String background;
	private boolean noComment;

	// null when json is null or has no id (the server answers {} for an unknown member)
	public static MemberVo createFromJSON(JSONObject json) {
		if (json == null || !json.has("id")) {
			return null;
		}
		MemberVo vo = new MemberVo();
		vo.id = json.optString("id");
		vo.surname = json.optString("surname");
		vo.headPortrait = json.optString("headPortrait");
		vo.background = json.optString("background");
		vo.noComment = json.optBoolean("noComment");
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getSurname() {
		return surname;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getBackground() {
		return background;
	}

	public boolean isNoComment() {
		return noComment;
	}
}
