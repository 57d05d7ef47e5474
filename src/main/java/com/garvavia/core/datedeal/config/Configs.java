/*
 * Holds the app's shared configuration as static fields of one class: storage paths, server
 * addresses, request URL templates, integer request codes, player and upload state, and a few
 * small helpers. The URL strings are built by concatenation while the class initializes, so each
 * depends on the base fields declared above it, and most carry %s slots filled later with
 * String.format. Integer codes tag requests and play modes so callers can tell responses apart.
 * The mutable statics (upload ids, play positions, full-screen flags, the open progress dialog)
 * are process-wide state that any screen can read or overwrite. The helpers cover cache file
 * naming, empty checks, login state, clipboard text, full-width to half-width conversion and a
 * blocking progress dialog.
 */
package com.garvavia.core.datedeal.config;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import com.example.jwzt.fileupmanager.FileUpAdapter;
import com.example.jwzt_.activity.CameraTranscribeTest;
import com.example.jwzt_.activity.CameraTranscribeTestMain;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.inteface.ExitFullscreenInterface;
import com.garvavia.core.datedeal.inteface.XFPlayerInterface;
import com.garvavia.widget.MyPrograssBar;

import java.io.File;
import java.util.List;

/**
 * All members are static, so every value here is shared by the whole process and lives as long as
 * the class stays loaded; a change made by one screen is seen by every other.
 */
public class Configs {
	/**
	 * Shared upload list adapter, kept here so code outside the screen that owns it can reach it
	 * through this static reference.
	 */
	public static FileUpAdapter adapter;

	// 添加上传文件相关的uuid
	public static String UploadFileUUID;
	/**
	 * A single shared bitmap slot; whatever is assigned last replaces the previous image for every
	 * reader.
	 */
	public static Bitmap bmp;
	public static CameraTranscribeTest.onShowView mShowView;
	public static CameraTranscribeTestMain.onShowViews mShowViews;

