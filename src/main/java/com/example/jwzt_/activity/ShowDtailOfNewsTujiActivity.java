/*
 * Shows a news photo gallery passed in through the intent as a serialized MainJsonBean, paging its
 * pictures in a ViewPager with a caption and an "n/total" counter. On start it sends a background
 * content request and sets the favourite icon, first from the "tag" extra and then from the bean's
 * subscribe flag. The share button opens a one-key share dialog, the download button saves the
 * visible picture on a worker thread, and the favourite button adds or cancels a collection
 * through AccessFactory on a background task. Worker threads and callbacks post to mHandler: codes
 * 2 and 5 carry download results, and 3 and 4 carry collection results. The page listener updates
 * `current`, and the download code reads it.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.whatsapp.WhatsApp;

import com.example.jwzt_.R;
import com.garvavia.adapter.NewsPhonoFragmentAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.InteractHttpUntils_3;
import com.garvavia.core.datedeal.bean.AtLastListBean;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.NewsCollectionBean;
import com.garvavia.core.datedeal.bean.ResultBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.All_CommentInterface;
import com.garvavia.core.datedeal.inteface.NewsCollectionInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Besides being a screen, the activity is the callback for comment replies (InComment,
 * CommitComment) and collection replies (setOnNewsCollectionInterface).
 */
