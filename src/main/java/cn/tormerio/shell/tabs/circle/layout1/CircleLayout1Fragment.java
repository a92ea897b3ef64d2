/*
 * Drives a community "circle" screen: a pull-to-refresh list of comments, led by one header entry
 * for the signed-in member, plus a post button placed in the host activity's bottom bar. On resume
 * it first fetches the member, and a good member response sets the shared no-comment flag and then
 * fetches comment page one. Each comment response takes its page number from the server, is
 * appended through showComments, and sets the no-more-data state by comparing loaded entries with
 * the server's total. Both requests report to the same two callbacks, which tell them apart by URL
 * and, when the OpenCache setting is on, write successful replies to a cache database or read from
 * it after failures. On creation the fragment also registers a refresh broadcast receiver and
 * starts a reverse geocode that stores the user's city in a shared static.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.utilities.AppsCommonUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.AppsLocalConfig;
import cn.tormerio.base.utilities.DataHelper;
import cn.tormerio.base.utilities.IHttpRequestEvents;
import cn.tormerio.base.utilities.ResourceUtil;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.ConfirmDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.RefreshListItemListener;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CirclePages;
import cn.tormerio.base.vo.nh.CommentVO;
import cn.tormerio.base.vo.nh.MemberVo;
import cn.tormerio.shell.mingpaihuazhuangpin.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click, loading-dialog, list-item and refresh listener, so every event from its
 * views and its two HTTP requests comes back to methods of this one object.
 */
