/*
 * Application object that sets up shared services once when the process starts, then holds
 * playback, download and network state that screens read and write through plain getters and
 * setters. onCreate has to run before the rest of the class is used. It sets the two static
 * self-references, configures the image loader and the XRequest disk cache, and starts push.
 * getAllowPlay, getAllowDown and getSQLHelper all reach the application through those references.
 * The database helper is built lazily on first request and closed in onTerminate. Static fields
 * are shared across the whole process, while instance fields live on the one application object.
 */
package com.example.jwzt_;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.garvavia.bean.DownLoadParentBean;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.bean.RadioStationProgramBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.NotifycationRefreshUiInterface;
import com.garvavia.dao.SQLHelper;
import com.garvavia.download.DownloadTask;
import com.garvavia.utils.Player;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xdroid.request.XRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JNApplication extends Application {
	/**
	 * Assigned in onCreate and read by getApp and both preference lookups. Those lookups throw a
	 * NullPointerException if they are called before onCreate has run.
	 */
	private static JNApplication mAppApplication;

	private static int huiFangPosition;
	/**
	 * Initialized eagerly, so callers get an empty list rather than null until the setter runs.
	 * The setter swaps the reference, so a caller still holding the old list keeps seeing the old
	 * contents.
	 */
	private static List<RadioStationProgramBean> radiostationprogramList = new ArrayList<RadioStationProgramBean>();// 回放，直播列表

	private static String url;
	private SQLHelper sqlHelper;
	/**
	 * Starts empty, and setmList stores the caller's list reference itself. Later changes through
	 * either reference are seen by both.
	 */
	private List<FindDetailBean> mList = new ArrayList<FindDetailBean>();// 下载列表
	private int playType=0;//文件播放格式 0--回放格式播放 1--点播格式播放
	public static int netType;//0--wifi 1-2-3-4--4g 2g 3g 
	//下载中列表
	private DownloadTask downloadTask;
	/**
	 * Unlike mList, this list, downLoadParentList and demendplaylist stay null until their setters
	 * run, so readers must handle null.
	 */
	private List<DownloadTask> downloadCompeleteList;
	private List<DownLoadParentBean> downLoadParentList;
	private FindListBean findbean;//点播详细信息，获取下载文件名称要用
	private NotifycationRefreshUiInterface notifycationRefreshUiInterface;//下载更新接口
	private List<FindDetailBean> demendplaylist;
	private int temp_duration;
	private Player player;
	public Player getPlayer() {
		return player;
	}
	public void setPlayer(Player player) {
		this.player = player;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	private String playUrl;
	public List<DownloadTask> getDownloadCompeleteList() {
		return downloadCompeleteList;
	}
	public void setDownloadCompeleteList(
			List<DownloadTask> downloadCompeleteList) {
		this.downloadCompeleteList = downloadCompeleteList;
	}

	public List<DownLoadParentBean> getDownLoadParentList() {
		return downLoadParentList;
	}
	public void setDownLoadParentList(List<DownLoadParentBean> downLoadParentList) {
		this.downLoadParentList = downLoadParentList;
	}
	public List<FindDetailBean> getmList() {
		return mList;
	}
	public void setmList(List<FindDetailBean> mList) {
		this.mList = mList;
	}
	public DownloadTask getDownloadTask() {
		return downloadTask;
	}
	public void setDownloadTask(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}	
	
	public static int getNetType() {
		return netType;
	}
	public static void setNetType(int netType) {
		JNApplication.netType = netType;
	}	
	
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}
	public FindListBean getFindbean() {
		return findbean;
	}
	public void setFindbean(FindListBean findbean) {
		this.findbean = findbean;
	}	
	
	public NotifycationRefreshUiInterface getNotifycationRefreshUiInterface() {
		return notifycationRefreshUiInterface;
	}
	public void setNotifycationRefreshUiInterface(
			NotifycationRefreshUiInterface notifycationRefreshUiInterface) {
		this.notifycationRefreshUiInterface = notifycationRefreshUiInterface;
	}
	/**判断是否允许播放**/
	private static SharedPreferences spAllowPlay;
	private int playposition;
	/**
	 * Reads the "isAllowPlay" flag from the private "allowPlay" preferences file on every call and
	 * returns false when it was never written. The static field is only reassigned and caches
	 * nothing between calls.
	 */
	public static boolean getAllowPlay(){
		spAllowPlay = mAppApplication.getSharedPreferences("allowPlay", Context.MODE_PRIVATE);
		return spAllowPlay.getBoolean("isAllowPlay", false);
	}
	/**判断是否允许下载**/
	private static SharedPreferences spAllowDown;
	/**
	 * Same pattern for downloads: the "isAllowDown" key in the "allowDown" file, false when
	 * absent.
	 */
	public static boolean getAllowDown(){
		spAllowDown = mAppApplication.getSharedPreferences("allowDown", Context.MODE_PRIVATE);
		return spAllowDown.getBoolean("isAllowDown", false);
	}

	public int getPlayposition() {
		return playposition;
	}
	public void setPlayposition(int playposition) {
		this.playposition = playposition;
	}
	public List<FindDetailBean> getDemendplaylist() {
		return demendplaylist;
	}
	public void setDemendplaylist(List<FindDetailBean> demendplaylist) {
		this.demendplaylist = demendplaylist;
	}
	private boolean playIsFlag;
	public boolean isPlayIsFlag() {
		return playIsFlag;
	}
	public void setPlayIsFlag(boolean playIsFlag) {
		this.playIsFlag = playIsFlag;
	}
	private int PlayFlag;
	public int getPlayFlag() {
		return PlayFlag;
	}
	public void setPlayFlag(int playFlag) {
		PlayFlag = playFlag;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// The cast relies on getApplicationContext returning this application object. Because
		// instance and mAppApplication are set in the same call, getContext and getApp return the
		// same object once onCreate has run, and both return null before that.
		instance=(JNApplication) getApplicationContext();
		// The image loader is configured here, before any screen can request an image, because the
		// ImageLoader singleton must be initialized once before use.
		initImageLoader(getApplicationContext());
		mAppApplication=this;
		configXReqeustCache();
		// Push debug logging is switched on before init, so init itself runs with it enabled.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);		
	}
    private List<Integer> shanchuList=new ArrayList<Integer>();
    
    
	public List<Integer> getShanchuList() {
		return shanchuList;
	}
	public void setShanchuList(List<Integer> shanchuList) {
		this.shanchuList = shanchuList;
	}
	public static String getUrl() {
		return url;
	}
	public static void setUrl(String url) {
		JNApplication.url = url;
	}
	private static JNApplication instance;
	public static JNApplication getContext(){
		return 	instance;
	}
	public static JNApplication getApp(){
		return 	mAppApplication;
	}
	
	/**
	 * The first call builds the helper from mAppApplication, so onCreate must have run. Later
	 * calls reuse the same helper until onTerminate closes it.
	 */
	public SQLHelper getSQLHelper() {
		if (null == sqlHelper) {
			// 加载这个数据库的时候，进行创建数据库的操作
			sqlHelper = new SQLHelper(mAppApplication);
		}
		return sqlHelper;
	}
	
	@Override
	public void onTerminate() {
		// 程序终止的时候执行，关闭数据库
		if (null != sqlHelper) {
			sqlHelper.close();
		}
		super.onTerminate();
	}
		

	/**
	 * 设置图片缓存
	 * 
	 * @param context
	 *            上下文
	 */
	public static void initImageLoader(Context context) {
		// Resolves the cache directory named by Configs.imagepath through the library's
		// StorageUtils. The same directory backs the unlimited disk cache set below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				Configs.imagepath);
		// Size settings in bytes: 12 * 1024 * 1024 = 12,582,912 for the frequency-limited memory
		// cache, 5 * 1024 * 1024 = 5,242,880 for the memory cache size, and 200 * 1024 * 1024 =
		// 209,715,200 for the disk cache size. LIFO order loads the most recently requested image
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(400, 300)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(12)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5 加密
				.memoryCache(new UsingFreqLimitedMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(5 * 1024 * 1024)
				// 内存缓存的最大值
				.diskCacheSize(200 * 1024 * 1024)
				// sd卡(本地)缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				// 自定义缓存路径
				.imageDownloader(new BaseImageDownloader(context, 3 * 1000, 15 * 1000)).build();

		// ImageLoader.getInstance returns a process-wide singleton, so this configuration applies
		// to every later image request.
		ImageLoader.getInstance().init(config);// 全局初始化此配置

	}
	/***
	 * XRequest配置
	 */
	@SuppressLint("SdCardPath")
	private void configXReqeustCache(){
		// A fixed absolute path on external storage, not one derived from the context; the
		// SuppressLint annotation mutes the lint warning for it. The size cap is 50 * 1024 * 1024
		// = 52,428,800 bytes.
		File DISK_CACHE_DIR_PATH = new File("/sdcard/guojitai/diskcache");
        int DISK_CACHE_MAX_SIZE = 50 * 1024 * 1024;
		XRequest.initXRequest(getApplicationContext(), DISK_CACHE_MAX_SIZE, DISK_CACHE_DIR_PATH);
	}
	public static List<RadioStationProgramBean> getRadiostationprogramList() {
		return radiostationprogramList;
	}
	public static void setRadiostationprogramList(
			List<RadioStationProgramBean> radiostationprogramList) {
		JNApplication.radiostationprogramList = radiostationprogramList;
	}
	public static int getHuiFangPosition() {
		return huiFangPosition;
	}
	public static void setHuiFangPosition(int huiFangPosition) {
		JNApplication.huiFangPosition = huiFangPosition;
	}
	public int getTemp_duration() {
		return temp_duration;
	}
	public void setTemp_duration(int temp_duration) {
		this.temp_duration = temp_duration;
	}
	
}