	/**
	 * Identifier and file name of the current upload; they describe one upload at a time, so
	 * starting a second upload overwrites the first one's values.
	 */
	public static String uploadUUID;
	public static String uploadFileName;
	// 用来区别是哪一种文件上传
	public static String uploadTypeTag;
	public static List<FindDetailBean> UpDemandList;
	public static String UpDemandPlayFileId;
	public static String videoPath;
	/**
	 * Relative folder names; they are appended to the external storage root below to form getDir
	 * and getimgDir.
	 */
	public static String jsonpath = "/GuoJiTai/json/";
	public static String imagepath = "/GuoJiTai/images/";
	/**
	 * Evaluated once, when the class loads, so the cache and json paths below keep that root even
	 * if external storage changes later.
	 */
	public static File getStorage = Environment.getExternalStorageDirectory();
	// 定义缓存文件路径
	public static String FileCache = getStorage + "/heibeijitong/diskcache";
	// 定义缓存路径 图片数据
	public static String FileCache_imgs = getStorage + "/heibeijitong/images";
	/**
	 * The json cache directory ends with a slash, so file names can be appended to it directly, as
	 * getFilePath and getFile do.
	 */
	public static String getDir = getStorage + jsonpath;
	public static String getimgDir = getStorage + imagepath;
	/**
	 * Tag strings that tell apart voice, live and comment content.
	 */
	public static String voiceType = "voice";
	public static String liveType = "live";
	public static String commentType = "comment";
	public static boolean isVideoFlag = true;
	public static String netWorkFail = "网络不给力";
	public static String notifycationName;// 直播名称
	public static String notifycationActor;// 主播名
	public static String notifycationImage;// 图标
	public static String nowPlayUrl;
	/**
	 * Counter-style flags that start at 0 and are shared across screens.
	 */
	public static int tujiTag = 0;
	public static String BBSID;
	public static String demondBBSID;
	public static String fileid;// 论坛发送图片所用
	// 储存文件变量
	public static File tempFile;
	public static int commentTuijiTag = 0;
	public static int duration;
	public static String currentTime;
	public static String totalTime;
	/** The system property server.host, where set, points both hosts at another machine. */
	public static String HOST = System.getProperty("server.host", "203.0.113.10");
	public static String HOST_COMMUNITY = System.getProperty("server.host", "203.0.113.20");
	/**
	 * Static fields initialize in the order they appear, so every field built from HOST, ICON_URL
	 * or baseUrl must stay below them; moved above, it would be built while they are still null
	 * and the URL would contain the text "null".
	 */
	public static String ICON_URL = "http://" + HOST + ":8787/";
	public static String BASE_URL = "http://" + HOST;
	public static String ICON_COMMUNITY = "http://" + HOST_COMMUNITY + ":8787";
	public static String ShareLogo = BASE_URL + "/livelogo.png";
	public static String ShareImg = ICON_URL+"/mobile_app/share/sharelive.jsp?newsId=";
	public static String liveId;
	public static String catalognewsId;
	/**
	 * Ends with the service path and a trailing slash, so the fields built on it append servlet
	 * names with no leading slash.
	 */
	public static String baseUrl = ICON_URL + "/mobile_app/service/";
	public static String addUrl = ICON_URL
			+ "/mobile_app/service/downloadResourceService?type=1&downloadUrl=";
	public static String adUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=adInfo";
	public static String broadcastUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=globalRadio";
	public static final String VERSION = BASE_URL
			+ "/cms/servlet/ApkServlet?";
	public static String LivingVideoUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=globalVedio";
	/**
	 * Ends with "program_id=", so the caller appends the id by concatenation rather than through a
	 * %s slot.
	 */
	public static String parise = baseUrl + "BunchServlet?op=collectNum&program_id=";
	public static String DemandSort = ICON_URL + "/mobile_app/service/BunchServlet?op=Sort";
	public static String DemandLanmu = ICON_URL + "/mobile_app/service/BunchServlet?op=buncha&sort_id=";
	/**
	 * Filled with String.format in the order program, page, size; for example
	 * String.format(DemandLanmuJieMudan, "12", 1, 20) ends in
	 * program_id=12&currpage=1&pageSize=20.
	 */
	public static String DemandLanmuJieMudan = ICON_URL + "/mobile_app/service/BunchServlet?op=bunchaUlr&program_id=%s&currpage=%s&pageSize=%s";
	public static String Url_SELECT_COMMUNITY_DEFAULT =ICON_URL + "/mobile_app/service/BunchServlet?op=getAllBBS";
	public static String DemandLanmuAll = ICON_URL + "/mobile_app/service/BunchServlet?op=programlist&sort_id=";
	public static String OneLanmu = ICON_URL + "/mobile_app/service/sitenodeNewsservice?functionName=getChildNodeInfoByNode_2017&nodeId=102";// 节目单下面的一级栏目
	/**
	 * Image base on port 80, unlike the service base on port 8787.
	 */
	public static String imagUrl = "http://" + HOST + ":80";
	/** 呼声 */
	// 声洪 声热
	public static String voiceReward = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=222&currpage=%s&pageSize=%s";
	// 挑战
	public static String voiceChallenge = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=223&currpage=%s&pageSize=%s";
	public static String mediaCataLogDelete = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=liveOnline&op=removeLiveContent&id=%s";

	// 推荐页面
	// 直播
	public static String recommendLive = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=tuijian_live";
	// 专题
	public static String recommendSubject = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=tuijian_zhuanti";
	// 常规
	public static String recommendCommon = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=212&currpage=%s&pageSize=%s";
	// 专题
	public static String subjectXiangguanList = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=%s&currpage=%s&pageSize=%s";

			// 节目单下的目录列表
	public static String mediaCatalog = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=liveOnline&op=liveContent&newsid=-500&currpage=%s&pageSize=%s";
	// 节目单权限
	public static String catalogPermission = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=liveOnline&op=liveOwner";
	public static String sharebaidu = "http://shouji.baidu.com/software/item?docid=7965347&from=as";
	public static String playerNumUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=playnum&id=%s";
	//第一条直播接口
	public static String liveUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=liveOnline&op=liveList&currpage=%s&pageSize=%s";

	/**
	 * One %s for the user id; the uploaded file name is fixed in the template.
	 */
	public static String headImgUpload=ICON_URL+"/mobile_app/service/userService?functionName=updateUserImg&fileName=uploadHeadPic.png&userId=%s";
	public static String pingLunUrl =ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getNewsComment&newsId=%s&pageNum=%s&pageSize=%s";