public class CircleLayout1Fragment extends AppsRootFragment implements
        IHttpRequestEvents, View.OnClickListener, LoadingDialogListener, RefreshListItemListener, RefreshListViewListener {

    private Context context;

    /**
     * Latitude read as a string from cache.data in onCreate, where the default "0" means no stored
     * location and skips the reverse geocode.
     */
    String userLatitude;

    String userLongitude;

    private MKSearch geoSearch;

    private MyMKSearchListener searchListener;

    /**
     * Set only by the response handlers and showComments; onLoadMore asks for no further page
     * while it is true, and onResume reapplies it to the list footer.
     */
    protected boolean noMoreComments;

    private AppsRefreshListView commentListView;

    private View commentView;

    private Resources resources;

    private AppsEmptyView emptyView;

    /**
     * Raw list shared with the adapter; after a first-page display index 0 holds the member header
     * entry, and real comments follow it.
     */
    private ArrayList comments;

    /**
     * Broadcast action built in onCreate from a fixed prefix plus the project's app ID, so each
     * app build listens on its own action.
     */
    public String receiverAction;

    private CommentListAdapter commentAdapter;

    private DataHelper dataHelper = new DataHelper();

    RelativeLayout.LayoutParams layoutParams;

    private final String imageMimeType = "image/*";

    private RelativeLayout bottomContainer;

    private View enterCommentView;

    private Button commentButton;

    protected LoadingDialog progressDialog;

    /**
     * Starts null and is never assigned anywhere below.
     */
    private String pendingUserId = null;

    TextView headerTitle;

    AppsFitnessImageView headerImage;

    /**
     * Page number the server treats as the first page; a response for this page replaces the list
     * instead of appending to it.
     */
    private final int firstPage = 1;

    /**
     * Overwritten with the server's reported page on each good comment response, so load-more asks
     * for one past what the server last returned, not past what was requested.
     */
    private int currentPage = 1;

    private int loadedCount = 0;

    private RelativeLayout circleRelative;

    private String serverUrl;

    /**
     * Created lazily on first use and then reused for every comment page.
     */
    private AppsHttpRequest commentRequest;

    private AppsHttpRequest memberRequest;

    /**
     * Rebuilt before each member post and compared with the callback URL, so member and comment
     * responses are told apart only by these two strings.
     */
    private String memberUrl;

    private String commentUrl;

    private final int defaultPage = 1;

    private Bitmap cachedBitmap;

    /**
     * Public flag checked and cleared by onResume, which then refetches the member and, through
     * it, page one of the comments.
     */
    public boolean needMemberReload = false;

    private final int cacheTypeCode = 2;

    private BroadcastReceiver refreshReceiver;
	private Boolean announceFlag=false;


    @Override
    public void onCancelLoadingDialog() {
        // Called both by the dialog itself and at the start of each HTTP callback and in
        // onDestroyView, so it tolerates a dialog that was never created.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the operation button and the local user's avatar fall through to the same user
            // home screen.
            case R.id.cicle_main_operation:
            case R.id.cicle_main_people://本地用户头像
                CircleLayout1UserHomeFragment circleLayout1UserHomeFragment = new CircleLayout1UserHomeFragment();
                // The child gets this fragment's customize tab ID so it loads data for the same
                // circle tab.
                circleLayout1UserHomeFragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
                Bundle userHomeBundle = new Bundle();
                userHomeBundle.putString("title", fragmentInfo.getTitle());
                circleLayout1UserHomeFragment.setArguments(userHomeBundle);
                pushNext(circleLayout1UserHomeFragment, true);
                break;

            case R.id.comment_setting_Button:// 跳转到发送信息的页面
                // noComment is a static set from the member's privacy setting in the response
                // handlers; until a member loads it keeps whatever value it had before.
                if (AppsCommonUtils.noComment) {
                    String msg = context.getResources().getString(R.string.issue_can_not_comment);
                    // The dialog is shown before its message and button listener are set, which
                    // leaves the text to be filled after display.
                    ConfirmDialog dialog = new ConfirmDialog(context, 1);
                    dialog.show();
                    dialog.setMessage(msg);
                    dialog.setOnButtonClickListener(new NoCommentDialogListener(this, dialog));
                } else {
                    Bundle bundle = new Bundle();
                    // announce=true with a null commentId tells the comment screen to create a new
                    // post rather than reply to an existing one.
                    bundle.putBoolean("announce", true);  //标识  新建详情
                    bundle.putString("title", fragmentInfo.getTitle());
                    bundle.putString("commentId", null);
                    CircleLayout1Fragment_tabs_Comment_layout1 detailsFragment = new CircleLayout1Fragment_tabs_Comment_layout1();
                    detailsFragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
                    detailsFragment.setArguments(bundle);
                    pushNext(detailsFragment, true);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();

        // Read before any request is made, because both HTTP callbacks branch on it to decide
        // whether to save to or read from the cache database.
        openCache = (Boolean) AppsLocalConfig.readConfig(context, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);

        //接收消息广播
        if (refreshReceiver == null) {
            // Created only once, so a repeated onCreate on the same instance keeps the existing
            // receiver object.
            refreshReceiver = new CircleRefreshReceiver(this);
        }

        receiverAction = new StringBuilder().append("cirlce").append(AppsProjectInfo.getInstance(context).appID).toString();
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiverAction);
        // Registered on the activity context; onDestroy unregisters it, and without that the
        // activity context would keep the receiver registered after this fragment is gone.
        context.registerReceiver(refreshReceiver, filter);

        /**
         * 初始化BMapManager
         */
        AppsMapApplication instance = (AppsMapApplication) context.getApplicationContext();
        // The map manager lives on the application object, so it is created and initialised once
        // and then shared with every map user.
        if (instance.mapManager == null) {
            instance.mapManager = new BMapManager(context);
            instance.mapManager.init("YOUR_BAIDU_MAP_KEY", new AppsMapApplication.MyGeneralListener());
        }

        /*
         * 用户定位的经纬度是保存在cache.data里的
         */
        userLatitude = (String) AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
        // Defaults to "0" like the latitude, and both must be non-zero strings for the geocode to
        // run.
        userLongitude = (String) AppsLocalConfig.readConfig(context, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);

        /*
         * 定义搜索，有定位时反查所在城市
         */
        geoSearch = new MKSearch();
        searchListener = new MyMKSearchListener(this);
        // The listener must be bound before reverseGeocode, since the result arrives only through
        // onGetAddrResult.
        geoSearch.init(instance.mapManager, searchListener);
        if (!userLatitude.equals("0") && !userLongitude.equals("0")) {
            // Degrees are scaled to integer micro-degrees, e.g. "31.5" becomes 31500000; a stored
            // value that is not a number makes Float.valueOf throw NumberFormatException.
            geoSearch.reverseGeocode(new GeoPoint((int) (Float.valueOf(userLatitude) * 1E6), (int) (Float.valueOf(userLongitude) * 1E6)));
        }

        resources = context.getResources();
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        comments = new ArrayList();
        // The adapter is built here, before onCreateView, so the list view can be given it as soon
        // as it is inflated.
        commentAdapter = new CommentListAdapter(this, comments, context);
        // The superclass onCreate is called only after all fields above are set up.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the outer frame comes from this layout; the comment list is inflated separately and
        // added into circleRelative below.
        View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_view, container, false);// 整个圈子主界面
        circleRelative = (RelativeLayout) view.findViewById(R.id.circle_relative);
        LayoutInflater listInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 圈子列表
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // ****************圈子列表********************
        commentView = listInflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_view, null);
        // Inflated with no parent and then attached with full-size layout params, so it fills
        // circleRelative.
        circleRelative.addView(commentView, layoutParams);
        if (commentView != null) {
            commentListView = (AppsRefreshListView) commentView.findViewById(R.id.cicle_listView);
            // Load-more is switched on from the start; the response handlers later switch the
            // footer to no-more-data once the total is reached.
            commentListView.setPullLoadEnable(true);
            commentListView.initListView();
            commentListView.setRefreshListener(this);
            commentListView.setDividerHeight(0);
            commentListView.setItemListener(this);
            commentListView.setAdapter(commentAdapter);

            emptyView = (AppsEmptyView) commentView.findViewById(R.id.cicle_emptyview);
        }

        // ************底部去回复按钮布局***********
        bottomContainer = (RelativeLayout) ((AppsFragmentActivity) getActivity()).getBottomLayout();
        enterCommentView = inflater.inflate(R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
        bottomContainer.addView(enterCommentView, layoutParams);
        commentButton = (Button) enterCommentView.findViewById(R.id.comment_setting_Button);
        commentButton.setOnClickListener(this);
        commentButton.setBackgroundResource(R.drawable.quan_topic);

        // Server base URL is read here; loadMember and loadComments build their URLs from it and
        // run from onResume, which comes after onCreateView.
        serverUrl = AppsDataInfo.getInstance(context).getServer();

        // Created with this fragment as listener, so cancelling the dialog routes to
        // onCancelLoadingDialog.
        progressDialog = new LoadingDialog(context, this);

        return view;
    }

    @Override
    public void onDestroy() {
        try {
            // Android throws IllegalArgumentException when a receiver is not registered, hence the
            // catch around this call.
            context.unregisterReceiver(refreshReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open loading dialog so it is not left attached after the view goes away.
        onCancelLoadingDialog();

        if (bottomContainer != null && enterCommentView != null) {
            // Without this removal the post button would stay in the activity's bottom bar after
            // the view is gone.
            bottomContainer.removeView(enterCommentView);
        }

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.isRecycled();
            cachedBitmap = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CircleLayout1Fragment_tabs_Comment_Detail_layout1 detailsFragment = new CircleLayout1Fragment_tabs_Comment_Detail_layout1();
        detailsFragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLocalUserMain", false);
        bundle.putString("title", fragmentInfo.getTitle());
        // Position indexes straight into the shared list, whose index 0 is the member header entry
        // after a first-page display.
        bundle.putString("commentId", ((CommentVO) comments.get(position)).getId());
        detailsFragment.setArguments(bundle);
        pushNext(detailsFragment, true);

    }

    @Override
    public void onLoadMore() {
        // Requests the page after the one the server last reported; once noMoreComments is set,
        // nothing is requested.
        if (!noMoreComments) {
            loadComments(currentPage + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Always reloads from page one; showComments then clears the list and rebuilds the header.
        loadComments(firstPage);
    }

    @Override
    public void onResume() {
        // Branch order matters: a missing member comes first, then an explicit reload request,
        // then an empty list; each member load itself ends by fetching page one of the comments.
        if (currentMember == null) {
            loadMember();
        } else if (needMemberReload) {
            needMemberReload = false;
            loadMember();
        } else if (comments.size() <= 0) {
            loadComments(firstPage);
        } else {
            // The list already holds data, so it is only rebound to the adapter, and the no-more
            // footer state is restored.
            commentAdapter.setData(comments);
            if (noMoreComments) {
                commentListView.setNoMoreData(true);
            }
        }
        super.onResume();
    }


    /****************
     * 数据处理
     *******************************************************************************************************************/

    private MemberVo currentMember;

    /**
     * Starts false and is replaced in onCreate with the OpenCache value from cache.data.
     */
    protected Boolean openCache = false;

    // 加载用户
    private void loadMember() {

        // Resets paging before the member fetch, so a later first-page display clears the old list
        // even when the server reply gives no page number.
        currentPage = this.defaultPage;

        if (memberRequest == null) {
            memberRequest = new AppsHttpRequest(getActivity());
        }
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("customizetabId", this.fragmentInfo.getCustomizeTabId());
        postData.put("jsoncallback", "apps123callback");
        // The member ID comes from the login file and is null when none is stored; the same ID
        // keys the cached member copy.
        String userId = (String) AppsLocalConfig.readConfig(context, "loginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);

        postData.put("memberId", userId);

        memberUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getMember.action").toString();

        if (progressDialog != null) {
            // Shown without an isShowing check, unlike loadComments, because this call always
            // starts a new member-then-comments chain.
            progressDialog.show(ResourceUtil.getString(context, R.string.str_loading));
        }

        memberRequest.post(this, memberUrl, postData);

    }

    private void loadComments(int page) {
        if (commentRequest == null) {
            commentRequest = new AppsHttpRequest(getActivity());
        }
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("customizeTabId", this.fragmentInfo.getCustomizeTabId());

        // The page number is sent as a string in the current field; the server's reply, not this
        // value, decides currentPage.
        postData.put("current", String.valueOf(page));
        postData.put("jsoncallback", "apps123callback");
        commentUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getCircleComments.action").toString();
        // Skips re-showing the dialog when a member load has already opened it, so the chained
        // comment request shares one dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show(ResourceUtil.getString(context, R.string.str_loading));
        }
        commentRequest.post(this, commentUrl, postData);
    }

    private void showComments(ArrayList pageData) {
        // currentPage is set from the server reply before this runs, so a response reporting page
        // one always rebuilds the list.
        if (currentPage == this.firstPage) {
            comments.clear();
            commentAdapter.notifyDataSetChanged();

            // The header entry is added even when no member is loaded; it then carries no member
            // object.
            CommentVO commentVo = new CommentVO();// 会员
            if (currentMember != null) {
                commentVo.setmMemberVo(currentMember);
            }
            comments.add(commentVo);

            if (pageData.size() > 0) {
                comments.addAll(pageData);
            }
        } else {
            if (pageData.size() > 0) {
                comments.addAll(pageData);
            }
        }
        // The adapter gets the list after every change, whether page one was rebuilt or a later
        // page appended.
        commentAdapter.setData(comments);

        // A size of one means only the header is present, e.g. page one with zero comments, so
        // paging stops.
        if (comments.size() == 1) { // 只有头部分
            this.noMoreComments = true;
            if (noMoreComments) {
                commentListView.setNoMoreData(true);
            }
        }

    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest req, String url) {
        // Both the pull-to-refresh and load-more indicators are stopped whichever request failed.
        this.onCancelLoadingDialog();
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        if (url.equals(memberUrl)) {
            MemberVo cacheData = null;

            if (openCache) {
                if (openCache) {
                    String userId = (String) AppsLocalConfig.readConfig(context, "loginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);

                    cn.tormerio.base.database.AppsCacheDatabase.getInstance();
                    // The cached member is keyed by the member URL and user ID, the same pair the
                    // success handler uses when saving.
                    cacheData = cn.tormerio.base.database.AppsCacheDatabase.readMember(context, memberUrl, userId);
                }

                if (cacheData != null) {
                    currentMember = cacheData;
                }
                // Even on a cache miss, a member kept from an earlier successful load lets the
                // comment fetch go ahead.
                if (currentMember != null) {
                    commentListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // The privacy flag from the member decides whether the post button opens the
                    // comment screen or the blocking dialog.
                    AppsCommonUtils.noComment = currentMember.isNoComment(); // 获取隐私设置
                    loadComments(firstPage);
                } else {
                    commentListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showLoadFailed();
                }
            } else {
                commentListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showLoadFailed();
            }

        } else if (url.equals(commentUrl)) {

            CirclePages circleData = null;
            if (openCache) {
                // Only page one is ever cached, so a failed load-more has no cache fallback and
                // shows no new data.
                if (currentPage == this.firstPage) {
                    if (openCache) {
                        cn.tormerio.base.database.AppsCacheDatabase.getInstance();
                        circleData = cn.tormerio.base.database.AppsCacheDatabase.readCirclePages(context, commentUrl, fragmentInfo.getCustomizeTabId());
                    }
                    if (circleData != null) {
                        // The cached page number replaces currentPage so showComments treats the
                        // cached data as page one.
                        currentPage = circleData.getCurrent();
                    }
                }
            }

            if (circleData != null && circleData.getPageList() != null && circleData.getPageList().size() > 0) {
                showComments(circleData.getPageList());

                // Example: total 25 with pages of 10; after three pages the list holds 26 entries
                // including the header, 26 - 1 = 25 >= 25, so paging stops.
                if (comments.size() - 1 >= circleData.getCount()) {
                    this.noMoreComments = true;
                    commentListView.setNoMoreData(true);
                } else {
                    this.noMoreComments = false;
                    commentListView.setNoMoreData(false);
                    commentListView.setPullLoadEnable(true);
                }
            } else {
                if (currentMember != null) {
                    // With a member but no comments, the header alone is shown and showComments
                    // marks the list as finished.
                    showComments(new ArrayList());
                } else {
                    // Without a member there is no header to show, so the whole list is hidden.
                    commentListView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest req, String url, String result) {
        this.onCancelLoadingDialog();
        commentListView.stopRefresh();
        commentListView.stopLoadMore(); // 底部加载更多结束
        // An empty reply only stops the dialog and indicators; no state changes and no cache is
        // written.
        if (!TextUtils.isEmpty(result)) {
            if (url.equals(memberUrl)) { // 如果是获取用户
                if (openCache) {
                    String userId = (String) AppsLocalConfig.readConfig(context, "loginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);

                    cn.tormerio.base.database.AppsCacheDatabase.getInstance();

                    // The raw reply text is cached before parsing, so a reply that later fails to
                    // parse is still stored.
                    cn.tormerio.base.database.AppsCacheDatabase.saveCache(context, memberUrl, userId, result);

                }
                JSONObject resultObject = AppsCommonUtils.parseJson(result);

                try {
                    // If parsing throws, currentMember keeps its previous value rather than
                    // becoming null.
                    currentMember = MemberVo.createFromJSON(resultObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentMember != null) {
                    commentListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    AppsCommonUtils.noComment = currentMember.isNoComment(); // 获取隐私设置

                    loadComments(firstPage);
                } else {
                    commentListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // This shows no-data, whereas the failure path shows load-failed for the same
                    // missing member.
                    emptyView.showNoData();
                }
            } else if (url.equals(commentUrl)) {
                JSONObject resultObject = AppsCommonUtils.parseJson(result);
                CirclePages cPages = null;
                try {
                    // Only NullPointerException is caught here; any other parse error escapes this
                    // callback.
                    cPages = CirclePages.createFromJSON(resultObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (cPages != null) {
                    // Taking the server's page keeps load-more in step with what was actually
                    // returned, e.g. a reply for page 3 makes the next request page 4.
                    currentPage = cPages.getCurrent();
                }

                if (openCache) {
                    // Restricting the cache to page one means a later cache read always rebuilds
                    // the list from the start.
                    if (currentPage == this.firstPage) {
                        cn.tormerio.base.database.AppsCacheDatabase.getInstance();
                        cn.tormerio.base.database.AppsCacheDatabase.saveCache(context, commentUrl, fragmentInfo.getCustomizeTabId(),
                                result);
                    }
                }

                if (cPages != null && cPages.getPageList() != null && cPages.getPageList().size() > 0) {
                    showComments(cPages.getPageList());

                    // getCount() is compared with the list size less the header entry.
                    if (comments.size() - 1 >= cPages.getCount()) {
                        this.noMoreComments = true;
                        commentListView.setNoMoreData(true);
                    } else {
                        // noMoreComments is cleared and load-more is re-enabled, so a pull after a
                        // refresh can page again.
                        this.noMoreComments = false;
                        commentListView.setNoMoreData(false);
                        commentListView.setPullLoadEnable(true);
                    }

                } else {
                    if (currentMember != null) {
                        showComments(new ArrayList());
                    } else {
                        commentListView.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }
    }

    /**
     * Bound to geoSearch in onCreate; it keeps the fragment reference it is given, and only the
     * address callback below does any work.
     */
    public class MyMKSearchListener implements MKSearchListener {
        final CircleLayout1Fragment fragment;

        public MyMKSearchListener(CircleLayout1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGetAddrResult(MKAddrInfo result, int iError) {
            // Only the reverse-geocode result is used. The city is stored in the shared
            // AppsCommonUtils.city, and all other search callbacks do nothing. A failed search
            // brings no result and keeps the city.
            if (result != null) {
                AppsCommonUtils.city = result.addressComponents.city;
            }
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {

        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int iError) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult suggestionResult, int iError) {

        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {

        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

        }

    }

}
