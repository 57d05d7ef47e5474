/*
 * Loads a paged list of community posts from a server, shows the first returned item as a
 * one-image banner and the rest in a list, and sends follow and unfollow requests for individual
 * posts. Requests go through the inherited RequestData, and results come back in
 * initRequestOnSuccess keyed by request code. Parsed data is stored in fields, and a numbered
 * message is posted to the main-thread Handler, which builds or updates the views. The page field
 * decides whether a response replaces the list or is appended to it, and pull-to-refresh resets it
 * to 1.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.CommunityActivity;
import com.garvavia.adapter.CampusListViewAdapter;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.GuanZhuBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.GuanZhuAdapterCallbackInterface;
import com.garvavia.core.datedeal.inteface.PullableScrollViewListener;
import com.garvavia.dao.SheQuDBuser;
import com.garvavia.utils.BannerImageLoader;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.CustomProgressDialog;
import com.garvavia.widget.PullToRefreshLayout;
import com.garvavia.widget.PullableCommunityListView;
import com.garvavia.widget.PullableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xdroid.request.XRequest;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CampusFragment extends BaseFragment implements GuanZhuAdapterCallbackInterface {
    private Context mContext;
    private View view;
    /**
     * Page size sent with every list request.
     */
    private int size = 20;
    /**
     * Current page; a value of 1 makes a successful response replace the list and banner instead
     * of appending to them.
     */
    private int page = 1;
    private PullableCommunityListView lv_main;
    private LoginBean loginbean;
    private List<CommunityListBean> commlist = new ArrayList<>();
    private List<CommunityListBean> commlistMore = new ArrayList<>();
    private List<CommunityListBean> huodonglist = new ArrayList<>();
    private List<CommunityListBean> paixuYuanList;
    private SheQuDBuser shequdb;
    /**
     * Post whose follow state is being changed, set just before each follow or unfollow request
     * and read when the reply is handled.
     */
    private CommunityListBean communitybean;
    private GuanZhuBean guanZhuBean;
    /**
     * Parsed reply of the last follow or unfollow request; the handler reads only its first entry.
     */
    private List<GuanZhuBean> gzStatus;
    private CampusListViewAdapter adapter;
    private PullableScrollView psv;
    private PullToRefreshLayout scrollView;
    private CustomProgressDialog progressDialogs;
    private boolean isGZD;
    private DisplayImageOptions options;
    private DisplayImageOptions options1;
    private ImageLoader imageLoader;
    private Banner banner;
    private int mHeight;
    private int mWidth;
    /**
     * Runs view updates on the main thread. Codes: 10 builds the list, 11 hides the dialog, 12
     * fills the banner, 13 appends a page, 20 refreshes and scrolls to top, 100 and 40 show
     * toasts, 22 and 23 apply unfollow and follow results.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10:
                    initView();
                    dismisLoadingDialogFag();
                    break;
                case 11:
                    dismisLoadingDialogFag();
                    break;
                case 12:
                    pagrAdpater();
                    break;
                case 13:

                    // Appends only when a first page already created the adapter; otherwise the
                    // extra page is dropped.
                    if (adapter != null && commlist != null && commlist.size() > 0) {
                        int lastSize = commlist.size();
                        commlist.addAll(commlistMore);
                        adapter.setList(commlist);
                        adapter.notifyDataSetChanged();
                        // Moves the list to the first newly appended row; with 20 rows already
                        // shown, it selects index 20.
                        lv_main.setSelection(lastSize);
                    }
                    dismisLoadingDialogFag();
                    psv.fullScroll(ScrollView.FOCUS_UP);
                    psv.scrollTo(0, 0);
                    break;
                case 20:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    psv.fullScroll(ScrollView.FOCUS_UP);
                    psv.scrollTo(0, 0);
                    break;
                case 100:
                    UserToast.ShowSetToast(getActivity(), "数据加载失败");
                    break;
                case 40:
                    UserToast.ShowSetToast(getActivity(), msg.obj.toString());
                    break;
                case 22:
                    guanZhuBean = gzStatus.get(0);
                    // The local store is changed only when the server's first status entry equals
                    // "1"; any other status leaves it untouched and shows no message.
                    if (guanZhuBean.getStatus().equals("1")) {
                        shequdb.detel(communitybean);
                        UserToast.ShowSetToast(getActivity(), "取消关注");
                    }
                    break;
                case 23:
                    guanZhuBean = gzStatus.get(0);
                    if (guanZhuBean.getStatus().equals("1")) {
                        shequdb.add(communitybean);
                        UserToast.ShowSetToast(getActivity(), "关注成功");
                    }
                    break;
            }
        }
    };

    public CampusFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.community_layout, container, false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Must run after mWidth is read, because findView sizes the banner from it.
        findView();
        shequdb = new SheQuDBuser(getActivity());
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
                .showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
                .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // 设置图片的加载读取策略
        options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
                .showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();

        initData();
        return view;
    }

    private void initView() {
        if (commlist != null && commlist.size() > 0) {
            // Builds a new adapter each time because initRequestOnSuccess replaces the commlist
            // reference, so an older adapter would still hold the previous list.
            adapter = new CampusListViewAdapter(getActivity(), commlist, CampusFragment.this);
            lv_main.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            psv.fullScroll(ScrollView.FOCUS_UP);
            lv_main.setSelection(6);
        }
    }

    @SuppressLint("NewApi")
    private void findView() {
        psv = (PullableScrollView) view.findViewById(R.id.qsv);
        scrollView = (PullToRefreshLayout) view.findViewById(R.id.home_community_scroller);
        banner = (Banner) view.findViewById(R.id.banner);
        // Gives the banner a 16:9 height using integer division; a 1080-pixel width gives 1080 /
        // 16 = 67, then 67 * 9 = 603 pixels.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mWidth / 16 * 9));
        scrollView.setOnRefreshListener(new MyListener());
        lv_main = (PullableCommunityListView) view.findViewById(R.id.lv);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                // The position maps straight to commlist because the banner item was removed from
                // the list before the adapter was built.
                intent.putExtra("commlist", commlist.get(position));
                startActivity(intent);
            }
        });
        psv.setScrollViewListener(new PullableScrollViewListener() {
            @Override
            public void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
            }
        });
    }

    public void initData() {
        requestDefaultListData();
    }

    public void initMoreData() {
    }

    // 默认网络请求 (加载首页刷新)
    private void requestDefaultListData() {
        showLoadingDialogFag(getActivity(), "", "");
        // Fills the list URL template with an empty first argument, the page size and the current
        // page.
        String cacheKey_img = String.format(Configs.Url_SELECT_COMMUNITY_DEFAULT, "", size, page);
        System.out.println("cacheKey_img" + cacheKey_img);
        // The same constant is passed as request code and tag, so the response is routed to the
        // list branch of initRequestOnSuccess.
        RequestData(cacheKey_img, Configs.CommunityAttr,
                Configs.CommunityAttr);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the logged-in user on every resume, so follow requests use the current login;
        // while it is null, follow taps send nothing.
        loginbean = GJTApplicationManager.getClientUser();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setAddGuanzhuCallBack(CommunityListBean cb) {
        communitybean = cb;
        addCollect(communitybean.getNodeId());
    }

    @Override
    public void setCanncelGuanZhuCallBack(CommunityListBean cb) {
        communitybean = cb;
        cannecl(communitybean.getNodeId());
    }


    @Override
    public void setRefreshUICallback() {
        // Relies on initView having created the adapter, which happens only after a non-empty
        // first page.
        adapter.notifyDataSetChanged();
    }

    // 添加收藏请求
    private void addCollect(String BBSID) {
        if (loginbean != null) {
            String userId = loginbean.getUid();
            // The user id and the post's node id fill the follow URL; the reply returns under
            // addGuanZhuCode.
            String url = String.format(Configs.addGuanzhuUrl, userId, "1", BBSID);
            System.out.println("url" + url);
            RequestData(url, Configs.addGuanZhuCode,
                    Configs.addGuanZhuCode);
        }
    }

    // 删除收藏请求
    private void cannecl(String BBSID) {
        if (loginbean != null) {
            String userId = loginbean.getUid();
            String url = String.format(Configs.canneclGuanzhuUrl, userId, "1", BBSID);
            // Gets and initializes the request library with the activity before the unfollow
            // request is sent.
            XRequest.getInstance();
            XRequest.initXRequest(getActivity());
            System.out.println("url" + url);
            RequestData(url, Configs.canneclGuanzhuCode,
                    Configs.canneclGuanzhuCode);
        }
    }


    /**
     * Returns false when the context is null or there is no active network, and otherwise whether
     * the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public void showLoadingDialogFag(Context mContext, String titleStr, String contentStr) {
        // The dialog is created once and reused; later calls only show it again if it is hidden.
        if (progressDialogs == null) {
            progressDialogs = CustomProgressDialog.createDialog(getActivity());
            progressDialogs.setMessage(contentStr);
            progressDialogs.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 不响应搜索键
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (progressDialogs != null) {
                            progressDialogs.dismiss();
                            progressDialogs = null;
                        }
                        getActivity().finish();
                    }
                    return true;
                }
            });
        }
        if (progressDialogs != null && !progressDialogs.isShowing()) {
            progressDialogs.show();
        }
    }

    public void dismisLoadingDialogFag() {
        // Keeps the instance after dismissing it, so showLoadingDialogFag can show it again
        // without rebuilding.
        if (progressDialogs != null) {
            progressDialogs.dismiss();
        }
    }

    //获取焦点图ＵＲＬ
    private void pagrAdpater() {
        // Only the first item of huodonglist is used, so the banner always has at most one image
        // and one title.
        List<String> titlename = new ArrayList<String>();
        List<String> titleUrl = new ArrayList<String>();
        if (huodonglist != null && huodonglist.size() > 0) {
            titlename.add(huodonglist.get(0).getName() + "");
            titleUrl.add(huodonglist.get(0).getBig_img() + "");
            //设置banner样式
            banner.setBannerStyle(5);
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoader());
            banner.setImages(titleUrl);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置标题集合（当banner样式有显示title时）
            banner.setBannerTitles(titlename);
            //设置自动轮播，默认为true
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            banner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommunityActivity.class);
                    // Opens the same screen as a list tap, passing the banner item under the same
                    // "commlist" extra key.
                    intent.putExtra("commlist", huodonglist.get(0));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void initRequestOnSuccess(String result, int code, int biaoshi) {
        if (code == Configs.CommunityAttr) {
            // An empty response body leaves the lists and views as they were.
            if (!result.equals("")) {
                if (page == 1) {
                    commlist.clear();
                    huodonglist.clear();
                    List<CommunityListBean> commlistPic = new ArrayList<CommunityListBean>();
                    // Hides the loading dialog after one second, in addition to the dismissal done
                    // when message 10 is handled.
                    handler.sendEmptyMessageDelayed(11, 1000);
                    // 第一条作为焦点图，其余作为列表
                    List<CommunityListBean> huodonglistmain = JSON.parseArray(result, CommunityListBean.class);
                    // An empty array leaves huodonglist empty, so the banner is not updated;
                    // otherwise a response of 5 posts gives 1 banner item and 4 list rows.
                    if (huodonglistmain.size() > 0) {
                        huodonglist.add(huodonglistmain.get(0));
                        huodonglistmain.remove(0);
                    }
                    // Replaces the list reference rather than copying into it, which is why
                    // message 10 rebuilds the adapter.
                    commlist = huodonglistmain;
                    handler.sendEmptyMessage(10);
                    // Posted after message 10 on the same handler, so the banner is filled after
                    // the list is built.
                    Message message = new Message();
                    message.what = 12;
                    handler.sendMessage(message);
                } else {
                    commlistMore.clear();
                    handler.sendEmptyMessageDelayed(11, 1000);
                    // Replaces commlistMore with the new page; message 13 then appends it to
                    // commlist.
                    commlistMore = JSON.parseArray(result, CommunityListBean.class);
                    handler.sendEmptyMessage(13);
                }
            }
        } else if (code == Configs.addGuanZhuCode) {
            // Stored in a field because the handler reads it later; communitybean keeps the post
            // from the most recent tap, so overlapping requests act on the last tapped post.
            gzStatus = JSON.parseArray(result, GuanZhuBean.class);
            if (IsNonEmptyUtils.isList(gzStatus)) {
                handler.sendEmptyMessage(23);
            }
        } else if (code == Configs.canneclGuanzhuCode) {
            gzStatus = JSON.parseArray(result, GuanZhuBean.class);
            if (IsNonEmptyUtils.isList(gzStatus)) {
                handler.sendEmptyMessage(22);
            }
        }
    }

    @Override
    protected void initRequestOnStart(String result, int code, int biaoshi) {
    }

    @Override
    protected void initRequestOnFailure(String failure, int code, int biaoshi) {
        // Every failed request, whatever its code, shows the same load-failure toast after two
        // seconds.
        handler.sendEmptyMessageDelayed(100, 2000);
    }

    @Override
    protected void initRequestOnCache(String result, int code, int biaoshi) {
    }

    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            page = 1;
            initData();
            // Ends the refresh animation after a fixed two seconds, whether or not the request has
            // finished by then.
            new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            page = page + 1;
            initMoreData();
            // Ends the load-more animation after a fixed two seconds, like the refresh.
            new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