	/**
	 * Six %s slots, filled in order: news id, comment id, leavrId, user id, content, person id;
	 * the title parameter is sent empty.
	 */
	public static String addPingLunUrl = ICON_URL +
		  "/mobile_app/service/sitenodeNewsservice?functionName=opreationComment&type=1&newsId=%s&commentId=%s&leavrId=%s&userId=%s&title=&content=%s&personId=%s";
// 我的印迹
 public static String myVoiceUrl =ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=signet&op=myvoice&currpage=%s&pageSize=%s";

	// 福娃 印迹详情
	public static String yiJiDetails =ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=signet&op=detail&uid=%s&currpage=%s&pageSize=%s";

	public static String orderUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&op=nodeList&currpage=%s&pageSize=%s";
	public static String newsUrl = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=%s&currpage=%s&pageSize=%s";
	public static String findPaihang = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNewsOrderClick&nodeId=%s&currpage=%s&pageSize=%s";
	public static String bigKaUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=daka&op=nodeList&currpage=%s&pageSize=%s&nodeid=%s";
	public static String orderDetailUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&op=newsList&currpage=%s&pageSize=%s&nodeId=%s";
	public static String bigkaDetailUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=daka&op=newsList&currpage=%s&pageSize=%s&nodeId=%s";
	public static String addOrderUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&nodeid=%s&nodeName=%s&op=addSubscribe";
	public static String cancelOrderUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&nodeids=%s&op=delSubscribe";
	public static String attentionUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=daka&op=addDaka&nodeid=%s";
	public static String caneclUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=daka&op=delMany&ids=%s";
	public static String VoiceGoldCrownUrl  = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=%s&currpage=%s&pageSize=%s";
	/**
	 * 呼声
	 */

	// 挑战排行榜
	public static String challengeUrl = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNewsOrderClick&nodeId=221&currpage=%s&pageSize=%s";
	// 挑战大卡
	public static String challnegeBigKaUrl = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=107&currpage=%s&pageSize=%s";
	// 声纹达人
	public static String voiceMasterUrl =ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=108&currpage=%s&pageSize=%s";
	// 情感专栏
	public static String emotionSurveyUrl = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=109&currpage=%s&pageSize=%s";
	// 挑战战队
	public static String challnegeTeamUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=chanllenge&op=getList&newsid=%s&currpage=%s&pageSize=%s";
	// 挑战详情头条
	public static String challnegeDtatilHead = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNews&newsId=%s&nodeId=%s";
	// 福娃印迹赞
	public static String yinjiZanUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=signet&op=parise&id=%s";

	// 挑战赞
	public static String challnegeZanUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=chanllenge&op=addPraise&id=%s";
	// 挑战踩
	public static String challnegeCaiUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=chanllenge&op=addStep&id=%s";

	//我的积分点击签到
		public static String MyClickQiandao=ICON_URL
				+ "/mobile_app/service/HuiDianService?functionName=qiandao";

		//福娃积分点击签到
				public static String MyVoiceQiandao=ICON_URL
						+ "/mobile_app/service/HuiDianService?functionName=voiceqiandao";
		/**
		 * Ends with "nodeId=", so the node id is appended directly.
		 */
		public static String getNewsContentUrlActivity = baseUrl
				+ "sitenodeNewsservice?functionName=getCurrentNodeNewsOrderClick&nodeId=";

	/**
	 * getMyOrderList and MyOrderList hold the same template, so either one gives the same request.
	 */
	public static String getMyOrderList  = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&op=querySubscribe&currpage=%s&pageSize=%s";
	public static String MyOrderList = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&op=querySubscribe&currpage=%s&pageSize=%s";

	// 我的订阅大卡关注列表
	public static String GuanzhuUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=daka&op=dakaList&currpage=%s&pageSize=%s&nodeid=104";

