/*
 * Shows every program of the type given by the intent's "typeid" in a grid and opens
 * FindProgramDetailListActivity for the tapped cell. The request is started through BaseActivity's
 * RequestData. Both cached and fresh responses pass through dealdata, which parses a FindListBean
 * JSON array and posts message 1. The handler then builds a new adapter on the main thread.
 */
package com.example.jwzt_.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.R;
import com.garvavia.adapter.DemandAllGridViewAdapter;
import com.garvavia.bean.DemendClassBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的全部
 *
 * 
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class DemandAllActivty extends BaseActivity implements View.OnClickListener {

    private GridView gv_discover;
    private ImageLoader imageLoader;
    private DisplayImageOptions options_big1;
    private View view;
    // Starts as an empty list so the grid click never sees null; it is replaced whole by dealdata.
    private List<FindListBean> demendlist=new ArrayList<FindListBean>();
    private String typeid;
    private DemendClassBean allclass=new DemendClassBean();
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demendallgridview);
        titleName = getIntent().getStringExtra("findname");
        typeid=getIntent().getStringExtra("typeid");
        initImageOptions();
        imageLoader = ImageLoader.getInstance();
        findView();
        initData();

    }

    private void initData() {
        // The list URL is Configs.DemandLanmuAll with the type id appended, and the two 100s are
        // passed to RequestData as given.
        RequestData(Configs.DemandLanmuAll+typeid, 100, 100);
    }

    private void initImageOptions() {
        // The replace drawable stands in while loading, for an empty URI and on failure. Images
        // are cached on disk but not in memory.
        options_big1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.replace)
                .showImageForEmptyUri(R.drawable.replace)
                .showImageOnFail(R.drawable.replace).cacheInMemory(false)
                .cacheOnDisk(true).build();
        imageLoader = ImageLoader.getInstance();
    }

    
    private void findView() {
        TextView tv_findName = (TextView) findViewById(R.id.tv_findName);
        // The title is fixed to "全部"; the "findname" extra stored in titleName is not used for it.
        tv_findName.setText("全部");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_discover = (GridView) findViewById(R.id.gv_discover);
        gv_discover.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(DemandAllActivty.this, FindProgramDetailListActivity.class);     
                // GridView positions index demendlist directly.
                intent.putExtra("findbean", demendlist.get(position) );
                startActivity(intent);
                // The new screen fades in while this one holds still.
                overridePendingTransition(R.anim.fade, R.anim.hold);
				
			}
		});
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    protected void initRequestOnSuccess(String result, int code, int biaoshi) {
    	dealdata(result, code, biaoshi);
    }

    @Override
    protected void initRequestOnStart(String result, int code, int biaoshi) {
    }

    @Override
    protected void initRequestOnFailure(String failure, int code, int biaoshi) {
    }

    @Override
    protected void initRequestOnCache(String result, int code, int biaoshi) {
    	// Cache and network results share dealdata, so whichever arrives later replaces the grid's
    	// list.
    	dealdata(result, code, biaoshi);

    }
    private  void dealdata(String result, int code, int biaoshi) {
    	List<FindListBean> demendadpater=JSON.parseArray(result, FindListBean.class);
        // A null or empty result keeps the previous list and adapter.
        if (demendadpater != null && demendadpater.size() >0) {
			demendlist=demendadpater;
			mHandler.sendEmptyMessage(1);
		}
	
	}
    // Each message 1 builds a new adapter over whatever demendlist holds at that moment.
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                DemandAllGridViewAdapter adapter = new DemandAllGridViewAdapter(
                        DemandAllActivty.this, demendlist);
                gv_discover.setAdapter(adapter);
                break;
            default:
                break;
            }
        };
    };
}
