/*
 * Runs the search results screen: it takes the first query from the "searchContent" intent extra
 * and loads page 1 through an InteractHttpUntils_3 task. That task reports back through
 * setMainJsonBean, whose biaoshi value tells a fresh first page (0) from an added page (1).
 * setMainJsonBean posts a message code to mHandler, which either builds a new adapter or appends
 * to the shown list. Pulling down on the XListView reloads page 1, and pulling up requests the
 * next page. Tapping a row opens a detail activity chosen by the item's newsAttr.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.adapter.ListViewAdapter;
import com.garvavia.core.datedeal.InteractHttpUntils_3;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.SearchInterFace;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends Activity implements SearchInterFace {
    /**
     * mainjsonlist backs the adapter and grows as pages load; mainjsonlistAdd holds only the
     * newest extra page until mHandler appends it.
     */
    private List<MainJsonBean> mainjsonlist;
    private List<MainJsonBean> mainjsonlistAdd;
    private TextView iv_TitleName, tv_search;
    private ImageButton iv_TitleBtnLeft;
    private String searchContent;
    private RelativeLayout rl_pb;
    private XListView searchXlistView;
    private EditText et_search;
    /**
     * currpage is a 1-based page number: getFindSearchData resets it and moreData increments it.
     * pageSize is the number of items asked for per request.
     */
    private int currpage = 1 ;
    private int pageSize = 20;
    private ListViewAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_activity);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        mainjsonlist = new ArrayList<MainJsonBean>() ;
        mainjsonlistAdd = new ArrayList<MainJsonBean>() ;
        
        searchContent = getIntent().getStringExtra("searchContent");
        // findView must run before setText, because it assigns et_search.
        findView();
        et_search.setText(searchContent);
        getFindSearchData();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        release();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    /**
     * Message codes: 0 means no data and hides the overlay, 1 shows a fresh first page, and 2
     * appends a loaded page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    rl_pb.setVisibility(View.GONE);
                    break;
                case 1:
                    rl_pb.setVisibility(View.GONE);
                    initView();
                    break;
               case 2:
                    // The old size becomes the scroll target, so with 20 items shown and 20 more
                    // added the list moves to index 20, the first new row.
                    int mainListSize = mainjsonlist.size() ;
                    mainjsonlist.addAll(mainjsonlistAdd);
                    // Relies on the adapter created in case 1, so an added page is only shown
                    // after a first page has loaded.
                    adapter.setList(mainjsonlist);
                    adapter.notifyDataSetChanged();
                    searchXlistView.setSelection(mainListSize);
                   break;
            }
        };
    };

    private void release() {
        finish();

    }

    private void findView() {
        iv_TitleName = (TextView) findViewById(R.id.iv_TitleName);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_TitleBtnLeft = (ImageButton) findViewById(R.id.iv_TitleBtnLeft);
        et_search = (EditText) findViewById(R.id.et_search);
        searchXlistView = (XListView) findViewById(R.id.searchXlistView);
        rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
        iv_TitleName.setText("搜索");
        iv_TitleBtnLeft.setOnClickListener(backOnclickListener);
        tv_search.setOnClickListener(searchOnClickListener);
        searchXlistView.setPullLoadEnable(true);
        searchXlistView.setPullRefreshEnable(true);
        searchXlistView.setFooterDividersEnabled(true);
        searchXlistView.setVerticalScrollBarEnabled(true);
        searchXlistView.setXListViewListener(listener);
        searchXlistView.setOnItemClickListener(onItemClickListener);
    }

    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            getFindSearchData();
            // The refresh and load-more indicators are stopped right after the request starts,
            // without waiting for its result.
            onLoad();
        }
        @Override
        public void onLoadMore() {
            moreData();
            onLoad();
        }
    };
    protected void onLoad() {
        // Formats the current time as the list's last-refresh label.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        searchXlistView.stopRefresh();
        searchXlistView.stopLoadMore();
        searchXlistView.setRefreshTime(str);
    }

    private void initView() {
        // The screen's pixel width and height are passed into the adapter.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (mainjsonlist != null) {
            // A new adapter is made on each first-page load, replacing the old one along with its
            // list.
            adapter = new ListViewAdapter(this, mainjsonlist, width, height);
            searchXlistView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
            // Row positions are one higher than list indexes, so tapping position 1 opens
            // mainjsonlist item 0; newsAttr is trimmed and parsed as an int.
            int newsattr = Integer.valueOf(mainjsonlist.get(position-1)
                    .getNewsAttr().trim());
            Intent intent = new Intent();
            // 0, 1, 2 and 3 each open a different detail activity with the bean as "newsbean" and
            // tag "isnocollect"; any other value does nothing.
            switch (newsattr) {
            case 0:
                intent.setClass(SearchActivity.this,
                        ShowDeatilsWenbenActivity.class);
                intent.putExtra("newsbean", mainjsonlist
                        .get(position-1));
                intent.putExtra("tag", "isnocollect");
                startActivity(intent);
                break;
            case 1:
                intent.setClass(SearchActivity.this,
                        ShowDeatilsActivity.class);
                intent.putExtra("newsbean", mainjsonlist
                        .get(position-1));
                intent.putExtra("tag", "isnocollect");
                startActivity(intent);
                break;
            case 2:  // 组图
                 MainJsonBean mainJsonBean = mainjsonlist.get(position-1);
                 if(mainJsonBean!=null){
                     intent.setClass(SearchActivity.this,
                             ShowDtailOfNewsTujiActivity.class);
                     intent.putExtra("newsbean", mainJsonBean );
                     intent.putExtra("tag", "isnocollect");
                     startActivity(intent);
                 }
                break;
            case 3:
                intent.setClass(SearchActivity.this,
                        ShowDeatilsAudioActivity.class);
                intent.putExtra("newsbean", mainjsonlist
                        .get(position-1));
                intent.putExtra("tag", "isnocollect");
                startActivity(intent);
                break;

            default:
                break;
            }
        }
    };

    private View.OnClickListener backOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private View.OnClickListener searchOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The untrimmed text becomes the new query, and the search restarts at page 1.
            searchContent = et_search.getText().toString();
            getFindSearchData();
        }
    };

    private void getFindSearchData() {
        // The reset comes before the request, so both a new search and a pull-to-refresh start
        // again at the first page.
        currpage = 1;
        try {
            String search = URLEncoder.encode(searchContent, "utf-8");
            // 3: no network
            if(this!=null && NetWorkState.getState(this)!=3){
                // this is both the Context and the SearchInterFace callback; the final 0 comes
                // back as biaoshi to mark a first-page load.
                new InteractHttpUntils_3(this, this, currpage, pageSize, search,
                        Configs.Search, 0).execute("");
            }else{
                Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
            }
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    private void moreData(){
        try {
            String search = URLEncoder.encode(searchContent, "utf-8");
            if(this!=null && NetWorkState.getState(this)!=3){
                // The page number moves forward only when a request is really sent; an offline
                // attempt leaves it unchanged.
                currpage++ ;
                new InteractHttpUntils_3(this, this, currpage, pageSize, search,
                        Configs.Search, 1).execute("");
            }else{
                Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setMainJsonBean(List<MainJsonBean> list, int optionId,int biaoshi) {
        // Results for any other option id are ignored.
        if (optionId == Configs.Search) {
            if(biaoshi == 0){
//              第一次进来
              if (list != null) {
                  // A non-null list replaces the whole list; a null list only hides the overlay
                  // through message 0.
                  mainjsonlist = list;
                  Message msg = new Message();
                  msg.what = 1;
                  mHandler.sendMessage(msg);
                } else {
                  Message msg = new Message();
                  msg.what = 0;
                  mHandler.sendMessage(msg);
                }
            } else if (biaoshi == 1) {       // 更多
                if (list != null) {
                    // The new page is kept separate until mHandler case 2 appends it on the main
                    // thread.
                    mainjsonlistAdd = list;
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                  } else {
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                  }
                
            }
        }
    }
}