	// 我的搜藏界面批量删除
	public static String PiliangDeleteGuanzhu = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=daka&op=delMany&ids=%s";
	// 我的搜藏界面一键删除
	public static String YijianDeleteGuanzhu = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=daka&op=clearAll";
	// 批量删除收藏文章
	public static String PiLiangDeleteCollect = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=collection&newsIds=%s&op=delCollection";
	// 一键删除收藏文章
	public static String DeleteCollect = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=collection&op=delAllCollection";
	// 批量删除订阅
	public static String PiLiangDeleteOrder = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&nodeids=%s&op=delSubscribe";
	// 一键删除订阅
	public static String DeleteOrder = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=subscribe&op=delAllSubscribe";

	// 一级界目单下二级栏目列表
	public static String SecondProgramUrl =ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getChildNodeInfoByNode&nodeId=%s&currpage=1&pageSize=20";
	// 直播列表下的目录列表
	public static String LiveContentUrl = ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=liveOnline&op=liveContent&newsid=%s&currpage=%s&pageSize=%s";
	// 直播中的第三条根评论列表
	public static String LiveContentTalkingUrl = ICON_URL
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getNewsComment&newsId=%s&pageNum=%s&pageSize=%s";


	/**
	 * Request codes that tag asynchronous requests so the response handler can tell which call a
	 * result belongs to.
	 */
	public static int findThreeCode = 428;
	public static int findProgramMoreCode = 424;
	public static int Commit_Recomm = 309;
	public static int attr_find_twos = 220;
	public static int attr_find_three = 230;
	public static int attr_type_filter = 550;
	// 获取信用积分
	public static String getCredit = baseUrl + "BunchServlet?op=userCredit&user_id=";
	public static int CommunityAttr = 304;
	public static int addGuanZhuCode = 407;

	/**
	 * Paged by currentPage; Url_HuoDongListLoadMore pages by a starting message id instead.
	 */
	public static String Url_HuoDongList = ICON_COMMUNITY
			+"/bvRadioBBS/phoneGetMessages.jspx?terminalType=android&id=%s&userID=%s&type=2&size=%s&currentPage=%s";
	/**
	 * A community's activities and votes (ActivityHuoDongBean list, request code CommunityAttr).
	 * Fill: id.
	 */
	public static String Url_HuoDongActivity = ICON_COMMUNITY
			+"/bvRadioBBS/phoneGetActivities.jspx?terminalType=android&id=%s";

	public static String addGuanzhuUrl = ICON_URL
			+ "/mobile_app/service/BBS?functionName=addFav&userID=%s&type=%s&ID=%s";
	public static String canneclGuanzhuUrl = ICON_URL
			+ "/mobile_app/service/BBS?functionName=delFav&userID=%s&type=%s&ID=%s";
	public static int canneclGuanzhuCode = 408;
	// 上传文字列表
	public static int TextUpCode = 306;
	// 上传文字回复列表
	public static int TextUpReplyCode = 414;
	// 论坛回复
	public static String Url_CommunityReplyWord = ICON_COMMUNITY
			+"/bvRadioBBS/phoneSendMessage.jspx?userID=%s&id=%s&replyId=%s&type=2&msgType=%s&content=%s";
	// 论坛加载下一页
	public static String Url_HuoDongListLoadMore =ICON_COMMUNITY
			+"/bvRadioBBS/phoneGetMessages.jspx?terminalType=android&id=%s&userID=%s&type=2&startID=%s&size=%s";
	/**
	 * Same template as Url_HuoDongList, but final, so it cannot be reassigned at run time.
	 */
	public final static String Url_HuodongList = ICON_COMMUNITY
			+"/bvRadioBBS/phoneGetMessages.jspx?terminalType=android&id=%s&userID=%s&type=2&size=%s&currentPage=%s";

	//私信列表
	public static String Url_SiXinList = ICON_COMMUNITY 
			+"/bvRadioBBS/phoneGetMessages.jspx?terminalType=android&userID=%s&id=%s&type=3&pageSize=%s&currentPage=%s";
	public static String Url_SiXinUploadList=ICON_COMMUNITY 
			+"/bvRadioBBS/phoneSendMessage.jspx?terminalType=android&userID=%s&id=%s&type=3&msgType=%s&content=%s";
	/**
	 * A pair of codes separating private-message loads that use the cache from loads that bypass
	 * it.
	 */
	public static int privateCacheCode = 426;
	public static int privateNoCacheCode = 427;

