/*
 * Parses one page of circle comments: the page number, the total count and the comments
 * themselves, each built by CommentVO.createFromJSON.
 */
package cn.tormerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of circle comments.
 */
public class CirclePages {
	private int current;
	private int count;
	private ArrayList pageList = new ArrayList();

	// a null json throws NullPointerException (callers catch it)
	public static CirclePages createFromJSON(JSONObject json) {
		CirclePages pages = new CirclePages();
		pages.current = json.optInt("current");
		pages.count = json.optInt("count");
		JSONArray items = json.optJSONArray("pageList");
		// With pageList missing the loop never runs and the list stays empty, not null; non-object
		// entries make CommentVO return null and are skipped.
		for (int i = 0; items != null && i < items.length(); i++) {
			CommentVO vo = CommentVO.createFromJSON(items.optJSONObject(i));
			if (vo != null) {
				pages.pageList.add(vo);
			}
		}
		return pages;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList getPageList() {
		return pageList;
	}
}
