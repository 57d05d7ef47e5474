/*
 * Builds the user's profile screen: name, credit, avatar, a two-way daily check-in (a tap check-in
 * and a voice check-in) and a grid of entries that open other screens. Network work runs on
 * AsyncTasks, plain threads, AccessFactory callbacks and service broadcasts, and every result is
 * handed to mHandler as a message code so that views change on its thread. Shared fields such as
 * status, list, mCPermission and bmp carry worker results to the handler and must be set before
 * the message is sent. onCreateView has to run before onResume, which refreshes from the client
 * user in GJTApplicationManager and asks the server for today's check-in state. A voice check-in
 * records audio, packs it into an XML task saved in SharedPreferences under a fresh UUID, queues
 * it in MainService.allTask, starts MainService and follows progress through
 * UploadManagerReceiver.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_.BaseFragment;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.CollectActivity;
import com.example.jwzt_.activity.JifenActivity;
import com.example.jwzt_.activity.LoginActivity;
import com.example.jwzt_.activity.MediaCatalogActivity;
import com.example.jwzt_.activity.OrderActivity;
import com.example.jwzt_.activity.SettingActivity;
import com.example.jwzt_.activity.VoiceActivity;
import com.garvavia.adapter.MyGridViewAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MediaCatalogPermissionBean;
import com.garvavia.core.datedeal.bean.RSSBean;
import com.garvavia.core.datedeal.bean.TaskInfo;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.ClickQiandaoInterface;
import com.garvavia.core.datedeal.inteface.QiandaoInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.garvavia.core.datedeal.untils.VersionDiffUtils;
import com.garvavia.service.MainService;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.CommonUtil;
import com.garvavia.utils.CreateBmpFactory;
import com.garvavia.utils.FileToZip;
import com.garvavia.utils.FileUtil;
import com.garvavia.utils.GETImageUntils;
import com.garvavia.utils.ImageLoaderHead;
import com.garvavia.utils.ParseXML;
import com.garvavia.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.RecordDemo.MyAudioRecorder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "ResourceAsColor", "HandlerLeak" })
public class MyFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener,ClickQiandaoInterface {
	
	// Message codes that mHandler switches on. Each worker path sends exactly one of them, so the
	// values must stay distinct.
	private final int GETDATA_SUCCESS = 0;
	private final int GETDATA_FAILURE = 1;
	private final int GETDATA_SUCCESSVOICE = 2;
	private final int GETDATA_QIANDAOSTATU = 3;
	private final int GETDATA_GETJIFENDATE = 4;
	private final int GETDATA_JIFENFAILURE = 5;
	private final int UPDATE_HEADIMG = 6;
	private final int ISPERMISSION = 7;
	private final int GetCredit = 15;
	
	private GridView gridView;
	private View view;
	private Context context;
	private TextView myName, tv_voiceqiandao,tv_clickqiandao, myIntegral,tv_thing_type;
	private LinearLayout voicesignin, clicksignin, collect;
	private ImageView iv_clickqiandao, iv_collect,iv_voiceqiandao;
	private Button bt_login;
	private CircleImageView myheadportrait;
	private ImageLoader imageLoader =null;
	private DisplayImageOptions options = null ;
	private MyGridViewAdapter adapter;
	private RelativeLayout rl_background;
	private CreateBmpFactory mCreateBmpFactory;
	private Bitmap bmp;
	private ImageLoaderHead upLoad;
	private String IMG_SAVE_NAME;
	private PopupWindow popupWindowxiangce;
	private RelativeLayout rl_pb;
	private TextView tv_status;
	
	// Result of the last isPermission check. It keeps its old value when the permission list gives
	// no usable answer.
	private Boolean permission = false;
	private AccessFactory mFactory;
	private AccessFactory mInitFactory;
	// Check-in status strings from getQiandaoStatus. The handler reads index 0 as the voice
	// check-in and index 1 as the tap check-in, and "0" means already done.
	private List<String> list;
	private List<MediaCatalogPermissionBean> mCPermission;
	// 0 selects the tap check-in and 1 the voice check-in. GetDateAsyncTask reads it when it runs,
	// and AccessFactory hands it back to setOnClickQiandaoListener to choose the message.
	private int biaoshi;
	// Toast text for the handler: the server's reply on success, or a failure text set just before
	// GETDATA_FAILURE is sent.
	private String status;
	private UploadManagerReceiver upmanageReceiver;
	private IntentFilter filter;
	// True once today's voice or tap check-in is done. onClick then refuses a second attempt with
	// a toast instead of contacting the server.
	private boolean voiceFlag;
	private boolean clickFlag;
	private String mp3Path;
	private PopupWindow popupWindow;
	private MyAudioRecorder recorder;
	// Toggle for the speak button: true means the next tap starts recording, false means it stops
	// and uploads.
	private boolean luYinFlag = true;
	// UUID of the current voice upload task. It doubles as the name of the SharedPreferences file
	// that holds the task.
	private String fileID;
	// Task built by getUploadInfo. The success broadcast removes this same object from
	// MainService.allTask.
	private TaskInfo taskInfo;

	@SuppressLint("ValidFragment")
	public MyFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: the lists, recorder and factories are created before findView, and
		// findView already uses context to load bitmaps.
		view = inflater.inflate(R.layout.my_fragment, container, false);
		list = new ArrayList<String>();
		mCPermission = new ArrayList<MediaCatalogPermissionBean>();
		recorder = new MyAudioRecorder("voice_qiandao");
		// Passing this as the callback routes getClickQiandao results back into
		// setOnClickQiandaoListener.
		mFactory = new AccessFactory(context, this);
		initImage();
		upLoad = new ImageLoaderHead(getActivity());
		// Decodes the picked or captured photo in onActivityResult through getBitmapByOpt.
		mCreateBmpFactory = new CreateBmpFactory(getActivity(), this);
		findView();
		return view;
	}
	
	// Logs in again with credentials saved under "userinfo", but only when both name and pass
	// exist. It runs after an avatar change so the client user is refreshed by the Configs.Login
	// branch of initRequestOnSuccess.
	private void autoLogin() {
		// 使用SharedPreferences
		SharedPreferences sp = getActivity().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		String name = sp.getString("name", null);
		String pass = sp.getString("pass", null);
		if (name != null && pass != null) {
			login(name, pass);
		}
	}

	private void login(final String username, final String password) {
		String getUrl;
		try {
			// URL-encoding keeps characters such as '&' or spaces from breaking the query string,
			// e.g. "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the catch exists only
			// because the exception is checked.
			String name = URLEncoder.encode(username, "utf-8");
			String pass = URLEncoder.encode(password, "utf-8");
			getUrl = Configs.Login_url + "&username=" + name + "&password="
					+ pass;
			// Configs.Login is passed as both code and biaoshi, and initRequestOnSuccess picks the
			// login branch by the code.
			RequestData(getUrl, Configs.Login, Configs.Login);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private void initImage(){
		// Display options: the same placeholder for loading, empty URI and failure, memory and
		// disk caching, and RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder() 
		.showImageOnLoading(R.drawable.replace) 
		.showImageForEmptyUri(R.drawable.replace) 
		.showImageOnFail(R.drawable.replace) 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build(); 
		imageLoader = ImageLoader.getInstance();
	}
	
	// Asks the server for today's check-in state. A fresh mInitFactory is made on every call, with
	// a callback that ignores a null or empty list so the handler is only woken with data to read.
	public void initView() {
		mInitFactory = new AccessFactory(context, new QiandaoInterface() {
			
			@Override
			public void setOnClickQiandaoListener(List<String> status, int code) {
				if(status!=null&&status.size()>0)
				{
					list = status;
					mHandler.sendEmptyMessage(GETDATA_QIANDAOSTATU);
				}
			}
		});
		if(context!=null)
		{
			// When NetWorkState reports 3, the code shows Configs.netWorkFail and sends no
			// request.
			if (NetWorkState.getState(context) != 3) {
				if (Configs.isLogin(context)) {
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					// String.format with no arguments returns the format string itself, apart from
					// escapes such as "%%" becoming "%".
					String path = String.format(Configs.MyVoiceQiandao);
					// The argument order (path, session id, auth) must match params[0..2] in
					// doInBackground.
					new GetDateAsyncTaskStatus().execute(path,userInfo.getSessionId(),userInfo.getAuth());
				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			}
		}		
	}

	// Finds views, sets default images and routes the clicks to onClick. The rl_pb overlay starts
	// hidden and is shown only while permissions are being fetched.
	private void findView() {
		myName = (TextView) view.findViewById(R.id.myName);
		myIntegral = (TextView) view.findViewById(R.id.myIntegral);
		tv_thing_type = (TextView) view.findViewById(R.id.tv_thing_type);
		gridView = (GridView) view.findViewById(R.id.gridView1);
		voicesignin = (LinearLayout) view.findViewById(R.id.voicesignin);
		clicksignin = (LinearLayout) view.findViewById(R.id.clicksignin);
		iv_clickqiandao = (ImageView) view.findViewById(R.id.iv_clickqiandao);
		iv_voiceqiandao = (ImageView) view.findViewById(R.id.iv_voiceqiandao);
		iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		iv_clickqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.clicksignin));
		iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin));
		iv_collect.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.collect));
		tv_clickqiandao = (TextView) view.findViewById(R.id.tv_clickqiandao);
		tv_voiceqiandao = (TextView) view.findViewById(R.id.tv_voiceqiandao);
		bt_login = (Button) view.findViewById(R.id.bt_login);
		collect = (LinearLayout) view.findViewById(R.id.collect);
		myheadportrait = (CircleImageView) view
				.findViewById(R.id.myheadportrait);
		rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);
		rl_background.setBackgroundDrawable(BitmapUtils.readBitMap2Drawable(context, R.drawable.titlebg));
		myheadportrait.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.defalutheadimg));
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		rl_pb.setVisibility(View.GONE);

		voicesignin.setOnClickListener(this);
		clicksignin.setOnClickListener(this);
		collect.setOnClickListener(this);
		myheadportrait.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		// A transparent selector removes the grid's pressed highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyGridViewAdapter(context);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(this);
	}
	
	// Created with no looper argument, so it runs on the looper of the thread that builds the
	// fragment. Workers send codes here instead of updating views themselves.
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_SUCCESS:
				// Marks the tap check-in done, shows the server text held in status, then fetches
				// the new credit.
				clickFlag = true;
				tv_clickqiandao.setText("已签到");
				iv_clickqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.clickqiandao));
				Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
				getUserCrea();
				break;
			case GETDATA_FAILURE:
				rl_pb.setVisibility(View.GONE);
				Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
				break;
			case GETDATA_SUCCESSVOICE:
				voiceFlag = true;
				iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin1));
				getUserCrea();
				break;
			case GETDATA_JIFENFAILURE:
				myIntegral.setText("积分" + ":" + "0" + "分");
				break;
			case GETDATA_QIANDAOSTATU:
				// Integer.parseInt throws on a non-numeric entry. Any number other than 0 shows
				// the not-yet-signed state and clears the flag.
				if(Integer.parseInt(list.get(0))==0)
				{
					tv_voiceqiandao.setText("已签到");
					iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin1));
					voiceFlag = true;
				}
				else
				{
					tv_voiceqiandao.setText("声音签到");
					iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin));
					voiceFlag = false;
				}
				if(Integer.parseInt(list.get(1))==0)
				{
					tv_clickqiandao.setText("已签到");
					iv_clickqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.clickqiandao));
					clickFlag = true;
				}
				else
				{
					tv_clickqiandao.setText("点击签到");
					iv_clickqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.clicksignin));
					clickFlag = false;
				}
				break;
			// Sent once after the new image is decoded and again when the upload reports success.
			// Each time it shows bmp and re-runs autoLogin so the client user is refreshed.
			case UPDATE_HEADIMG:
				autoLogin();
				myheadportrait.setImageBitmap(bmp);
				break;
			// The overlay is hidden on both paths. MediaCatalogActivity opens only when the first
			// permission entry allows it.
			case ISPERMISSION:
				if (isPermission()) {
					if (rl_pb != null) {
						rl_pb.setVisibility(View.GONE);
					}

					Intent intent = new Intent();
					intent.setClass(context, MediaCatalogActivity.class);
					context.startActivity(intent);
				} else {
					if (rl_pb != null) {
						rl_pb.setVisibility(View.GONE);
					}
					Toast.makeText(context, "您没有权限", Toast.LENGTH_SHORT).show();
				}
				break;
			// Shows the credit that initRequestOnSuccess has just stored on the client user.
			case GetCredit:
				myIntegral.setText(GJTApplicationManager.getClientUser().getCredit()+"分");
				break;
			}
		}

	};
	
	// Runs on the worker thread started by onItemClick position 5 and makes a blocking POST with
	// the session and auth. With no user it sends no request, result stays null, and the else-if
	// below sends no failure, so only the login toast shows.
	private void getPermission() {
		String result = null;
		LoginBean userbean = GJTApplicationManager.getClientUser();
		if(userbean!=null)
		{
			result = CustomHttpURLConnection
					.PostFromWebByHttpURLConnection1(Configs.catalogPermission,
							userbean.getSessionId(), userbean.getAuth());
		}
		else
		{
			if (rl_pb != null) {
				rl_pb.setVisibility(View.GONE);
			}
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
		}		
		// The parsed list is stored in mCPermission before ISPERMISSION is sent, because
		// isPermission reads that field on the handler's thread.
		if (result != null) {
			List<MediaCatalogPermissionBean> mediacatalogPermisiion = Parse
					.getMediaCatalogPernisiionData(result);
			if (mediacatalogPermisiion != null
					&& mediacatalogPermisiion.size() > 0) {
				mCPermission = mediacatalogPermisiion;
				mHandler.sendEmptyMessage(ISPERMISSION);
			} else {
				status = "获取用户权限失败";
				mHandler.sendEmptyMessage(GETDATA_FAILURE);
			}
		} else if (userbean != null) {
			status = "获取用户权限失败";
			mHandler.sendEmptyMessage(GETDATA_FAILURE);
		}
	}

	// 从相册里选取
	public void popwindowXiangce(View v) {
		// Bottom popup for choosing the avatar source. Request code 1000 means the gallery and
		// 10000 the camera, matching the branches in onActivityResult.
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = mLayoutInflater.inflate(R.layout.popuwindow_xiangce,
				null);

		Button bt_xiangce = (Button) mMenuView.findViewById(R.id.bt_xiangce);
		Button bt_paizhao = (Button) mMenuView.findViewById(R.id.bt_paizhao);
		Button bt_quxiao = (Button) mMenuView.findViewById(R.id.bt_quxiao);

		popupWindowxiangce = new PopupWindow(mMenuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindowxiangce.setAnimationStyle(R.style.AnimationFade);
		popupWindowxiangce.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		bt_xiangce.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri localUri = Uri.fromFile(new File(""));
				Intent localIntent = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
						localUri);
				getActivity().sendBroadcast(localIntent);

				Intent intent = new Intent(
						Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 1000);
				popupWindowxiangce.dismiss();
			}
		});
		bt_paizhao.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowxiangce.dismiss();
				Intent intent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				// The random file name is kept in IMG_SAVE_NAME so onActivityResult can open the
				// same file. EXTRA_OUTPUT makes the camera write the full image there.
				IMG_SAVE_NAME = VersionDiffUtils.getUUID() + ".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						FileUtil.getFolderPath(), IMG_SAVE_NAME)));
				startActivityForResult(intent, 10000);
			}
		});
		bt_quxiao.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowxiangce.dismiss();
			}
		});
		// A touch on the menu background dismisses the popup. Returning false leaves the event
		// unconsumed.
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果菜单退出
				if (popupWindowxiangce != null
						&& popupWindowxiangce.isShowing()) {
					popupWindowxiangce.dismiss();
					popupWindowxiangce = null;
				}
				return false;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera branch needs RESULT_OK because the photo lives in the file named before
		// capture. The gallery branch only needs non-null data to read the Uri.
		if (requestCode == 10000 && resultCode == android.app.Activity.RESULT_OK) {// 获取拍照
			File picture = new File(FileUtil.getFolderPath(),
					IMG_SAVE_NAME);
			bmp = mCreateBmpFactory.getBitmapByOpt(picture.getAbsolutePath());
			// The decoded bitmap is also kept in Configs.bmp alongside the field.
			Configs.bmp = bmp;
			mHandler.sendEmptyMessage(UPDATE_HEADIMG);
			LoginBean loginBean = GJTApplicationManager.getClientUser();
			// The upload URL is Configs.headImgUpload formatted with the user's uid. A null client
			// user would throw here.
			String uplodPath = String.format(Configs.headImgUpload,loginBean.getUid());
			uploadFile(uplodPath, picture.getAbsolutePath()); // 上传服务器
		} else if (requestCode == 1000 && data != null) {// 从图库选取图片
			data.getData();
			String path = GETImageUntils.getPath(getActivity(), data.getData());
			bmp = mCreateBmpFactory.getBitmapByOpt(path);
			Configs.bmp = bmp;
			mHandler.sendEmptyMessage(UPDATE_HEADIMG);
			LoginBean loginBean = GJTApplicationManager.getClientUser();
			String uplodPath = String.format(Configs.headImgUpload,loginBean.getUid());
			uploadFile(uplodPath, path); // 上传服务器
		}
		// Passes the result on to the base class after handling, including request codes not
		// handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Toast 只能在 UI 线程中显示
	private void showToastOnUiThread(final String text) {
		// post runs the Runnable on mHandler's thread, so the toast can be requested from the
		// upload thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// On a new thread: POSTs the compressed image from decodeFileYasuo in 1024-byte chunks, reads
	// the reply byte by byte, and checks its JSON "status". "1" refreshes the avatar and shows
	// success, and any other value shows failure.
	public void uploadFile(final String actionUrl, final String filePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String boundary = "*****"; // 边界
					URL url = new URL(actionUrl);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					/* 允许Input、Output，不使用Cache */
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);
					/* 设置传送的method=POST */
					con.setRequestMethod("POST");
					/* setRequestProperty */
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);
					/* 设置DataOutputStream，getOutputStream中默认调用connect() */
					DataOutputStream ds = new DataOutputStream(
							con.getOutputStream());

					File file = new File(filePath);
					file.length();
					/* 取得文件的FileInputStream */
					FileInputStream fStream = upLoad.decodeFileYasuo(file);

					/* 设置接收Stream的Buffer大小 */

					int bufferSize = 1024;
					byte[] buffer = new byte[bufferSize];

					int length = -1;
					/* 从文件读取数据到Buffer */
					while ((length = fStream.read(buffer)) != -1) {
						/* 将Buffer中的资料写入动作 */
						ds.write(buffer, 0, length);
					}

					/* 关闭文件与DataOutputStream */
					fStream.close();
					// Flushing before getInputStream makes sure the whole body has been sent
					// before the response is read.
					ds.flush();

					/* 取得Response内容 */
					InputStream is = con.getInputStream();
					int ch;
					StringBuffer b = new StringBuffer();
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					JSONObject statusJson = JSON.parseObject(b.toString());
					String jsoString = statusJson.getString("status");
					// A reply without "status" makes jsoString null, and the resulting
					// NullPointerException lands in the catch and is only logged.
					if (jsoString.equals("1")) {
						mHandler.sendEmptyMessage(UPDATE_HEADIMG);
						showToastOnUiThread("修改成功");
					} else {
						showToastOnUiThread("修改失败");
					}
					if (popupWindowxiangce != null) {
						popupWindowxiangce.dismiss();
					}
					ds.close();
				} catch (Exception e) {
					e.printStackTrace();

					
					System.out.println("上传失败" + e);
				}
			}
		}).start();
	}
	
	// Bottom popup for the voice check-in. The add button is hidden, and one speak button starts
	// recording on the first tap and stops it on the next.
	public void popwindow(View v) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = mLayoutInflater.inflate(R.layout.popwindows, null);
		ImageView add = (ImageView) mMenuView.findViewById(R.id.add);
		final ImageView speak = (ImageView) mMenuView.findViewById(R.id.speak);
		final TextView tv_voice_recorder_tip = (TextView) mMenuView.findViewById(R.id.tv_voice_recorder_tip);
		LinearLayout popup = (LinearLayout) mMenuView.findViewById(R.id.popup);
		popup.setBackgroundColor(Color.parseColor("#eeffffff"));
		popup.setPadding(0, 0, 0, 25);
		add.setVisibility(View.GONE);
		popupWindow = new PopupWindow(mMenuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		add.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "点击添加", Toast.LENGTH_SHORT).show();
			}
		});
		speak.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start path creates a recorder when the field is null. The stop path
				// dismisses the popup, releases the recorder and uploads the returned file path.
				if (luYinFlag) {
					luYinFlag = false;
					System.out.println("按下操作");
					tv_voice_recorder_tip.setText("点击停止...");
					if (recorder != null) {
						recorder.prepare();
						recorder.startRecording();
					} else {
						recorder = new MyAudioRecorder("voice_qiandao");
						recorder.prepare();
						recorder.startRecording();
					}
				} else {
					luYinFlag = true;
					tv_voice_recorder_tip.setText("按住说话");
					System.out.println("抬起操作");
					speak.setBackgroundResource(R.drawable.speak);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					mp3Path = recorder.stopRecording();
					recorder.release();
					//开始上传录音
					uploadVoice(mp3Path);
				}
			}

		});
	}
	
	// Registers UploadManagerReceiver first, then packs the recording into an RSSBean with a data
	// XML. fileID must be set by addTasks' caller before getUploadInfo reads the task back and
	// queues it in MainService.
	protected void uploadVoice(String mp3Path) {
		upmanageReceiver = new UploadManagerReceiver();
		filter = new IntentFilter();
		filter.addAction(UploadManagerReceiver.BROADCAST_UPLOADMANAGER_RECEIVER);
		context.registerReceiver(upmanageReceiver, filter);
		if (GJTApplicationManager.getClientUser() != null
				&& !"".equals(GJTApplicationManager.getClientUser())) {
			String username = GJTApplicationManager.getClientUser().getName();
			// Text fields handed to FileToZip.pathXML: the title "声音签到", the username, and fixed
			// values in the remaining positions.
			String[] textInfo = new String[] { "声音签到", "", username, "", "", "4",
					"" };
			ArrayList<String> voicePath = new ArrayList<String>();
			voicePath.add(mp3Path);
			RSSBean bean = FileToZip.pathXML(Configs.voiceType, textInfo,
					voicePath);

			if (bean != null && !"".equals(bean)) {
				// 创建msg上传任务
				fileID = CommonUtil.getUUID();
				Configs.uploadUUID = fileID;
				String dataXmlPath = bean.getDataXmlPath();
				System.out.println("=============== 开始 添加任务 =============== ");
				addTasks(fileID, null, dataXmlPath);
			}
			// 获取上传任务
			getUploadInfo(fileID);
		} else {
			Toast.makeText(context, "请先登陆", Toast.LENGTH_SHORT).show();
		}
	}
	
	// Routes the views' clicks by id. The two check-ins require a login and are refused once their
	// flag is set.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myheadportrait:

			if (Configs.isLogin(context)) {
				popwindowXiangce(v);
			} else {
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.bt_login:
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.clicksignin:
			if (Configs.isLogin(context)) {
				if(clickFlag)
				{
					Toast.makeText(context, "今天已签过", Toast.LENGTH_SHORT).show();
				}
				else
				{
					ClickQiandao();
				}				
			} else {
				
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.voicesignin:
			if (Configs.isLogin(context)) {
				if(voiceFlag)
				{
					Toast.makeText(context, "今天已签过", Toast.LENGTH_SHORT).show();
				}
				else
				{
					popwindow(v);
				}			
			} else {
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.collect:
			Intent intent1 = new Intent(context,
					CollectActivity.class);
			startActivity(intent1);
			break;
		}
	}

	// biaoshi is set to 0 before the task runs so the background call and its callback both treat
	// this as the tap check-in.
	private void ClickQiandao() {
		if(context!=null)
		{
			if (NetWorkState.getState(context) != 3) {
				if (Configs.isLogin(context)) {
					biaoshi = 0;
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					String path = String.format(Configs.MyClickQiandao);
					new GetDateAsyncTask().execute(path,userInfo.getSessionId(),userInfo.getAuth());
				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			}
		}		
	}
	
	// Same flow as ClickQiandao, but with biaoshi 1 so the callback sends GETDATA_SUCCESSVOICE.
	private void VoiceQiandao() {
		if(context!=null)
		{
			if (NetWorkState.getState(context) != 3) {
				if (Configs.isLogin(context)) {
					biaoshi = 1;
					LoginBean userInfo = GJTApplicationManager.getClientUser();
					String path = String.format(Configs.MyVoiceQiandao);
					new GetDateAsyncTask().execute(path,userInfo.getSessionId(),userInfo.getAuth());
				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			}
		}		
	}

	// Runs mFactory.getClickQiandao off the UI thread with the path, session id, auth and the
	// current biaoshi. The answer returns through setOnClickQiandaoListener, not through
	// onPostExecute.
	private class GetDateAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			mFactory.getClickQiandao(params[0],params[1],params[2],biaoshi);
			return null;
		}

	}
	
	// Runs getQiandaoStatus in the background. Results return through the QiandaoInterface built
	// in initView.
	private class GetDateAsyncTaskStatus extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			mInitFactory.getQiandaoStatus(params[0],params[1],params[2]);
			return null;
		}

	}

	// Positions follow the order of the grid adapter. Only position 5 needs a login, and it shows
	// the overlay before fetching permissions on a worker thread.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(context, VoiceActivity.class);
			context.startActivity(intent);
			break;
		case 1:
			intent.setClass(context, JifenActivity.class);
			context.startActivity(intent);
			break;

		case 2:
			intent.setClass(context, OrderActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(context, DownLoadActivity.class);
			context.startActivity(intent);
			break;
		case 4:
			intent.setClass(context, SettingActivity.class);
			context.startActivity(intent);
			break;
		case 5:
			if (Configs.isLogin(context)) {
				rl_pb.setVisibility(View.VISIBLE);
				tv_status.setText("正在获取用户权限...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						getPermission();
					}
				}).start();

			} else {
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// Only the first permission entry counts, and only the exact string "true" grants access. For
	// example, "false" sets permission to false, while an empty list or invalid string returns the
	// previous value, initially false.
	private boolean isPermission() {
		if (Configs.isList(mCPermission) && Configs.isString(mCPermission.get(0).getBSuccess())) {
			if (mCPermission.get(0).getBSuccess().equals("true")) {
				permission = true;
			} else {
				permission =false;
			}
		}
		return permission;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("我的onResumeonResume");
		if (GJTApplicationManager.getClientUser() != null) {
			bt_login.setVisibility(View.GONE);
			initView();
			int voicestatus = Integer.parseInt(GJTApplicationManager.getClientUser().getVoicestatus());
			int contentstatus = Integer.parseInt(GJTApplicationManager.getClientUser().getContentstatus());
			if(GJTApplicationManager.getClientUser().getCredit()!=null)
			{
				int credite = Integer.parseInt(GJTApplicationManager.getClientUser().getCredit());
				myIntegral.setText(credite + "分");
			}
			else
			{
				myIntegral.setText("0分");
			}
			tv_thing_type.setText("积分:");
			if (voicestatus==0) {
				tv_voiceqiandao.setText("已签到");
				iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin1));
				voiceFlag = true;
			}
			else
			{
				tv_voiceqiandao.setText("声音签到");
				iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin));
				voiceFlag = false;
			}
			if (contentstatus==0) {
				tv_clickqiandao.setText("已签到");
				iv_clickqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.clickqiandao));
				clickFlag = true;
			}
			else
			{
				tv_clickqiandao.setText("点击签到");
				iv_clickqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.clicksignin));
				clickFlag = false;
			}
			myName.setText(GJTApplicationManager.getClientUser().getName());
			String avatarPath = GJTApplicationManager.getClientUser().getAvatarPath().trim();
			System.out.println("sss:"+avatarPath);
			// A non-blank avatar path is loaded by ImageLoader into the round head view. Otherwise
			// the default head image is shown.
			if (GJTApplicationManager.getClientUser().getAvatarPath().trim()!= null&& 
					GJTApplicationManager.getClientUser().getAvatarPath().trim()!=""&&
					GJTApplicationManager.getClientUser().getAvatarPath().trim().length()>0) {
				imageLoader.displayImage( GJTApplicationManager.getClientUser().getAvatarPath(), myheadportrait);
			} else {
				myheadportrait.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.defalutheadimg));
			}
		} else {
			// Logged-out state: texts are cleared, the login button appears and default images are
			// restored. voiceFlag and clickFlag keep their values.
			myName.setText("");
			tv_thing_type.setText("");
			myIntegral.setText("");
			tv_voiceqiandao.setText("声音签到");
			tv_clickqiandao.setText("点击签到");
			bt_login.setVisibility(View.VISIBLE);
			iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin));
			iv_clickqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.clicksignin));
			myheadportrait.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.defalutheadimg));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// Called by AccessFactory with the biaoshi it was given. It only stores status and sends a
	// message, so view work stays in mHandler whatever thread calls it. A null status leaves the
	// previous text for the failure toast.
	@Override
	public void setOnClickQiandaoListener(String status, int code, int biaoshi) {
		if(biaoshi==0)
		{
			if(status!=null)
			{
				this.status = status;
				mHandler.sendEmptyMessage(GETDATA_SUCCESS);
			}
			else
			{
				mHandler.sendEmptyMessage(GETDATA_FAILURE);
			}
		}
		else if(biaoshi==1)
		{
			if(status!=null)
			{
				this.status = status;
				mHandler.sendEmptyMessage(GETDATA_SUCCESSVOICE);
			}
			else
			{
				mHandler.sendEmptyMessage(GETDATA_FAILURE);
			}
		}
	}
	
	// Follows MainService upload progress: what 0 means started, 4 success, 6 failure and 3
	// connection failure. A missing extra reads as 0. The receiver unregisters itself on the three
	// final codes.
	private class UploadManagerReceiver extends BroadcastReceiver {
		/**
		 * uploadVoice's IntentFilter listens for this action.
		 */
		public static final String BROADCAST_UPLOADMANAGER_RECEIVER = "com.garvavia.guoji.UploadManagerReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			int what = intent.getIntExtra("what", 0);
			System.out.println("what==" + what);
			switch (what) {
			case 0:
				// 开始上传
				Toast.makeText(context, "开始上传", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// 上传成功
				System.out.println("===========================上传成功============================");
				Toast.makeText(context, "声音签到成功", Toast.LENGTH_SHORT).show();
				// Success marks the voice check-in done, drops the finished task from the shared
				// queue and refreshes the credit.
				voiceFlag = true;
				popupWindow.dismiss();
				context.unregisterReceiver(upmanageReceiver);
				iv_voiceqiandao.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.voicesignin1));
				tv_voiceqiandao.setText("已签到");
				MainService.allTask.remove(taskInfo);
				getUserCrea();
				break;
			case 6:
				// 上传失败
				System.out.println("====================================上传失败=========================");
				context.unregisterReceiver(upmanageReceiver);
				Toast.makeText(context, "上传失败,请重新录音", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// 网络无法连接
				Toast.makeText(context, "链接失败", Toast.LENGTH_SHORT).show();
				context.unregisterReceiver(upmanageReceiver);
				break;
			default:
				break;
			}
		}
	}
	
	// Saves one upload task in its own SharedPreferences file named by the uuid, with zero length
	// and progress, not finished, and state 0. commit writes before returning, so getUploadInfo
	// can read it straight back.
	protected void addTasks(String uuid, Object object,String dataXmlPath) {

		// 保存上传任务信息
		SharedPreferences preferences = context.getSharedPreferences(uuid, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString("task_name", uuid);
		ed.putString("task_length", "0");
		ed.putString("task_upsize", "0");
		ed.putString("task_path", "");
		ed.putString("data_xml_path", dataXmlPath);
		ed.putBoolean("task_isok", false);
		ed.putInt("task_statu", 0);

		ed.commit();
	}
	
	// Rebuilds a TaskInfo from the saved preferences, but only when both the task name and XML
	// path are non-empty. It reads the title from the data XML and sets the state to -1 before
	// queueing.
	protected void getUploadInfo(String uuidName) {
		SharedPreferences preferences = context.getSharedPreferences(uuidName,Context.MODE_PRIVATE);
		String task_name = preferences.getString("task_name", "");
		String task_path = preferences.getString("task_path", "");
		String task_length = preferences.getString("task_length", "");
		String task_upsize = preferences.getString("task_upsize", "");
		boolean task_isok = preferences.getBoolean("task_isok", false);
		String dataXmlPath = preferences.getString("data_xml_path", "");
		int task_statu = preferences.getInt("task_statu", 0);
		if (!"".equals(task_name) && !"".equals(dataXmlPath)) {

			RSSBean bean = ParseXML.getCaoGaoMsg((new File(dataXmlPath)));
			if (bean != null) {
				taskInfo = new TaskInfo();
				taskInfo.setTask_title(bean.getTitle());
				taskInfo.setTask_name(task_name);
				taskInfo.setTask_path(task_path);
				taskInfo.setDataXmlPath(dataXmlPath);
				taskInfo.setTask_length(task_length);
				taskInfo.setTask_upsize(task_upsize);
				taskInfo.setTask_isok(task_isok);
				taskInfo.setTask_statu(task_statu);
				taskInfo.getTask_statu();
				taskInfo.setTask_statu(-1);
				init(taskInfo);
			}
		}

	}
	
	// Adds the task to MainService.allTask unless one with the same task name is already there,
	// then starts MainService with Configs.voiceType as the tag. The service is started even for a
	// duplicate.
	private void init(TaskInfo taskInfo) {
		if (MainService.allTask.size() > 0) {
			boolean exists = false;
			for (int i = 0; i < MainService.allTask.size(); i++) {
				TaskInfo info = MainService.allTask.get(i);
				if (info.getTask_name().equals(taskInfo.getTask_name())) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				MainService.allTask.add(taskInfo);
			}
		} else {
			MainService.allTask.add(taskInfo);
		}
		Intent intent = new Intent();
		intent.setClass(context, MainService.class);
		intent.putExtra("tag", Configs.voiceType);

		context.startService(intent);
	}
	
	// The credit URL is Configs.getCredit with the uid appended. Code 1000 is what
	// initRequestOnSuccess matches, and it is separate from the gallery request code of the same
	// value.
	private void getUserCrea() {
		String getUrl = null;
		getUrl = Configs.getCredit+GJTApplicationManager.getClientUser().getUid();
		System.out.println("获取积分："+getUrl.trim());
		RequestData(getUrl,1000, 1000);
	}

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		// Credit reply: only status "1" stores the new credit on the client user and wakes the
		// handler to show it.
		if (code == 1000) {
			JSONObject jsonObject = JSONObject.parseObject(result);
			if (jsonObject.getString("status").equals("1")) {
				String credit = jsonObject.getString("credit");
				GJTApplicationManager.getClientUser().setCredit(credit);
				mHandler.sendEmptyMessage(GetCredit);
			}
		} else if (code == Configs.Login) {
			// Login reply: the parsed LoginBean replaces the client user only when its status is
			// "1".
			LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
			if (loginBean != null) {
				if (loginBean.getStatus() != null
						&& "1".equals(loginBean.getStatus())) {
				
					GJTApplicationManager.setClientUser(loginBean);
				}
			}
		}

	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
	}
}