	/**
	 * A full absolute address not built from HOST, so setting server.host does not change it.
	 */
	public static String Base_img="http://media-server.example/bvradio_app/service/downloadResourceService?type=1&downloadUrl=";
	public static int refreshCode = 425;

	/**
	 * Sends to type 2, the same type the activity list reads, while the private-message templates
	 * use type 3.
	 */
	public static String Url_SendList =ICON_COMMUNITY 
			+"/bvRadioBBS/phoneSendMessage.jspx?terminalType=android&userID=%s&id=%s&type=2&msgType=%s&content=%s";
	////第三方登陆接口
	public static String ThreeLogin=ICON_URL
	+ "/mobile_app/service/userService?";
	// 节目单类型平台配置
	public static int newsProgramId = 102;
	/**
	 * Program ids; newsProgramId and indexListNodeid share the value 102, as do oldVoiceProgramId
	 * and oldVoiceListNodeid (103) and bigKaProgramId and bigKaListNodeid (104).
	 */
	public static int challengProgramId = 105;
	public static int oldVoiceProgramId = 103;
	public static int bigKaProgramId = 104;
	public static int ProgramCode = 2002;
	// 首页大轮播图nodeId
	public static int indexImageNodeid = 118;
	// 首页列表nodeId
	public static int indexListNodeid = 102;
	// 发现大轮播图nodeid 122
	public static int findImageNodeid = 122;
	// 发现列表nodeid 121
	public static int findListNodeid = 121;
	// 福娃节目单nodeid
	public static int oldVoiceListNodeid = 103;
	// 关注列表nodeid 104
	public static int bigKaListNodeid = 104;
	/**
	 * 获取推荐板块栏目
	 */
	public static String getRecommDateUrl = baseUrl
			+ "sitenodeNewsservice?functionName=getNodeRelatedNews&nodeAttr=";
	/**
	 * 新闻版块节目单请求地扯
	 */
	public static String getNewsProgramUrl = baseUrl
			+ "sitenodeNewsservice?functionName=getChildNodeInfoByAttr&nodeAttr=";
	/**
	 * 新闻板块当前节目单内容地扯
	 */
	public static String getNewsContentUrl = baseUrl
			+ "sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=";
	/**
	 * 获取主题map
	 */
	public static String getChannelUrl = baseUrl
			+ "channelservice?functionName=getAllChannelGroup";

	/**
	 * The nodeAttr values here, 3000 and 5000, are the same numbers as Demend_Code and
	 * Demend_Recomm_Code below.
	 */
	public static String getDemend = baseUrl
			+ "sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=3000";
	public static String getDemend2 = baseUrl
			+ "sitenodeNewsservice?functionName=getChildNodeInfoByAttr&nodeAttr=3000";
	public static String getDemend_Recomm = baseUrl
			+ "sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=5000";
	public static String getAdvert = baseUrl
			+ "sitenodeNewsservice?functionName=getAds";
	/**
	 * 获取广告
	 */

