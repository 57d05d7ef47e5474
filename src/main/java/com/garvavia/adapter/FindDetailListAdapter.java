/*
 * Drives an expandable list in which each group row is one detail item (name, praise count,
 * duration, like button, expand icon and a play animation) and each group has a single child row
 * holding collect, share and download buttons. The constructor and setList keep childList in step
 * with mList by giving every group one placeholder child. Tapping a group's expand icon refreshes
 * the shared isDownload and isExist flags, and getChildView reads them when the child toolbar is
 * drawn. Playback, expansion, collecting and like refreshes are delegated to the interfaces passed
 * in, while setShowPlay and setPlay choose which row animates. The context passed in must be an
 * Activity.
 */
package com.garvavia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.whatsapp.WhatsApp;

import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.example.jwzt_.activity.LoginActivity;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.CollectCallBackInterface;
import com.garvavia.core.datedeal.inteface.DianZanInterface;
import com.garvavia.core.datedeal.inteface.ExpandableListViewInterface;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;
import com.garvavia.dao.LiulanLishiBuser;
import com.garvavia.download.DownloadState;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.FontTextView;
import com.lidroid.xutils.HttpUtils;
import com.xdroid.request.XRequest;
import com.xdroid.request.base.Request;
import com.xdroid.request.config.DataType;
import com.xdroid.request.config.RequestCacheConfig;
import com.xdroid.request.config.TimeController;
import com.xdroid.request.ex.RequestParams;
import com.xdroid.request.interfaces.OnRequestListener;
import com.xdroid.request.network.HttpException;
import com.xdroid.request.response.NetworkResponse;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindDetailListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<FindDetailBean> mList;// 一级列表的数组
	private List<List<String>> childList;// 子列表的数组
	/**
	 * Screen width in pixels, read once in the constructor, so the child toolbar can span the
	 * whole screen.
	 */
	private int width;
	private LiulanLishiBuser liulan;
	/**
	 * Set only when a group's expand icon is tapped to expand it, and shared by every child view,
	 * so it reflects the group expanded last.
	 */
	private boolean isDownload;// 是否下载的标志
	/**
	 * Refreshed on each expand and again on each download tap, from the queue of
	 * DownloadTaskManager for that group's URL.
	 */
	private boolean isExist;
	private LoginBean loginbean;
	private ExpandableListViewInterface mExpandableListViewInterface;
	private CollectCallBackInterface collectCallBackInterface;
	private JNApplication alication;
	private String mActor;
	private String mShareurl;
	/**
	 * Index of the group that shows the play animation; -1 matches no group, so no row animates.
	 */
	private int playPosition = -1;
	private String pariser;
	/**
	 * Last group whose row was tapped; it starts at 0, so the first tap on group 0 counts as a
	 * repeat tap.
	 */
	private int clickPosiotion = 0;
	private DianZanInterface mDianZanInterface;
	private FindListBean mListbean;
	/**
	 * Whether the animation on the playPosition row runs (true) or is stopped (false).
	 */
	private boolean isPlay = true;
	private Activity mActivity;

	public FindDetailListAdapter(Context context, List<FindDetailBean> list,
			FindListBean listbean,
			ExpandableListViewInterface expandableListViewInterface,
			CollectCallBackInterface cci, String actor,
			String shareurl,DianZanInterface dianZanInterface) {
		mContext = context;
		// The casts here throw ClassCastException unless the context is an Activity, which is also
		// needed for the window metrics and the application object.
		mActivity = (Activity) context;
		mList = list;
		mListbean = listbean;
		// listbean must not be null, since its praise count is read at once and its node id and
		// names are used by likes and downloads.
		pariser = listbean.getPraiseNum();
		this.mActor = actor;
		this.mShareurl = shareurl;
		mExpandableListViewInterface = expandableListViewInterface;
		collectCallBackInterface = cci;
		mDianZanInterface = dianZanInterface;
		childList = new ArrayList<List<String>>();
		alication = (JNApplication) ((Activity) context).getApplication();
		loginbean = GJTApplicationManager.getClientUser();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;
		liulan = new LiulanLishiBuser(mContext);
		// One "0" placeholder per group, so getChildrenCount returns 1 for each group and each
		// group expands to exactly one toolbar row.
		for (int i = 0; i < mList.size(); i++) {
			List<String> liststring = new ArrayList<String>();
			liststring.add("0");
			childList.add(liststring);
		}
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	/**
	 * A list rejected by IsNonEmptyUtils.isList is ignored and the old data stays; otherwise the
	 * placeholders are rebuilt so childList has one entry per new group before the redraw.
	 */
	public void setList(List<FindDetailBean> list) {
		if (IsNonEmptyUtils.isList(list)) {
			mList = list;
			childList.clear();
			for (int i = 0; i < mList.size(); i++) {
				List<String> liststring = new ArrayList<String>();
				liststring.add("0");
				childList.add(liststring);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indexed by group position, so childList must have an entry for every group in mList or
		// this throws IndexOutOfBoundsException.
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are just positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Marks the group whose row animates and redraws; passing -1 clears the animation from every
	 * row.
	 */
	public void setShowPlay(int position) {
		playPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so views and listeners
		// are rebuilt on each redraw.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.finddetail_item, parent, false);
		RelativeLayout rl_group = (RelativeLayout) view
				.findViewById(R.id.rl_group);
		ImageView img_kaiguan = (ImageView) view
				.findViewById(R.id.img_kaiguan);
		RelativeLayout rl_zan = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);
		ImageView img_animplay = (ImageView) view
				.findViewById(R.id.img_animplay);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		final TextView tv_personnum = (TextView) view.findViewById(R.id.tv_personnum);
		TextView tv_shichang = (TextView) view.findViewById(R.id.tv_shichang);
		if (isExpanded) {
			img_kaiguan
					.setImageBitmap(readBitMap(mContext, R.drawable.morered));
		} else {
			img_kaiguan
					.setImageBitmap(readBitMap(mContext, R.drawable.moregray));
		}
		// The animation image's background must be an AnimationDrawable for this cast to work;
		// rows other than playPosition hide it.
		if (playPosition == groupPosition) {
			img_animplay.setVisibility(View.VISIBLE);
			AnimationDrawable animators = (AnimationDrawable) img_animplay
					.getBackground();
			if (isPlay) {
				animators.start();
			} else {
				animators.stop();
			}
		} else {
			img_animplay.setVisibility(View.INVISIBLE);
		}
		tv_name.setText(mList.get(groupPosition).getName());
		tv_personnum.setText(mList.get(groupPosition).getPraiseNum());
		rl_zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Configs.isLogin(mContext)) {
					HttpUtils httputils = new HttpUtils();
					// Node id, file id and auth token are appended to Configs.parise;
					// getClientUser is only reached after Configs.isLogin has passed.
					final String url = Configs.parise+mListbean.getNodeId()+"&file_id="+mList.get(groupPosition).getFileid()+"&auth="+GJTApplicationManager.getClientUser().getAuth();
					System.out.println("cacheKey_img" + url);
					// The like is posted on a thread; its answer comes back to this row on the main
					// thread.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							String result = (String) msg.obj;
							// Status "0" means already liked, "1" success and "-1" failure; any
							// other status shows nothing.
							if (result != null
									&& !result.equals("")) {
								JSONObject object = JSONObject.parseObject(result);
								String Result = object.getString("Result");
								String statuss = object.getString("status");
								if (statuss.equals("0")) {
									Toast.makeText(mActivity,
											"已点赞", Toast.LENGTH_LONG).show();
								} else if (statuss.equals("1")) {
									Toast.makeText(mActivity,
											"点赞成功", Toast.LENGTH_LONG).show();
									// Shows the stored count plus one, e.g. "12" becomes "13"; the
									// bean is not changed here, so the refresh is left to
									// mDianZanInterface.setRefresh. The count must parse as an
									// integer.
									tv_personnum.setText((new Integer(mList.get(groupPosition).getPraiseNum()) + 1)+"");
									mDianZanInterface.setRefresh(groupPosition);
								} else if (statuss.equals("-1")) {
									Toast.makeText(mActivity,
											"点赞失败", Toast.LENGTH_LONG).show();
								}
							}
						}
					};
					// The POST runs off the main thread; the handler was created in onClick on the
					// main thread, so handleMessage updates the row there.
					new Thread(new Runnable() {
						@Override
						public void run() {
							handler.obtainMessage(0, CustomHttpURLConnection.PostFromWebByHttpURLConnection1(url,"","")).sendToTarget();
						}
					}).start();
				} else {
					Toast.makeText(mActivity, "请先登录", Toast.LENGTH_LONG).show();
				}
			}
		});
		// A tap on a different group records it and calls setVisibiliti. Tapping the same group
		// again calls setVisibiliti if it is group 0, and otherwise calls setrestart only while
		// the application's play flag is false. For example, tapping group 2 twice calls
		// setVisibiliti(2) and then setrestart(2).
		rl_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickPosiotion != groupPosition) {
					clickPosiotion = groupPosition;
					mExpandableListViewInterface.setVisibiliti(groupPosition);
				} else {
					if (clickPosiotion == 0) {
						mExpandableListViewInterface
								.setVisibiliti(groupPosition);
					} else {

						boolean isplay = alication.isPlayIsFlag();
						if (!isplay) {
							clickPosiotion = groupPosition;
							mExpandableListViewInterface
									.setrestart(groupPosition);
						}
					}
				}
			}
		});
		// When expanding, the download flags are computed for this group's URL before setExpand,
		// so the child view drawn afterwards reads this group's state.
		img_kaiguan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadTaskManager.getInstance(mContext).getDownloadingTask();
				if (isExpanded) {
					mExpandableListViewInterface.setcollapse(groupPosition);
				} else {
					isDownload = DownloadTaskManager.getInstance(mContext)
							.isDownLoaadCompelete(
									mList.get(groupPosition).getDownURL());
					isExist = DownloadTaskManager.getInstance(mContext)
							.isExist(mList.get(groupPosition).getDownURL());
					mExpandableListViewInterface.setExpand(groupPosition);
				}
			}
		});
		tv_shichang.setText(mList.get(groupPosition).getTime_long());
		
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The holder is made anew on each call and never stored as a tag; it only groups the views
		// that the listeners below use.
		final ViewHolderChild viewHolderChild = new ViewHolderChild();

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.finddetailchild_item2, parent, false);
		viewHolderChild.ll_more = (LinearLayout) view
				.findViewById(R.id.ll_more);
		viewHolderChild.ft_collect = (CheckBox) view
				.findViewById(R.id.cb_favorite);
		viewHolderChild.ft_share = (FontTextView) view
				.findViewById(R.id.ft_share);
		viewHolderChild.fv_download = (FontTextView) view
				.findViewById(R.id.fv_download);

		// 设置ll_more的宽度和屏幕宽度一样
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		viewHolderChild.ll_more.setLayoutParams(imagebtn_params);
		// The "已下载" label is only set for a finished download; otherwise the button keeps the
		// layout's text and only its icon changes.
		if (isDownload) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.downloadcomplete);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolderChild.fv_download.setCompoundDrawables(null, drawable,
					null, null);
			viewHolderChild.fv_download.setText("已下载");
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.download);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolderChild.fv_download.setCompoundDrawables(null, drawable,
					null, null);
		}
		// The collect box is checked when liulan holds a record for this file id, so its state
		// comes from storage and not from the bean's selected flag.
		List<FindDetailBean> list_size = liulan.getFrom(mList.get(groupPosition)
				.getFileid());
		if (list_size != null && list_size.size() > 0) {
			viewHolderChild.ft_collect.setChecked(true);
		} else {
			viewHolderChild.ft_collect.setChecked(false);
		}
		// Login is read again on every click. The toggle follows the stored record rather than the
		// box's own state, the callback adds or removes the item, and the redraw reads the record
		// again.
		viewHolderChild.ft_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginbean = GJTApplicationManager.getClientUser();
				if (loginbean != null) {
					List<FindDetailBean> list_size = liulan
							.getFrom(mList.get(groupPosition).getFileid());
					if (list_size != null && list_size.size() > 0) {
						mList.get(groupPosition).setSelected(false);
						collectCallBackInterface.setCanncelCollect(mList
								.get(groupPosition));
					} else {
						mList.get(groupPosition).setSelected(true);
						collectCallBackInterface.setAddCollect(mList
								.get(groupPosition));
					}
					notifyDataSetChanged();
				} else {
					// Without a logged-in user the box is unchecked again, since the click has
					// already toggled it, and the login screen is opened.
					viewHolderChild.ft_collect.setChecked(false);
					UserToast.ShowSetToast(mContext, "请先登录");
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		viewHolderChild.fv_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isExist = DownloadTaskManager.getInstance(mContext).isExist(
						mList.get(groupPosition).getDownURL());
				// Checks run in order: already downloaded, already queued, then network type. Type
				// -1 only shows a toast, 0 downloads only if getAllowDown permits, 1 downloads at
				// once, and any other value does nothing.
				if (isDownload) {
					UserToast.ShowSetToast(mContext, "已经下载");
				} else {
					if (isExist) {
						UserToast.ShowSetToast(mContext, "已在下载队列");
					} else {
						if (JNApplication.getNetType() == -1) {
							UserToast.ShowSetToast(mContext, "网络已断开");
						} else if (JNApplication.getNetType() == 0) {
							if (JNApplication.getAllowDown()) {
								addDownLoad(groupPosition);
							} else {
								UserToast.ShowSetToast(mContext, "请允许在数据流量下下载");
							}
						} else if (JNApplication.getNetType() == 1) {
							addDownLoad(groupPosition);
						}
					}
				}
			}
		});
		viewHolderChild.ft_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = (Activity) mContext;
				postShare(activity, mList.get(groupPosition).getFileid(),
						mList.get(groupPosition).getName(),
						mList.get(groupPosition).getShare_url(),
						mList.get(groupPosition).getPicture_url());
			}
		});
		return view;
	}

	/**
	 * Builds a task saved under HBDownload in external storage, using the item name as both file
	 * name and title. It copies the parent node's id, name and image plus the actor and share URL,
	 * sets the state to INITIALIZE and passes the task to the shared DownloadTaskManager.
	 */
	private void addDownLoad(int groupPosition) {
		String url = mList.get(groupPosition).getDownURL();
		String fileName = mList.get(groupPosition).getName();
		String SDCARD = Environment.getExternalStorageDirectory()
				+ "/HBDownload";
		DownloadTask downloadTask = new DownloadTask(url, SDCARD, fileName,
				fileName, mListbean.getSmall_img());
		downloadTask.setParentId(mListbean.getNodeId());
		downloadTask.setParentName(mListbean.getName());
		downloadTask.setFileId(mList.get(groupPosition).getFileid());
		downloadTask.setPlayUrl(mList.get(groupPosition).getPlayURL());
		downloadTask.setActor(mActor);
		downloadTask.setShareurl(mShareurl);
		downloadTask.setDownloadState(DownloadState.INITIALIZE);
		DownloadTaskManager.getInstance(mContext).startDownload(downloadTask);
		UserToast.ShowSetToast(mContext, "已加入下载队列");
	}

	/**
	 * Opens the ShareSDK one-key share dialog with four platforms hidden. Both branches build the
	 * same text, and Java string concatenation turns a null title or URL into the text "null".
	 */
	private void postShare(Activity activity, String fileid, String title,
			String shareUrl, String picurl) {
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();

		oks.setTitle(title);
		if (title != null && shareUrl != null) {
			oks.setText(title + "，查看原文，请点击" + shareUrl);
		} else {
			oks.setText(title + "，查看原文，请点击" + shareUrl);
		}
		oks.setImageUrl(picurl);
		if (shareUrl != null) {
			oks.setUrl(shareUrl);
		}
		oks.addHiddenPlatform(WhatsApp.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.show(activity);

		// Every callback method is empty, so share success, failure and cancel are not reported.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
	}

	
	/**
	 * Returns its argument unchanged.
	 */
	private String formateTime(String time) {
		return time;
	}

	/**
	 * Holds the child toolbar's views for the listeners set in getChildView.
	 */
	public class ViewHolderChild {
		private FontTextView ft_share;
		private FontTextView fv_download;
		private CheckBox ft_collect;
		private LinearLayout ll_more;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Decodes a drawable resource as RGB_565, two bytes per pixel instead of four for ARGB_8888,
	 * with the purgeable and input-shareable options set.
	 */
	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

    /**
     * Sends a GET to url with a 5000 ms timeout, the cache key url + "post" and a cache config
     * whose flags are all false. Of the callbacks, only onParseNetworkResponse acts: it prints the
     * body and returns true.
     */
    public void RequestNoDateCache(String url,int code,final int biaoshi) {
        TimeController timeController = new TimeController();
        timeController.setTimeout(5000);
        RequestParams postParam = new RequestParams();
        final String cacheKey= url+"post";
        RequestCacheConfig con=new RequestCacheConfig(false, false, false, false, false, false, false, timeController);
        XRequest.getInstance().sendGet(
                mActivity,
                url,
                cacheKey,
                new RequestParams(),
                con,
                new OnRequestListener<String>(){
                    @Override
                    public void onRequestPrepare(Request<?> request) {
                    }

                    @Override
                    public void onRequestFailed(Request<?> request, HttpException error) {
                    }

                    @Override
                    public void onRequestRetry(Request<?> request, int currentRetryCount, HttpException currentError) {
                    }

                    @Override
                    public void onRequestDownloadProgress(Request<?> request, long transferredBytesSize, long totalSize) {
                    }

                    @Override
                    public void onRequestUploadProgress(Request<?> request, long transferredBytesSize, long totalSize, int currentUploadFileIndex, File currentUploadFile) {
                    }

                    @Override
                    public void onRequestFinish(Request<?> request, Map<String, String> header, String result) {
                    }

                    @Override
                    public void onCacheDataLoadFinish(Request<?> request, Map<String, String> header, String result) {
                    }

                    @Override
                    public boolean onParseNetworkResponse(Request<?> request, NetworkResponse response,
                                                          String result) {
                                System.out.println("result" + result);
                        return true;
                    }

                    @Override
                    public void onDone(Request<?> request, Map<String, String> header, String result, DataType dataType) {
                    }
                });
    }
}
