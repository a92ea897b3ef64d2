/*
 * Shows the logged-in member's page: a list whose first row is a header carrying the member,
 * followed by that member's circle comments loaded page by page. Loading runs as a chain:
 * loadMember fetches the member, showMember then requests page 1 of comments, and showPages and
 * showComments rebuild or extend the shared comments list the adapter displays. Both requests
 * report to the same callbacks, told apart by their url; with caching on, the member and the first
 * comments page are saved and used when a request fails. Header clicks open a photo dialog to
 * replace the background or head portrait.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.database.AppsCacheDatabase;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.IHttpRequestEvents;
import cn.tormerio.base.utilities.PhotoUtil;
import cn.tormerio.base.utilities.ResourceUtil;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.NotificationDialog;
import cn.tormerio.base.views.PhotoOptionDialog;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in member's own page: a header row (background and head portrait, tap to replace
 * them) followed by the member's circle comments.
 */
public class CircleLayout1UserHomeFragment extends AppsNormalFragment implements View.OnClickListener,
		IHttpRequestEvents, LoadingDialogListener, RefreshListViewListener {
	/**
	 * Package-private; onUploadDone only draws into them when they are not null.
	 */
	AppsFitnessImageView backgroundImage, headImage;
	/**
	 * "background" or "headPortrait", set on each header click and read when an upload finishes.
	 */
	String uploadTarget;
	/**
	 * Decoded camera picture, shown in the target image view once the upload succeeds.
	 */
	Bitmap photoBitmap;
	Handler handler = new CircleLayout1UserHomeHandler(this);
	/**
	 * When set, the next resume reloads the member and comments from scratch.
	 */
	boolean needRefresh;

	private Context context;
	private AppsEmptyView emptyView;
	private AppsRefreshListView listView;
	private CircleLayout1UserHomeAdapter adapter;
	private AppsHttpRequest memberRequest, commentsRequest;
	private LoadingDialog loadingDialog;
	private BroadcastReceiver updateReceiver;
	private String server, memberId, memberUrl, commentsUrl;
	private MemberVo member;
	/**
	 * Backs the adapter; index 0 is the header row once page 1 has been shown.
	 */
	private ArrayList comments;
	/**
	 * allLoaded becomes true once the list holds every comment the server counts.
	 */
	private boolean cacheEnabled, allLoaded;
	/**
	 * currentPage is the page last shown, requestedPage the one last asked for.
	 */
	private int currentPage = 1, requestedPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		// Caching is read once per page instance from the stored OpenCache setting, default off.
		cacheEnabled = (Boolean) AppsLocalConfig.readConfig(context, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		comments = new ArrayList();
		adapter = new CircleLayout1UserHomeAdapter(this, comments, context);
		server = AppsDataInfo.getInstance(context).getServer();
		loadingDialog = new LoadingDialog(context, this);
		// posts and replies are broadcast on this action; the page reloads on its next resume
		updateReceiver = new UserHomeUpdateReceiver(this);
		// Registered in onCreate and removed in onDestroy, so broadcasts sent while another page
		// covers this one are still received.
		context.registerReceiver(updateReceiver, new IntentFilter("cirlce" + AppsProjectInfo.getInstance(context).appID));
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_show_other_user, container, false);
		fragmentInfo.setTitle(getArguments() != null ? getArguments().getString("title") : null);
		listView = (AppsRefreshListView) view.findViewById(R.id.cicle_listView);
		listView.setPullLoadEnable(true);
		listView.initListView();
		listView.setRefreshListener(this);
		listView.setItemListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		emptyView = (AppsEmptyView) view.findViewById(R.id.cicle_emptyview);
		return view;
	}

	@Override
	public void onResume() {
		// Order matters: a missing member or a set needRefresh reloads everything, an empty list
		// reloads page 1 only, and otherwise the kept list is handed back to the adapter.
		if (member == null || needRefresh) {
			needRefresh = false;
			loadMember();
		} else if (comments.size() <= 0) {
			loadComments(1);
		} else {
			adapter.setData(comments);
			if (allLoaded) {
				listView.setNoMoreData(true);
			}
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Dismisses the loading dialog so it doesn't outlive the view.
		onCancelLoadingDialog();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		try {
			// An exception from unregisterReceiver, such as for a receiver that is not registered,
			// is printed and ignored so onDestroy still completes.
			context.unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first row is the member header
		if (position != 0) {
			CircleLayout1Fragment_tabs_Comment_Detail_layout1 fragment = new CircleLayout1Fragment_tabs_Comment_Detail_layout1();
			fragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			Bundle args = new Bundle();
			args.putBoolean("isFromLocalUserMain", true);
			args.putString("title", fragmentInfo.getTitle());
			// position indexes comments directly, so row 2 opens the comment at comments index 2;
			// isFromLocalUserMain stops the detail page linking back to this member.
			args.putString("commentId", ((CommentVO) comments.get(position)).getId());
			fragment.setArguments(args);
			navigationFragment.pushNext(fragment, true);
		}
	}

	@Override
	public void onClick(View v) {
		// only the header's operation area (background) and head portrait are wired here
		uploadTarget = v.getId() == R.id.cicle_main_operation ? "background" : "headPortrait";
		PhotoOptionDialog dialog = new PhotoOptionDialog(context);
		dialog.setOnButtonClickListener(new CircleLayout1UserHomePhotoOptionListener(this, dialog));
		dialog.show();
	}

	void takePhoto() {
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File file = new File(dir, "photo.jpg");
		// The path is kept in PhotoUtil so onActivityResult can find the file after the camera
		// returns.
		PhotoUtil.photoPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// Request code is the numeric unique tag times ten plus 1; a tag of 7 gives 71.
		getActivity().startActivityForResult(intent, Integer.parseInt(getUniqueTag()) * 10 + 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the last digit of the request code tells the source: 1 camera, 2 gallery
		if (resultCode != Activity.RESULT_OK) {
			NotificationDialog d = showNotification(R.string.photo_none);
			d.setOnButtonClickListener(new CircleLayout1UserHomeCancelListener(this, d));
		} else if (requestCode % 10 == 2) {
			// Gallery pictures are read on a separate thread from the returned uri.
			new ImageLoadThread(this, data.getData()).start();
		} else if (requestCode % 10 == 1) {
			String path = PhotoUtil.photoPath;
			if (path != null && new File(path).exists()) {
				// The file is decoded now but shown only after a successful upload; the path goes
				// to the handler as message 1.
				photoBitmap = BitmapFactory.decodeFile(path);
				handler.sendMessage(handler.obtainMessage(1, path));
			} else {
				NotificationDialog d = showNotification(R.string.photo_missing);
				d.setOnButtonClickListener(new CircleLayout1UserHomeHideListener(this, d));
			}
		}
	}

	/** Called by PhotoUploadTask on the main thread with the updated member. */
	void onUploadDone(MemberVo updated) {
		// Which image gets the new picture depends on the uploadTarget of the click that started
		// the upload.
		AppsFitnessImageView target = "background".equals(uploadTarget) ? backgroundImage : headImage;
		if (target != null && photoBitmap != null) {
			target.setImageBitmap(photoBitmap);
		}
		member = updated;
		// Index 0 is the header row, so replacing its member keeps the header's data in step with
		// the upload.
		if (comments.size() > 0) {
			((CommentVO) comments.get(0)).setmMemberVo(updated);
		}
		NotificationDialog d = showNotification(R.string.upload_done);
		d.setOnButtonClickListener(new CircleLayout1UserHomeCloseListener(this, d));
	}

	/** Called by PhotoUploadTask on the main thread when the upload failed. */
	void onUploadFailed() {
		NotificationDialog d = showNotification(R.string.upload_failed);
		d.setOnButtonClickListener(new CircleLayout1UserHomeDismissListener(this, d));
	}

	private NotificationDialog showNotification(int message) {
		NotificationDialog d = new NotificationDialog(context);
		d.show();
		d.setMessage(context.getString(message));
		return d;
	}

	private void loadMember() {
		// A member reload always starts comments again from page 1.
		currentPage = 1;
		if (memberRequest == null) {
			memberRequest = new AppsHttpRequest(getActivity());
		}
		// The member id is reread from the stored login on every reload, and loadComments reuses
		// it.
		memberId = (String) AppsLocalConfig.readConfig(context, "loginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("memberId", memberId);
		params.put("jsoncallback", "apps123callback");
		memberUrl = server + "/Apps123/tabs_getMember.action";
		loadingDialog.show(ResourceUtil.getString(context, R.string.str_loading));
		memberRequest.post(this, memberUrl, params);
	}

	private void loadComments(int page) {
		if (commentsRequest == null) {
			commentsRequest = new AppsHttpRequest(getActivity());
		}
		// Remembered so a failure can tell page 1, which falls back to cache, from later pages.
		requestedPage = page;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(page));
		params.put("memberId", memberId);
		params.put("jsoncallback", "apps123callback");
		commentsUrl = server + "/Apps123/tabs_getCircleComments.action";
		// After a member load the dialog has already been dismissed by stopLoading, so it is shown
		// again here; a pull refresh also shows it.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show(ResourceUtil.getString(context, R.string.str_loading));
		}
		commentsRequest.post(this, commentsUrl, params);
	}

	@Override
	public void onRefresh() {
		loadComments(1);
	}

	@Override
	public void onLoadMore() {
		if (!allLoaded) {
			// Asks for the page after the last one shown: currentPage 2 requests 3.
			loadComments(currentPage + 1);
		}
	}

	private void stopLoading() {
		// Ends the dialog and both list animations, whichever request finished.
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// the member's own pages are cached apart from the feed, which uses the same url
	private String pagesKey() {
		// For tab 12 and member 34 the key is "12_34", so each member's first page has its own
		// cache entry.
		return fragmentInfo.getCustomizeTabId() + "_" + memberId;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String text) {
		// Loading indicators stop before any check, so an empty answer still clears them but
		// leaves the list unchanged.
		stopLoading();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// Both requests share this callback; the url tells which one answered, and a url matching
		// neither is ignored.
		if (url.equals(memberUrl)) {
			if (cacheEnabled) {
				AppsCacheDatabase.saveCache(context, memberUrl, memberId, text);
			}
			// An answer without an id gives a null member, and showMember then shows the no-data
			// view.
			member = MemberVo.createFromJSON(AppsCommonUtils.parseJson(text));
			showMember(false);
		} else if (url.equals(commentsUrl)) {
			CirclePages pages = null;
			try {
				// If parseJson returns null, the NullPointerException is caught and pages stays
				// null.
				pages = CirclePages.createFromJSON(AppsCommonUtils.parseJson(text));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Only the first page is cached, matching what the failure path reads back.
			if (cacheEnabled && pages != null && pages.getCurrent() == 1) {
				AppsCacheDatabase.saveCache(context, commentsUrl, pagesKey(), text);
			}
			showPages(pages);
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		stopLoading();
		if (url.equals(memberUrl)) {
			// A cached member replaces the current one only if found; otherwise the previous
			// member, if any, is kept.
			MemberVo cached = cacheEnabled ? AppsCacheDatabase.readMember(context, memberUrl, memberId) : null;
			if (cached != null) {
				member = cached;
			}
			showMember(true);
		} else if (url.equals(commentsUrl) && requestedPage == 1) {
			// a failed later page leaves the list as it is
			showPages(cacheEnabled ? AppsCacheDatabase.readCirclePages(context, commentsUrl, pagesKey()) : null);
		}
	}

	private void showMember(boolean failed) {
		// Proceeds when a member exists and either the load succeeded or caching is on; with
		// caching off, a failed reload shows the failure view even if a member was loaded before.
		if (member != null && (!failed || cacheEnabled)) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// Stores the member's noComment flag in the shared static AppsCommonUtils.noComment.
			AppsCommonUtils.noComment = member.isNoComment();
			loadComments(1);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			if (failed)
				emptyView.showLoadFailed();
			else
				emptyView.showNoData();
		}
	}

	private void showPages(CirclePages pages) {
		// currentPage follows the page number in the answer, not the page that was requested
		if (pages != null) {
			currentPage = pages.getCurrent();
		}
		// Example: with count 25, page 1 of 20 gives 21 rows and 20 >= 25 is false, so more can
		// load; page 2 adding 5 makes 25 >= 25 true and loading stops.
		if (pages != null && pages.getPageList() != null && pages.getPageList().size() > 0) {
			showComments(pages.getPageList());
			// the header row is not counted
			allLoaded = comments.size() - 1 >= pages.getCount();
			listView.setNoMoreData(allLoaded);
			if (!allLoaded) {
				listView.setPullLoadEnable(true);
			}
		} else if (member != null) {
			showComments(new ArrayList());
		} else {
			// With no member and no comments the list is hidden but keeps its layout space.
			listView.setVisibility(View.INVISIBLE);
		}
	}

	private void showComments(ArrayList pageList) {
		// page 1 replaces the list, starting with a header row carrying the member; later pages append
		if (currentPage == 1) {
			comments.clear();
			CommentVO header = new CommentVO();
			header.setmMemberVo(member);
			comments.add(header);
		}
		comments.addAll(pageList);
		adapter.setData(comments);
		// Only the header left means the member has no comments, so load-more is turned off.
		if (comments.size() == 1) {
			allLoaded = true;
			listView.setNoMoreData(true);
		}
	}
}