	public static String getVedioAd = baseUrl
			+ "channelservice?functionName=getads&type=liveads&channelId=11547";
	/**
	 * 观看历史
	 */
	public static String getHistoryUrl = ICON_URL
			+ "/soms4/servlet/userReviewHistoryServlet?siteId=229&func=phone&userid=";
	/**
	 * 意见反馈
	 */
	public static String CommitSuggest = ICON_URL + "/soms4/web/PHPUserinfo/feedback_interface.jsp";
	/**
	 * 获取直播图标
	 */
	public static String getAllIcon = baseUrl
			+ "sitenodeNewsservice?functionName=getmenu&version=2014925157";
	/**
	 * 获取新闻详情
	 */
	public static String NewContenturl = baseUrl
			+ "sitenodeNewsservice?functionName=getCurrentNews&";
	/**
	 * 搜索信息
	 */
	public static String getSearchUrl = baseUrl
			+ "sitenodeNewsservice?functionName=getNewsSearched";
	/**
	 * 点播推荐节目单内容
	 */
	public static String DenmendRecommend = baseUrl
			+ "sitenodeNewsservice?functionName=getCurrentNodeNews_2017&nodeId=";
	/**
	 * 获取直播栏目对应的curid,2
	 */
	public static String LiveBillUrl = baseUrl
			+ "channelservice?functionName=getCurrentChannel&channelId=";
	/**
	 * 评论 url
	 */
	public static String Comment_url = baseUrl
			+ "sitenodeNewsservice?functionName=opreationComment";
	/**
	 * Ends with "newsId=", so the id is appended; the paged form with %s slots is pingLunUrl.
	 */
	public static String GetComment_url = baseUrl
			+ "sitenodeNewsservice?functionName=getNewsComment&newsId=";
	/**
	 * 登录url.
	 */
	public static String Login_url = baseUrl + "userService?functionName=login";
	/**
	 * 注册
	 */
	public static String Register_url = baseUrl
			+ "userService?functionName=reg";
	/**
	 * 获取天气.
	 */
	public static String Weather_url = baseUrl + "weatherService?city=";
	/**
	 * 上传头像.
	 */
	public static String HeadPic_url = baseUrl
			+ "sitenodeNewsservice?functionName=updateUserImg&fileName=";
	/**
	 * 获取头像
	 */
	public static String getheadPic_url = baseUrl
			+ "sitenodeNewsservice?functionName=getUserImg&userId=";
	/**
	 * 上传观看时间地址
	 */
	public static String VideoTimeUrl = baseUrl
			+ "sitenodeNewsservice?functionName=updateViewLong";
	/**
	 * 总节目单
	 */
	public static String ViewUrl = baseUrl
			+ "sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=4001";
	/**
	 * 总节目单
	 */
	public static String ViewDetailUrl = baseUrl
			+ "sitenodeNewsservice?functionName=getChildNodeInfoByNode&nodeId=";

	/**
	 * Two %s slots: group, then friend name.
	 */
	public static String SearchFriends = baseUrl+ "HuiDianService?functionName=signet&op=addFriend&group=%s&fName=%s";
	//查询好友
	public static String FriendsInfos = baseUrl+ "HuiDianService?functionName=signet&op=queryFriend&fName=%s&currpage=1&pageSize=10";
	
	//查询所有组
	public static String FriendsInfosGroup = baseUrl+ "HuiDianService?functionName=signet&op=queryGroup&group=%s&currpage=1&pageSize=10";
	/**
	 * Same template as FriendsInfos; both ask for page 1 with 10 items.
	 */
	public static String SearchFriendsInfosGroup = baseUrl+ "HuiDianService?functionName=signet&op=queryFriend&fName=%s&currpage=1&pageSize=10";
	/**
	 * Two %s slots: news id, then node id.
	 */
	public static String NewsCollection = baseUrl+"HuiDianService?functionName=collection&newsId=%s&nodeId=%s&op=addCollection";
	public static String NewsCollectionList = baseUrl+"HuiDianService?functionName=collection&op=queryCollection&currpage=%s&pageSize=%s";
	//积分列表
			public static String JifenList = baseUrl+"HuiDianService?functionName=credit&op=queryLog&currpage=%s&pageSize=%s";
	//弹幕注册
	public static String danmuRegirstUrl="http://" + HOST + ":8870"+"/bvRadioDM/phoneMediaLogin.jspx?userId=%s&cmsMediaId=%s&mediaName=%s&mediaType=1&username=%s&userThumbImg=%s&level=%s";;
	//获取弹幕
	public static String getDanmuUrl="http://" + HOST + ":8870"+"/bvRadioDM/phoneGetMessage.jspx?cmsMediaId=";
	//弹幕上传
	public static String danmuUrl="http://" + HOST + ":8870"+"/bvRadioDM/phoneSendMessage.jspx?userId=%s&cmsMediaId=%s&damuJsonStr=%s";
	/**
	 * ********************************************************************
	 * 以下是各种地址对应的 code码
	 */
	public static int NewProgramCode = 1000;
	// 首页大图专用
	/**
	 * 图片，图集、专题
	 */
	public static int NewsStory = 1001; // 首页图片取值集合
	// 发现_福娃,关注
	public static int NewsStory1 = 2001;
	/**
	 * Same value as NewsStory1 (2001), and SpeciaL_Recommend_Code equals ProgramCode (2002), so a
	 * handler switching on these codes alone cannot tell those pairs apart.
	 */
	public static int SpeciaL_List_Code = 2001;
	
