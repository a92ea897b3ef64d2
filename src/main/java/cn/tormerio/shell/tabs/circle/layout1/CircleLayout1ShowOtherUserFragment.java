/*
 * Shows another member's circle profile and that member's comments in a pull-to-refresh list, with
 * a comment-entry overlay placed on the activity's root layout. onResume fetches the member when
 * none is held; a member response, or a cached member after a failed request, chains into
 * loadComments(1). Both HTTP callbacks route a response by comparing its URL with memberUrl or
 * commentsUrl. showComments keeps a header row at index 0 that carries the member, and appends
 * pages after it. currentPage and allLoaded, taken from each page response, decide what onLoadMore
 * requests; page one is cached and read back on failure when caching is on.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.database.AppsCacheDatabase;
import cn.tormerio.base.utilities.ResourceUtil;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.DataHelper;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.IHttpRequestEvents;
import cn.tormerio.base.views.ConfirmDialog;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleLayout1ShowOtherUserFragment extends AppsNormalFragment implements View.OnClickListener,
		IHttpRequestEvents, LoadingDialogListener, RefreshListViewListener {
	private RelativeLayout rootLayout;
	/**
	 * Added to the activity's root layout rather than to this fragment's view, so onDestroyView
	 * has to remove it or it would stay on screen after the fragment leaves.
	 */
	private View commentInputView;
	RelativeLayout.LayoutParams commentLayoutParams;
	private Button commentSettingButton;
	private AppsEmptyView emptyView;
	private CircleLayout1OtherUserAdapter adapter;
	private Context context;
	private Resources resources;
	private AppsRefreshListView listView;
	private AppsHttpRequest memberRequest;
	private AppsHttpRequest commentsRequest;
	private String title;
	private String customizeTabId;
	private String server;
	private MemberVo member;
	private String memberId;
	private String commentsUrl;
	/**
	 * Shared with the adapter. Index 0 is always a placeholder CommentVO holding the member, and
	 * real comments start at index 1.
	 */
	private ArrayList comments;
	private DataHelper dataHelper = new DataHelper();
	protected Boolean cacheEnabled = false;
	/**
	 * Holds the page number the server reports in its last response, not the page that was
	 * requested.
	 */
	private int currentPage = 1;
	/**
	 * Set once the loaded comment count reaches the server's total; it stops onLoadMore from
	 * requesting further pages.
	 */
	protected boolean allLoaded;
	protected LoadingDialog loadingDialog;
	/**
	 * Null until onResume builds it, and both callbacks compare response URLs against it.
	 */
	private String memberUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		// readConfig returns an Object, cast here to Boolean, with false as the default when the
		// key is absent.
		cacheEnabled = (Boolean) AppsLocalConfig.readConfig(context, "cache.data",
				"OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		resources = context.getResources();
		comments = new ArrayList();
		// The adapter and this fragment share the same list instance, so later clear and addAll
		// calls on comments change what the adapter holds.
		adapter = new CircleLayout1OtherUserAdapter(this, comments, context);
		server = AppsDataInfo.getInstance(context).getServer();
		loadingDialog = new LoadingDialog(context, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_show_other_user, container, false);
		// Assumes arguments were set by the caller; without them getArguments() returns null and
		// this line throws.
		title = getArguments().getString("showTitle");
		fragmentInfo.setTitle(title);
		memberId = getArguments().getString("memberId");
		customizeTabId = getArguments().getString("customizeTabId");
		fragmentInfo.setCustomizeTabId(customizeTabId);
		// The hosting activity must be an AppsFragmentActivity, otherwise the cast fails.
		rootLayout = (RelativeLayout) ((AppsFragmentActivity) getActivity()).getRootLayout();
		commentInputView = inflater.inflate(R.layout.fragment_tabs_circle_layout1_enter_comment_view , null);
		commentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(commentInputView, commentLayoutParams);
		commentSettingButton = (Button) commentInputView.findViewById(R.id.comment_setting_Button);
		commentSettingButton.setBackgroundResource(R.drawable.quan_topic);
		commentSettingButton.setOnClickListener(this);
		// The list and empty view are set up only when inflation produced a view; later callbacks
		// use listView without a null check.
		if (view != null) {
			listView = (AppsRefreshListView) view.findViewById(R.id.cicle_listView);
			listView.setPullLoadEnable(true);
			listView.initListView();// 启用底部加载更多功能
			listView.setRefreshListener(this);
			listView.setItemListener(this);
			listView.setDividerHeight(0);
			listView.setAdapter(adapter);
			emptyView = (AppsEmptyView) view.findViewById(R.id.cicle_emptyview);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first row is the member header
		if (position != 0) {
			CircleLayout1Fragment_tabs_Comment_Detail_layout1 fragment = new CircleLayout1Fragment_tabs_Comment_Detail_layout1();
			Bundle args = new Bundle();
			fragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			args.putBoolean("isFromLocalUserMain", true);
			args.putString("title", fragmentInfo.getTitle());
			// The click position indexes comments directly, so position 0 maps to the member
			// header and is skipped above.
			args.putString("commentId", ((CommentVO) comments.get(position)).getId());
			fragment.setArguments(args);
			navigationFragment.pushNext(fragment, true);
		}
	}

	/**
	 * The parameter shadows the field; the field currentPage changes only when a response arrives.
	 */
	private void loadComments(int currentPage) {
		if (commentsRequest == null) {
			commentsRequest = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(currentPage));
		params.put("jsoncallback", "apps123callback");
		params.put("memberId", memberId);
		// Rebuilt on every call with the same value so httpRequestDidFinish can match the response
		// URL against it.
		commentsUrl = new StringBuffer().append(server).append("/Apps123/tabs_getCircleComments.action").toString();
		// Avoids calling show again while the dialog is already up, for example when the member
		// response chains straight into this call.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show(ResourceUtil.getString(context, R.string.str_loading));
		}
		commentsRequest.post(this, commentsUrl, params);
	}

	@Override
	public void onRefresh() {
		// Page 1 makes showComments clear the list and rebuild it from the header.
		loadComments(1);
	}

	@Override
	public void onLoadMore() {
		if (!allLoaded) {
			// For example, with currentPage 2 from the last response this requests page 3.
			loadComments(currentPage + 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_setting_Button:
			// AppsCommonUtils.noComment is a static flag shared across fragments. The fail path sets it
			// from the cached member.
			if (!AppsCommonUtils.noComment) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("announce", true);
				bundle.putString("title", fragmentInfo.getTitle());
				bundle.putString("commentId", null);
				CircleLayout1Fragment_tabs_Comment_layout1 fragment = new CircleLayout1Fragment_tabs_Comment_layout1();
				fragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				fragment.setArguments(bundle);
				navigationFragment.pushNext(fragment, true);
			} else
			{
				String message = context.getResources().getString(R.string.issue_can_not_comment);
				// The listener set below receives the dialog's button clicks.
				ConfirmDialog dialog = new ConfirmDialog(context, 1);
				dialog.show();
				dialog.setMessage(message);
				dialog.setOnButtonClickListener(new CommentDialogListener(this, dialog));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String response) {
		// Runs for every response, even an empty one, so both list indicators and the dialog are
		// cleared before any parsing.
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		// An empty response changes nothing else, and the list keeps its previous contents.
		if (!TextUtils.isEmpty(response)) {
			if (url.equals(memberUrl)) {
				// 保存请求到数据
				if (cacheEnabled) {
					AppsCacheDatabase.getInstance();
					AppsCacheDatabase.saveCache(context, memberUrl, memberId, response); // 保存数据
				}
				JSONObject results = AppsCommonUtils.parseJson(response);
				try {
					// If parsing throws, member keeps its previous value and may stay null, which
					// leads to the no-data branch.
					member = MemberVo.createFromJSON(results);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 填充数据
				if (member != null) {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// 显示listView
					listView.setVisibility(View.VISIBLE);
					// The member was loaded, so the first page of comments is requested next.
					loadComments(1);
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.showNoData();
				}
			} else if (url.equals(commentsUrl)) {
				JSONObject results = AppsCommonUtils.parseJson(response);
				CirclePages commentResults = null;
				try {
					commentResults = CirclePages.createFromJSON(results);
					if (commentResults != null) {
						currentPage = commentResults.getCurrent();
					}
					// 保存请求到数据
					if (cacheEnabled && currentPage == 1) {
						AppsCacheDatabase.getInstance();
						AppsCacheDatabase.saveCache(context, commentsUrl, memberId, response); // 保存数据
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// 填充数据
				if (commentResults != null && commentResults.getPageList() != null
						&& commentResults.getPageList().size() > 0) {
					showComments(commentResults.getPageList());
					// 判断是否全部加载完
					if (comments.size() - 1 >= commentResults.getCount()) {
						allLoaded = true;
						// 在最后一页设置
						listView.setNoMoreData(true);
					} else {
						allLoaded = false;
						// 不在最后一页设置
						listView.setNoMoreData(false);
						listView.setPullLoadEnable(true); // 允许加载更多
					}
				} else {
					// An empty or unparseable page still shows the header when the member is
					// known; on page 1 this leaves one row, so showComments marks everything
					// loaded.
					if (member != null) {
						showComments(new ArrayList());
					} else
						listView.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		// 取出文件
		if (url.equals(memberUrl)) {
			// Without a response, the member can only come from the cache, and only when caching
			// is enabled.
			MemberVo dataInfo = null;
			if (cacheEnabled) {  
				if (cacheEnabled) {
					AppsCacheDatabase.getInstance();
					dataInfo = AppsCacheDatabase.readMember(context, memberUrl, memberId); // 获取数据
				}
				if (dataInfo != null) {
					member = dataInfo;
				}
				if (member != null) {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// This is the only place that sets the shared no-comment flag in the code
					// shown.
					AppsCommonUtils.noComment = member.isNoComment();
					loadComments(1);
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.showLoadFailed();
				}
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.showLoadFailed();
			}
		} else if (url.equals(commentsUrl)) {
			CirclePages commentResults = null;
			// 读取缓存数据
			if (cacheEnabled && currentPage == 1) {
				if (cacheEnabled) {
					AppsCacheDatabase.getInstance();
					commentResults = AppsCacheDatabase.readCirclePages(context, commentsUrl, memberId); // 获取数据
				}
				if (commentResults != null)
					currentPage = commentResults.getCurrent();
				if (commentResults != null && commentResults.getPageList() != null
						&& commentResults.getPageList().size() > 0) {
					showComments(commentResults.getPageList());
					// 判断是否全部加载完
					if (comments.size() - 1 >= commentResults.getCount()) {
						allLoaded = true;
						// 在最后一页设置
						listView.setNoMoreData(true);
					} else {
						allLoaded = false;
						// 不在最后一页设置
						listView.setNoMoreData(false);
						listView.setPullLoadEnable(true);// 允许加载更多
					}
				} else {
					if (member != null) {
						showComments(new ArrayList());
					} else
						listView.setVisibility(View.INVISIBLE);
				}
			} else if (member != null) {
				showComments(new ArrayList());
			} else
				listView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResume() {
		// The member is fetched only while none is held; on later resumes, for example after
		// returning from a pushed detail fragment, the comments already held are reused.
		if (member == null) {
			if (memberRequest == null) {
				memberRequest = new AppsHttpRequest(getActivity());
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("customizetabId", fragmentInfo.getCustomizeTabId());
			params.put("jsoncallback", "apps123callback");
			params.put("memberId", memberId);
			memberUrl = new StringBuffer().append(server).append("/Apps123/tabs_getMember.action").toString();
			if (loadingDialog != null) {
				loadingDialog.show(ResourceUtil.getString(context, R.string.str_loading));
			}
			memberRequest.post(this, memberUrl, params);
		} else {
			if (comments.size() <= 0) {
				loadComments(1);
			} else {
				// The comments are passed to the adapter again and the end-of-list state is
				// restored, without a new request.
				adapter.setData(comments);
				if (allLoaded) {
					listView.setNoMoreData(true);
				}
			}
		}
		super.onResume();
		// The title comes from the arguments read in onCreateView.
		setTitle(title);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	private void showComments(ArrayList pageList) {
		// Page 1 clears the list and inserts a fresh header carrying the member; later pages only
		// append.
		if (currentPage == 1) {
			comments.clear();
			// Notifying right after the clear keeps the adapter in step with the list while it is
			// empty.
			adapter.notifyDataSetChanged();
			// header row carrying the member info
			CommentVO empty = new CommentVO();
			if (member != null) {
				empty.setmMemberVo(member);
			}
			comments.add(empty);
			if (pageList.size() > 0) {
				comments.addAll(pageList);
			}
		} else {
			if (pageList.size() > 0) {
				comments.addAll(pageList);
			}
		}
		adapter.setData(comments);
		// A single row means only the header exists, so there is nothing to page and load-more is
		// turned off.
		if (comments.size() == 1) {
			allLoaded = true;
			if (allLoaded) {
				listView.setNoMoreData(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The overlay sits outside this fragment's view hierarchy, so it is hidden and detached
		// from the root layout here.
		commentInputView.setVisibility(View.GONE);
		if (rootLayout != null && commentInputView != null)
			rootLayout.removeView(commentInputView);
		super.onDestroyView();
	}
}
