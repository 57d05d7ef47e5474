/*
 * Collects feedback text and an optional phone number and sends them, with a category title, to
 * Configs.CommitSuggest through SuggestToServer on a worker thread. The reply is mapped to handler
 * codes: no reply gives 0 (network error toast), a reply containing "success" gives 1 (thanks,
 * then close), and anything else gives 2 (failure, then close). Tapping the background layout
 * hides the soft keyboard.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.service.SuggestToServer;
import com.umeng.analytics.MobclickAgent;

public class SuggestionActivity extends Activity implements OnClickListener {

    private String email ;
    private ImageButton img_btn_back;
    private Button ib_submit;
    private String url = Configs.CommitSuggest;
    private SuggestToServer server;
    private LinearLayout ll_suggest;
    private EditText et_suggest_content,et_tel;
    private String content;
    private String phone;
    private String title;
    /**
     * Index into type for the category sent as the title; it starts at 0, the first entry.
     */
    private int i=0;
    /**
     * Category labels; type[i] is sent as the suggestion's title.
     */
    private static final String[] type = {"故障投诉", "改善建议", "内容需求", "新手咨询", "其他"};
  
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, since window features must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggest_show);
        MobclickAgent.setScenarioType( this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        findView();
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        release();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void release() {
        finish();
    }

    public void findView(){
        img_btn_back = (ImageButton) findViewById(R.id.ib_back);
        ib_submit = (Button) findViewById(R.id.ib_submit);
        ll_suggest = (LinearLayout) findViewById(R.id.ll_suggest);
        et_tel = (EditText) findViewById(R.id.et_tel);//手机号
        et_suggest_content = (EditText) findViewById(R.id.et_suggest_content);//文本框
    }

    private void initView(){
        img_btn_back.setOnClickListener(this);
        ib_submit.setOnClickListener(this);
        ll_suggest.setOnClickListener(this);

    }

    private void CommitSuggestion(){
        server = new SuggestToServer();
        content = et_suggest_content.getText().toString();
        // Only an exactly empty text is blocked: the dialog shows and nothing is sent.
        // Whitespace-only text is still submitted.
        if("".equals(content)){
          new AlertDialog.Builder(this)
          .setTitle("提示")
          .setMessage("建议内容不能为空")
          .setPositiveButton("确定", 
              new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog,
                    int which) {          
                  
           }})
          .show(); 
        }else{
            // Title and phone are read into fields on the UI thread before the worker starts, so
            // clearing the inputs right afterwards does not change what is sent.
            title = type[i];
            phone = et_tel.getText().toString();
            new Thread(new Runnable() {           
                @Override
                public void run() {
                    // doGet blocks on the worker thread; a null return is treated as a network
                    // failure, and any other text is checked for "success".
                    String code = server.doGet(url, title, content,phone,email);
                    if(code == null){
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                        return;
                    }else if(code.contains("success")){
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        return;
                    }else{
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_suggest:
                // Hides the keyboard only when some view holds focus and is attached to a window,
                // since the token is required to close it.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.ib_submit:
                CommitSuggestion();
                // Runs even when the content was empty and no request was made, so the inputs are
                // always cleared after a submit tap.
                et_suggest_content.setText("");
                et_tel.setText("");
                break;
            default:
                break;
        }     
    }

    /**
     * Created on the main thread, so its toasts and finish calls run on the UI thread, whichever
     * thread sent the message.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(SuggestionActivity.this, "网络连接异常", 
                                    Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(SuggestionActivity.this, "您的建议已经提交，感谢您的关注", 
                                    Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    Toast.makeText(SuggestionActivity.this, "提交失败，请稍候再试", 
                                    Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }   
    };
}