	public static int SpeciaL_Recommend_Code = 2002;
	/**
	 * Several codes equal the nodeAttr sent with their request (3000, 5000), while others are
	 * plain sequence numbers.
	 */
	public static int Demend_Code = 3000;
	public static int Demend2_Code = 3001;
	public static int Channel_Code = 4000;
	public static int Demend_Recomm_Code = 5000;

	/**
	 * The 1000s hold news and content requests and the 2000 to 6000 values hold list and category
	 * requests.
	 */
	public static int Photos_Code = 6000;
	public static int Demend_Recomm_Code_Detail = 5001;
	// 获取推荐栏目详情接口code
	public static int NewContentCode = 1011;
	// 获取直播栏目url接口code
	public static int LiveBillCode = 1012;
	// 广告
	public static int adCode = 1100;
	// 广播
	public static int broadcastCode = 1101;
	// 获取直播栏目url
	public static int LiveBillChildCode = 1013;
	// 添加推荐
	public static int RecommendBaseJson = 1014;
	// 获取推荐主播放
	public static int RecommendMainJson = 1015;
	// 获取图标
	public static int Icon = 1016;
	// 获取广告
	public static int Advert = 1017;
	// 获取评论
	public static int Comment = 1018;
	// 提交评论
	public static int Commit = 1019;
	// 登录code
	public static int Login = 1020;
	// 注册code
	public static int Register = 1021;
	// 专题
	public static int Subject = 1022;
	/**
	 * The 1011 to 1035 codes count up by one, so a new code can take the next free value without
	 * clashing.
	 */
	public static int Weather = 1023;
	// 获取头像
	public static int Photo = 1024;
	// 描述文字
	public static int TITLECODE = 1025;
	// 描述图片
	public static int MAINCODE = 1026;
	/**
	 * Code for the video advert loaded from getVedioAd.
	 */
	public static int VedioAd = 1027;

	// 观看记录
	public static int Histroy = 1028;

	// 新闻详情页面
	public static int NewsContent = 1029;
	/**
	 * Search, full program list and program detail requests, matching getSearchUrl, ViewUrl and
	 * ViewDetailUrl.
	 */
	public static int Search = 1030;
	public static int Views = 1031;
	public static int ViewsDetail = 1032;
	// 直播文字列表
	public static int LiveContent = 1033;
	// 直播三根评论接口list
	public static int LiveContentTalking = 1034;
	// 关于直播的转码
	public static int livingVideoCode = 1035;
	
	// 上拉更多,下拉更多
	public static String UploadingMore = "up";
	/**
	 * Direction tags for loading more items: "up" for pull-up and "down" for pull-down.
	 */
	public static String DownloadingMore = "down";
	// 点播播放
	public static int DemendPlayLeiXing = 10001;
	// 直播播放
	public static int LivePlayLeiXing = 10002;
	// 回放播放
	// （LiveContentActivity里面的直播列表）
	public static int HuiFangLeiXing = 10003;
	// 下载完成列表播放
	public static int DownloadCompleteLeiXiang = 10004;
	// 电台直播
	public static int CommunityLiveLeiXing = 10005;
	// 广播直播
	public static int BroadCastLeiXing = 10006;
	/**
	 * Current play mode, shared by all screens; the LeiXing constants above, 10001 to 10006, are
	 * the named play types.
	 */
	public static int PlayType = 1;
	// 获取视频列表二级栏目内容
	public static int playPosition = 0;
	// 获取视频列表 列表position
	public static int groupPlayPosition = 0;
	/**
	 * Shared player position and state; any screen that changes them affects what the others read
	 * next.
	 */
	public static int playState = 0;
	public static int livePosition = 0;
	/**
	 * No initializer, so it starts at 0 like any int field.
	 */
	public static int playDemondPosition;

	/**
	 * isPause and isFullScreen are process-wide flags that start false, so the player and its
	 * container read the same values.
	 */
	public static boolean isFirst = false;

	public static boolean isPause = false;
	/**
	 * Callback reached through this static field; it stays null until some code assigns it, so
	 * callers must check it first.
	 */
	public static ExitFullscreenInterface mExitFullscreenInterface;