@SuppressLint("NewApi")
public class ShowDtailOfNewsTujiActivity extends FragmentActivity implements All_CommentInterface, OnClickListener,
                NewsCollectionInterface {

    private ImageView ib_collect;
    private EditText comEdit;
    private SharedPreferences msp;
    private String userId;
    private InteractHttpUntils_3 httpUntils;
    private String content;
    // 栏目id
    private String nodeid;
    // 新闻id
    private String newsid;
    /**
     * Pictures of the gallery, taken from the bean in init; pager positions and `current` index
     * into it, so it must hold at least one entry before initView runs.
     */
    private List<AtLastListBean> piclist;

    private TextView img_content;

    private TextView img_mCount;

    private ViewPager mPager;

    // 获取当前图片位置
    private int current;
    private MainJsonBean mainJsonBean;
    private Context context;

    /**
     * Replaced by the bean's name in init; CommitData sends it as the comment title.
     */
    private String mTitle = "";

    private NewsPhonoFragmentAdapter mAdapter;

    private ImageView ib_download, ib_share;

    private ImageView ib_back;

    private ImageButton ib_comment;
    private AccessFactory mFactory;// 收藏请求工厂

    private NewsCollectionBean mNewsCollectionBean; // 收藏bean

    private RelativeLayout rl_pbsc; // 收藏圈圈
    private TextView tv_statussc; // 收藏文字
    /**
     * True means the news is not collected yet, so a tap adds it; false means a tap cancels it.
     */
    private boolean collectflag = true; // 收藏标示

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.simple_underlines);

        MobclickAgent.setScenarioType(this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        // The activity is passed both as context and as the NewsCollectionInterface listener, so
        // collection replies arrive in setOnNewsCollectionInterface.
        mFactory = new AccessFactory(this, this);
        // Order matters: findView must run before init, which sets ib_collect's icon, and init
        // must run before initView, which reads content and piclist.
        findView();
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        context = getApplicationContext();
        // The bean must be stored under the "newsbean" extra; piclist, ids, title and content are
        // all read from it.
        mainJsonBean = (MainJsonBean) getIntent().getSerializableExtra("newsbean");
        piclist = mainJsonBean.getAtbeanlist();
        newsid = mainJsonBean.getId();
        nodeid = mainJsonBean.getNodeid();
        mTitle=mainJsonBean.getName();
        content = mainJsonBean.getCotent();
        
        // Read once here and kept final so the anonymous task below can use it on its worker
        // thread.
        final LoginBean userbean = GJTApplicationManager.getClientUser();
        // The content request runs off the main thread and adds userId only when a user is
        // logged in; its result is only printed.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String getUrl;
                if (userbean != null) {
                    getUrl = String.format(Configs.NewContenturl + "newsId=" + newsid + "&nodeId=" + nodeid + "&userId="
                                    + userbean.getUid());
                    // A logged-in user's session id and auth go with the request; the anonymous
                    // branch sends empty strings instead.
                    String result = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(getUrl, userbean.getSessionId(),
                        userbean.getAuth());
                    System.out.println("getUrlgetUrlgetUrl" + getUrl + "=======>>" + result);
                } else {
                    getUrl = String.format(Configs.NewContenturl + "newsId=" + newsid + "&nodeId=" + nodeid);
                    String result = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(getUrl, "", "");
                    System.out.println("getUrlgetUrlgetUrl" + getUrl + "=======>>" + result);
                }
                return null;
            }
        }.execute();

        // 设置收藏状态
        if (getIntent().getStringExtra("tag").equals("collect")) {
            // A "tag" extra equal to "collect" means the screen was opened from the favourites
            // list, so the icon starts filled and a tap cancels. The extra must be present,
            // because equals is called on it directly.
            ib_collect.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.collectxin1));
            collectflag = false;
        }
        // The server's subscribe flag overrides the tag: "0" gives the hollow icon and flag true,
        // "1" the filled icon and flag false. Any other number keeps the tag's result, and a
        // non-numeric value makes parseInt throw.
        if(mainJsonBean!=null){
            if(mainJsonBean.getAlreadyScribe()!=null&& !mainJsonBean.getAlreadyScribe().equals("")){
                if(Integer.parseInt(mainJsonBean.getAlreadyScribe())==0){
                    ib_collect.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.collectxin));
                    collectflag = true;
                }else if(Integer.parseInt(mainJsonBean.getAlreadyScribe())==1){
                    ib_collect.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.collectxin1));
                    collectflag = false;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // release only calls finish, after super has already handled the back press.
        release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void release() {
        finish();
    }

    private void findView() {
        ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_comment = (ImageButton) findViewById(R.id.ib_comment);
        ib_download = (ImageView) findViewById(R.id.ib_download);
        ib_share = (ImageView) findViewById(R.id.ib_share);
        ib_collect = (ImageView) findViewById(R.id.ib_collect);
        ib_collect.setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.photo_pager);
        img_content = (TextView) findViewById(R.id.tv_content);
        img_mCount = (TextView) findViewById(R.id.tv_count);
        rl_pbsc = (RelativeLayout)findViewById(R.id.rl_pbsc);
        tv_statussc = (TextView)findViewById(R.id.tv_statussc);
        ib_back.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.yinji_left));
        // The favourite icon starts hollow; init may switch it to the filled one.
        ib_collect.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.collectxin));
        ib_share.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.share1));
        ib_download.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.download_icon1));
        ib_comment.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.comment_icon1));

    }

    private void initView() {

        img_content.setText(content);
        img_mCount.setText("1/" + piclist.size());
        mAdapter = new NewsPhonoFragmentAdapter(getSupportFragmentManager(), piclist);
        mPager.setAdapter(mAdapter);
        // The first picture's trimmed caption replaces the news content set just above. The
        // counter starts at 1, so a gallery of 5 pictures shows "1/5".
        img_content.setText(piclist.get(0).getDesc().trim());
        img_mCount.setText("1/" + piclist.size());
        // Keeps `current`, the caption and the counter in step with the visible page.
        mPager.setOnPageChangeListener(new PhotoChangeListener());
        ib_comment.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
            }
        });
        ib_back.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        ib_share.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps, so one tap opens only one share
                // dialog.
                if (!CommonUtils.isFastDoubleClick()) {
                    showShare(false, null, false);
                }
            }
        });

        ib_download.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Toast.makeText(ShowDtailOfNewsTujiActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                // The file name is the picture path's hashCode as a decimal string, which may be
                // negative, such as "-123". saveFileRunnable builds the same name, so this check
                // finds pictures saved earlier.
                String filename = piclist.get(current).getPicPath().hashCode() + "";
                if (BitmapUtils.isPicExist(filename)) {
                    Toast.makeText(ShowDtailOfNewsTujiActivity.this, "已经保存", Toast.LENGTH_SHORT).show();
                } else {
                    // Fetching and saving run off the main thread; the outcome comes back to
                    // mHandler as code 2 or 5.
                    new Thread(saveFileRunnable).start();
                }
            }
        });// ib_download.setOnClickListener 结束

    }

    /**
     * Fills the share dialog from mainJsonBean: title from its trimmed name, text from its
     * abstract (or the name) plus a link, image from newsPic, and link as BASE_URL followed by
     * newsurl.
     */
    private void showShare(boolean silent, String platform, boolean captureView) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        oks.setDialogMode();
        oks.setTitle(mainJsonBean.getName().trim());

        if (mainJsonBean != null) {
            // A null or empty abstract falls back to the trimmed name as the share text.
            if (mainJsonBean.getNewsAbstract() != null && mainJsonBean.getNewsAbstract().length() > 0) {
                // 设置显示的内容
                oks.setText(mainJsonBean.getNewsAbstract() + "查看原文，猛戳"
                                + Configs.BASE_URL + "" + mainJsonBean.getNewsurl());
            } else {
                oks.setText(mainJsonBean.getName().trim() + "查看原文，猛戳"
                                + Configs.BASE_URL + "" + mainJsonBean.getNewsurl());
            }
        }
        System.out.println(mainJsonBean.getNewsAbstract() + "查看原文，猛戳"
                        + Configs.BASE_URL + "" + mainJsonBean.getNewsurl());
        oks.setImageUrl(mainJsonBean.getNewsPic());

        oks.setUrl(Configs.BASE_URL + "" + mainJsonBean.getNewsurl());

        // 隐藏不需要显示的平台
        oks.addHiddenPlatform(WhatsApp.NAME);
        oks.addHiddenPlatform(Email.NAME);
        oks.addHiddenPlatform(ShortMessage.NAME);
        // Four platforms are hidden in all: WhatsApp, email, SMS and QQ.
        oks.addHiddenPlatform(QQ.NAME);

        // 设置显示全部分享方式
        oks.show(this);
    }
    
    private Runnable saveFileRunnable = new Runnable() {
        
        public void run() {
            try {
                // `current` is read when the thread runs, so if the user swipes first, the newly
                // visible picture is saved.
                Bitmap bitmap = BitmapUtils.returnBitMap(piclist.get(current).getPicPath());
                String filename = piclist.get(current).getPicPath().hashCode() + "";
                BitmapUtils.saveImageToGallery(ShowDtailOfNewsTujiActivity.this.getApplicationContext(), bitmap, filename);
                // Success sends code 2 with its text. Any exception while fetching or saving sends
                // code 5 instead, so the user always gets a toast.
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "下载完成";
                mHandler.sendMessage(message);
            } catch (Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = 5;
                message.obj = "下载失败!";
                mHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
    };
    private ResultBean resultbean;

    /**
     * Builds a comment from comEdit, using "匿名用户" when no username is stored. It URL-encodes name
     * and text as UTF-8 and sends them with type "1" and ids "100" through InteractHttpUntils_3
     * tagged Configs.Commit. The reply comes back in CommitComment.
     */
    private void CommitData() {
        String com = comEdit.getText().toString();
        String username = msp.getString("username", "");

        if (username.equals("")) {
            username = "匿名用户";
        }
        try {

            // userId here holds the encoded user name, not a numeric user id.
            userId = URLEncoder.encode(username, "utf-8");
            content = URLEncoder.encode(com, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        msp = getSharedPreferences("JWZT_Configuration", Context.MODE_PRIVATE);

        String type = "1";
        String commentId = "100";
        String leavrId = "100";

        httpUntils = new InteractHttpUntils_3(this, type, newsid, commentId, leavrId,
                        userId, mTitle, content, Configs.Commit);
        httpUntils.execute();

    }

    public void InComment(List<CommentsBean> list, int code) {

    }

    /**
     * Handles only replies tagged Configs.Commit. A non-null bean is stored for mHandler and code
     * 0 is posted after 2000 ms; a null reply posts code 1 after 1000 ms.
     */
    public void CommitComment(ResultBean bean, int code) {
        if (code == Configs.Commit) {
            if (bean != null) {
                resultbean = bean;
                Message message = mHandler.obtainMessage();
                message.what = 0;
                mHandler.sendMessageDelayed(message, 2000);
            } else {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 1000);
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * This is why worker threads and callbacks send messages here instead of touching views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if("success".equals(resultbean.getMessage())){

                    }
                    break;
                case 1:

                    break;
                case 2:

                    Toast.makeText(ShowDtailOfNewsTujiActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Both collection outcomes hide the progress overlay shown by addCollection or
                    // cancelCollection. On success the toast shows the server's msg.
                    rl_pbsc.setVisibility(View.GONE);
                    Toast.makeText(ShowDtailOfNewsTujiActivity.this, mNewsCollectionBean.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                    break;
                case 4:
                    rl_pbsc.setVisibility(View.GONE);
                    collectflag = !collectflag;
                    // The icon is chosen from the restored flag: true gives the hollow collectxin,
                    // false the filled collectxin1.
                    ib_collect.setImageBitmap(BitmapUtils.readBitMap(ShowDtailOfNewsTujiActivity.this,
                            collectflag ? R.drawable.collectxin : R.drawable.collectxin1));
                    Toast.makeText(ShowDtailOfNewsTujiActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(ShowDtailOfNewsTujiActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

            }

            super.handleMessage(msg);
        }

    };

    /**
     * 更新图片说明和页码
     *
     */
    private class PhotoChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("第一次进入图集：diaoyong");
            // Pager positions are 0-based and the counter is 1-based, so position 2 of 5 pictures
            // shows "3/5".
            current = position;
            img_content.setText(piclist.get(position).getDesc().trim());
            img_mCount.setText((position + 1 + "/" + piclist.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_collect:
                // The flag and icon flip when the request is sent (in addCollection and
                // cancelCollection); a failed reply (what 4) flips them back.
                if (collectflag) {
                    addCollection();
                } else {
                    cancelCollection();
                }
                break;

        }
    }

    /**
     * 收藏
     */
    private void addCollection() {

        if (this != null) {
            // A network state of 3 is treated as offline: only the Configs.netWorkFail toast
            // appears, and the flag and icon stay unchanged.
            if (NetWorkState.getState(this) == 3) {
                Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
            } else {
                if (Configs.isLogin(this)) {
                    LoginBean userInfo = GJTApplicationManager.getClientUser();
                    rl_pbsc.setVisibility(View.VISIBLE);
                    tv_statussc.setText("正在收藏...");
                    // Adding formats Configs.NewsCollection with newsid and nodeid, while
                    // cancelling formats PiLiangDeleteCollect with newsid only. Both go through
                    // the same GetDateAsyncTask.
                    String path = String.format(Configs.NewsCollection, newsid, nodeid);
                    // Argument order must match doInBackground: path, then session id, then auth.
                    new GetDateAsyncTask().execute(path, userInfo.getSessionId(), userInfo.getAuth());
                    collectflag = false;
                    ib_collect.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.collectxin1));
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {

        if (this != null) {
            if (NetWorkState.getState(this) == 3) {
                Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
            } else {
                if (Configs.isLogin(this)) {
                    LoginBean userInfo = GJTApplicationManager.getClientUser();
                    rl_pbsc.setVisibility(View.VISIBLE);
                    tv_statussc.setText("正在取消收藏...");
                    String path = String.format(Configs.PiLiangDeleteCollect, newsid);
                    new GetDateAsyncTask().execute(path, userInfo.getSessionId(), userInfo.getAuth());
                    collectflag = true;
                    ib_collect.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.collectxin));
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * 异步请求
     *
     */
    private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Used for both adding and cancelling; only the path differs. The reply reaches the
            // activity through setOnNewsCollectionInterface.
            mFactory.AddCollection(params[0], params[1], params[2]);
            return null;
        }

    }

    @Override
    public void setOnNewsCollectionInterface(NewsCollectionBean newsCollectionBean, int code) {
        // A non-null bean is reported as code 3 and a null one as code 4. Both are posted to
        // mHandler so that views change only in handleMessage.
        if(newsCollectionBean!=null&& !"".equals(newsCollectionBean)){
            mNewsCollectionBean = newsCollectionBean;
            Message message = new Message();
            message.what = 3;
            mHandler.sendMessage(message);
        } else {
            mNewsCollectionBean = newsCollectionBean;
            Message message = new Message();
            message.what = 4;
            mHandler.sendMessage(message);
        }
    }
    
}