	public static boolean isFullScreen = false;
	public static int current=0;
	/**
	 * Callback that lets other screens drive the player.
	 */
	public static XFPlayerInterface xfPlayerInterface;
	/* 声明SharedPreferences */
	public static final String PREFERENCES_NAME = "JWZT_Configuration";
	/**
	 * Holds the last main json bean so later screens can reuse it without fetching it again.
	 */
	public static MainJsonBean mMainjsonbean;
	/**
	 * Returns getDir whatever the url is; the url only has to be non-null, since calling hashCode
	 * on null throws NullPointerException.
	 */
	public static String getDirPath(String url) {
		int i = url.hashCode();

		return getDir;

	}

	/**
	 * Names the cache file after the url's hash code; a hash of -5 gives getDir followed by
	 * "-5.txt", so negative hashes make names with a minus sign, and two urls with the same hash
	 * share one file.
	 */
	public static String getFilePath(String url) {
		int i = url.hashCode();
		return getDir + i + ".txt";

	}

	/**
	 * Builds getDir + "jwzt_" + hash + ".txt"; the "jwzt_" prefix means this name never equals the
	 * one getFilePath builds for the same url.
	 */
	public static File getFile(String url) {
		String path = getDirPath(url) + "jwzt_" + url.hashCode() + ".txt";
		return new File(path);

	}

	/**
	 * True only for a non-null list with at least one element; null and empty lists both give
	 * false.
	 */
	public static boolean isList(List<?> list) {
		if (list == null || list.size() <= 0)
			return false;
		return true;
	}

	/**
	 * False for null and for strings that are empty or only whitespace; "  a " gives true.
	 */
	public static boolean isString(String ss) {
		if (ss == null || ss.trim() == null || ss.trim().length() <= 0 ) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Logged in means the client user exists and both its session id and its auth value are
	 * non-null and non-empty; a user object missing either one counts as logged out.
	 */
	public static boolean isLogin(Context context) {
		LoginBean userInfo = GJTApplicationManager.getClientUser();
		if (userInfo == null || "".equals(userInfo)) {// 没有登录
			return false;
		} else {
			// The null checks on userInfo repeat the outer test; the real deciding checks are on
			// the session id and the auth value.
			if (userInfo != null && !"".equals(userInfo) && userInfo.getSessionId() != null && !"".equals(userInfo.getSessionId())
					&& userInfo.getAuth() != null && !"".equals(userInfo.getAuth())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns the clipboard text trimmed, or "" when the clipboard has no text, so callers never
	 * get null.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static String getClipboardManager(Context content) {
		String clipBoardText = "";
		// Above API level 11 it uses the android.content clipboard service; older devices cast the
		// same service to the android.text clipboard class.
		if (Build.VERSION.SDK_INT > 11) {
			ClipboardManager cmb = (ClipboardManager) content
					.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = cmb.getText();
			if (text != null) {
				clipBoardText = text.toString().trim();
			}
		} else {

			// Legacy branch with the same behavior: no text gives "", otherwise the trimmed text.
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) content
					.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = cmb.getText();
			if (text != null) {
				clipBoardText = text.toString().trim();
			}
		}
		return clipBoardText;

	}

	/**
	 * Converts full-width characters to half-width in a copy of the input; a null input throws
	 * NullPointerException.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space (12288) becomes an ordinary space (32); continue skips the
			// range check for that character.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Both bounds are exclusive, so only 65281 to 65374 are shifted; full-width 'Ａ'
			// (65313) minus 65248 gives 65, 'A'.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Only the most recently shown progress dialog is kept; showing a new one replaces this
	 * reference, and the earlier dialog can no longer be dismissed through DialogDismiss.
	 */
	public static AlertDialog dialog;

	/**
	 * Shows a dialog that cannot be cancelled by the user, holding the progress bar with text t;
	 * it stays on screen until DialogDismiss is called.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void showProgressBarDialog(Context context , String t) {
		MyPrograssBar img = new MyPrograssBar(context);
		img.settext(t);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.setView(img);
		dialog.show();
		// The size is set after show(), on the dialog's window attributes, as 400 by 400 pixels.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = 400;
		params.height = 400;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Safe to call when no dialog was ever shown; it dismisses only the dialog currently held in
	 * the static field.
	 */
	public static void DialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}



}
