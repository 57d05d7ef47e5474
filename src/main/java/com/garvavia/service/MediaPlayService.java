/*
 * Plays audio through one MediaPlayer inside a Service that is both started and bound, steered by
 * start intents whose "Play_State" extra names a command and whose "type" extra picks where the
 * source comes from. Streams go through play, which appends a device UUID query and prepares
 * asynchronously; local files go through playLocation, which prepares synchronously. After
 * dispatching, onStart broadcasts state and info, installs the default completion listener unless
 * a download mode set its own, and registers the command receiver once. Each prepared source
 * starts a thread that broadcasts the position every second until the polling counter moves on. A
 * floating close button is shown while playing, and a call-state listener pauses on ring and
 * resumes on idle.
 */
package com.garvavia.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.bean.DownLoadParentBean;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.FindListBean;
import com.garvavia.bean.FrequencyBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;
import com.garvavia.utils.DeviceUtils;
import com.garvavia.utils.IsNonEmptyUtils;
import com.garvavia.utils.UserToast;
import com.garvavia.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.List;

/**
 * The lint suppression covers the new Integer(position) calls in onStart; each one unboxes
 * straight back to int, so it is the same lookup as get(position). Returning true from onUnbind
 * means a later bind calls onRebind, which starts the player.
 */
@SuppressLint("UseValueOf")
public class MediaPlayService extends Service {
	/**
	 * Created once with the service and reused for every source: play and playLocation stop and
	 * reset it, and only onDestroy releases it.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	IBinder binder = new mBinder();
	private WifiManager.WifiLock wifiLock;
	/**
	 * Last seek target in milliseconds from a "seekto" command; stays -1 until the first seek.
	 */
	int progress = -1;
	private List<FindDetailBean> list;
	private List<DownLoadParentBean> mDownLoadParent;
	/**
	 * Static, so it is shared with every other holder of the class; it is cleared on each start
	 * command and whenever the completion broadcast is sent.
	 */
	public static boolean controller = false;
	/**
	 * The address last passed to play, without the UUID suffix; playLocation leaves it unchanged,
	 * and playMode_all replays it in modes 1 and 2.
	 */
	String url;
	/**
	 * Counts error callbacks with extra -38 since the last play call; the toast fires only when
	 * the count reaches exactly 12.
	 */
	private int playerror;
	private List<DownloadTask> mDownloadlist;
	private List<FrequencyBean> listfrequence;
	private String img;
	private JNApplication application;
	private String actor;
	private int bofangpositon;
	private String programname;
	/**
	 * The command string; onStart calls equals on it directly, so every non-null intent must carry
	 * "Play_State" or a NullPointerException follows.
	 */
	private String what;
	/**
	 * Set by broadCastInfo only while playing; broadcastPause sends whatever value was stored
	 * last.
	 */
	int duration;
	int position;
	/**
	 * Written once a second by the progress thread and read on the main thread by broadcastPause.
	 */
	int current;
	/**
	 * Set from the MODE broadcast; 1 and 2 replay the source on completion, while 3, the default,
	 * only sends broadcasts.
	 */
	int mode=3;
	private int type;
	private List<DownloadTask> mDownloaderlistRadom;
	private List<DownloadTask> mDownloaderlistXunHuan;
	private CustomProgressDialog progressDialog;
	private Context mContext;
	private MyPhoneListener phoneListener;
	/**
	 * Set only when ringing paused a player that was playing, so returning to idle never starts
	 * playback the user had paused.
	 */
	private boolean callPaused;
	/**
	 * Keeps the receiver from being registered again on each start command and from being
	 * unregistered in onDestroy if it never was.
	 */
	private boolean receiverRegistered;
	/**
	 * Counts the prepared sources; a progress thread runs only while its count is the current one.
	 */
	private volatile int polling;

	public class mBinder extends Binder {

		/**
		 * Returns the service itself, so bound clients in the same process call its public methods
		 * directly.
		 */
		public MediaPlayService getService() {
			return MediaPlayService.this;
		}
	}


	@Override
	public IBinder onBind(Intent intent) {

		UserToast.ShowSetToast(this,"onbind");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		UserToast.ShowSetToast(this,"onunbind");
		return true;
	}

	public void music_pause() {
		
		mediaPlayer.pause();
	}

	public void music_play() {

		mediaPlayer.start();

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The listener stays registered for the service's lifetime; onDestroy swaps it out with
		// LISTEN_NONE.
		TelephonyManager telManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		phoneListener = new MyPhoneListener();
		telManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		// Resumes playback whenever a client binds again after every client had unbound.
		mediaPlayer.start();
	}

	/**
	 * The Wi-Fi lock is taken even for a null intent; everything else needs the intent, and a
	 * command that matches no branch still reaches the broadcasts and receiver registration at the
	 * end.
	 */
	public void onStart(android.content.Intent intent, int startId) {

		// A full Wi-Fi lock keeps the radio active for streaming while the device sleeps; one
		// lock, held from a command until a pause or the end of the service.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiLock == null) {
			wifiLock = wifiManager .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
			// Without reference counting, one release undoes any number of acquires, so the
			// acquire on every command needs no matching release and a single pause frees the
			// lock.
			wifiLock.setReferenceCounted(false);
		}
		wifiLock.acquire();
		super.onStart(intent, startId);
		if (intent != null) {
			application = (JNApplication) getApplication();
			what = intent.getStringExtra("Play_State");
			position = intent.getIntExtra("position", 0);
			type = intent.getIntExtra("type", 0);
			if (type==Configs.DemendPlayLeiXing) {
				if (what.equals("play")) {
					list = (List<FindDetailBean>) intent.getSerializableExtra("listData");
					actor = intent.getStringExtra("actor");
					img = intent.getStringExtra("img");
					// Only the play command checks the list; seekto and next index list or the
					// intent's list without a check.
					if (IsNonEmptyUtils.isList(list)) {
						String playurl = list.get(new Integer(position)).getPlayURL();
						System.out.println("playurl"+playurl);
						programname = list.get(position).getName();
						play(playurl);
						initVideo();
					}

				} else if (what.equals("pause")) {
					pause();
					removeWindowView();
					// Only this type follows a pause with currentPause, carrying the last position
					// and duration.
					broadcastPause();

				} else if (what.equals("restart")) {
					reStart();
					initVideo();
				} else if (what.equals("seekto")) {
					// The list is the one kept from an earlier play or next; seekTo ignores the
					// address and seeks within the current source.
					String playurl = list.get(new Integer(position)).getPlayURL();
					progress = intent.getIntExtra("seekto", 0);
					seekTo(playurl, progress);
				} else if (what.equals("next")) {
					System.out.println("bofangpositonexrn" + position);
					// Next takes a fresh list and index from the intent, clears actor, and
					// sendNestBraost echoes the index back.
					list = (List<FindDetailBean>) intent.getSerializableExtra("listData");
					String playurl = list.get(new Integer(position)).getPlayURL();
					programname = list.get(new Integer(position)).getName();
					actor="";
					play(playurl);
					initVideo();
					sendNestBraost();
				}
			}else if (type==Configs.BroadCastLeiXing) {
				if (what.equals("play")) {
					// This type plays the "playUrl" extra as given and handles only play and
					// pause.
					String playurl = intent.getStringExtra("playUrl");
					play(playurl);
					initVideo();
				} else if (what.equals("pause")) {
					pause();
					removeWindowView();
				}
			}else if (type==Configs.LivePlayLeiXing) {
				if(what.equals("play")){
					showLoadingDialog();
					listfrequence = (List<FrequencyBean>) intent.getSerializableExtra("listData");
					// The stream comes from the frequency list at position, and actor is set to
					// that entry's name; programname changes only when a non-empty "programname"
					// extra arrives.
					String playurl=listfrequence.get(new Integer(position)).getPlayUrl();
					img = intent.getStringExtra("img");
					String program=intent.getStringExtra("programname");
					if(IsNonEmptyUtils.isString(program)){
						programname=program;
					}
					actor=listfrequence.get(new Integer(position)).getName();
					play(playurl);
					initVideo();
				}else if(what.equals("pause")){
					pause();
					removeWindowView();
					broadCastInfo();
				}else if (what.equals("restart")) {
					reStart();
					initVideo();
				}
			}else if (type==Configs.HuiFangLeiXing) {
				if (what.equals("play")) {
					String playurl=intent.getStringExtra("url");
					System.out.println("huifangdizhiplayurl"+playurl);
					showLoadingDialog();
					play(playurl);
					initVideo();
				}else if(what.equals("pause")){
					pause();
					removeWindowView();
				}else if (what.equals("restart")) {
					reStart();
					initVideo();
				}else if (what.equals("seekto")) {
					String playurl = intent.getStringExtra("url");
					progress = intent.getIntExtra("seekto", 0);
					seekTo(playurl, progress);
				}else if (what.equals("next")) {
					String playurl = intent.getStringExtra("url");
					play(playurl);
					initVideo();
					sendNestBraost();
				}
			}else if (type==Configs.DownloadCompleteLeiXiang) {
				// Configs.PlayType picks the download mode: 1 draws a random group and a random
				// finished task, 2 walks the first group's tasks in order, and any other value
				// plays paths taken from the intent or the application's list.
				if (Configs.PlayType==1) {
					mDownLoadParent = (List<DownLoadParentBean>) intent.getSerializableExtra("listData");
					if (what.equals("play")) {
						int groupCount=mDownLoadParent.size();
						if (groupCount==1) {
							mDownloaderlistRadom = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(mDownLoadParent.get(0).getParentId());
						}else {
							// Math.random() is in [0, 1), so the truncated product ranges from 0
							// to groupCount-1; with 3 groups, 0.99 gives 2.97 and then 2.
							int groupPosition=(int) (Math.random()*groupCount);
							if (groupPosition==groupCount) {
								groupPosition--;
							}
							mDownloaderlistRadom = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(mDownLoadParent.get(groupPosition).getParentId());
						}
						int childCount=mDownloaderlistRadom.size();
						if (childCount==1) {
							Configs.playPosition=0;
						}else {
							Configs.playPosition=(int) (Math.random()*childCount);
							if (Configs.playPosition==childCount) {
								Configs.playPosition--;
							}
						}

						showLoadingDialog();
						// The application stores the chosen task's play URL, that URL's index in
						// the download-complete list, and a bean with its file name and thumbnail;
						// the index comes from getPlayPosition and is then used directly for get.
						application.setPlayUrl(mDownloaderlistRadom.get(Configs.playPosition).getPlayUrl());
						int play_position=getPlayPosition(application.getPlayUrl());
						application.setPlayposition(play_position);
						FindListBean findbean=new FindListBean();
						findbean.setName(application.getDownloadCompeleteList().get(play_position).getFileName());
						findbean.setImg(application.getDownloadCompeleteList().get(play_position).getThumbnail());
						application.setFindbean(findbean);
						// The local path is the directory plus "/" plus the file name;
						// "/sdcard/dl" and "a.mp3" give "/sdcard/dl/a.mp3".
						String playurl=mDownloaderlistRadom.get(Configs.playPosition).getFilePath()+"/"+mDownloaderlistRadom.get(Configs.playPosition).getFileName();
						application.setDownloadTask(mDownloaderlistRadom.get(Configs.playPosition));
						playLocation(playurl);
						initVideo();
						if (mediaPlayer!=null) {
							// On each finish this listener repeats the same random pick. It
							// captures groupCount from this command but reads mDownLoadParent and
							// the application when it runs.
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// type may have been changed by a later command, so the
									// listener acts only while the last command was of the
									// download type.
									if (type==Configs.DownloadCompleteLeiXiang) {
										if (groupCount==1) {
											mDownloaderlistRadom = DownloadTaskManager.getInstance(MediaPlayService.this).getParentIdDinishDownloadTask(mDownLoadParent.get(0).getParentId());
										}else {
											int groupPosition=(int) (Math.random()*groupCount);
											if (groupPosition==groupCount) {
												groupPosition--;
											}
											mDownloaderlistRadom = DownloadTaskManager.getInstance(MediaPlayService.this).getParentIdDinishDownloadTask(mDownLoadParent.get(groupPosition).getParentId());
										}
										int childCount=mDownloaderlistRadom.size();
										if (childCount==1) {
											Configs.playPosition=0;
										}else {
											Configs.playPosition=(int) (Math.random()*childCount);
											if (Configs.playPosition==childCount) {
												Configs.playPosition--;
											}
										}

										showLoadingDialog();
										application.setPlayUrl(mDownloaderlistRadom.get(Configs.playPosition).getPlayUrl());
										int play_position=getPlayPosition(application.getPlayUrl());
										application.setPlayposition(play_position);
										FindListBean findbean=new FindListBean();
										findbean.setName(application.getDownloadCompeleteList().get(play_position).getFileName());
										findbean.setImg(application.getDownloadCompeleteList().get(play_position).getThumbnail());
										application.setFindbean(findbean);
										String playurl=mDownloaderlistRadom.get(Configs.playPosition).getFilePath()+"/"+mDownloaderlistRadom.get(Configs.playPosition).getFileName();
										application.setDownloadTask(mDownloaderlistRadom.get(Configs.playPosition));
										playLocation(playurl);
									}

								}
							});
						}
					}else if (what.equals("pause")) {
						pause();
						removeWindowView();
					}else if (what.equals("restart")) {
						reStart();
						initVideo();
					}else if (what.equals("next")) {
						int groupCount=mDownLoadParent.size();
						if (groupCount==1) {
							mDownloaderlistRadom = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(mDownLoadParent.get(0).getParentId());
						}else {
							int groupPosition=(int) (Math.random()*groupCount);
							if (groupPosition==groupCount) {
								groupPosition--;
							}
							mDownloaderlistRadom = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(mDownLoadParent.get(groupPosition).getParentId());
						}
						int childCount=mDownloaderlistRadom.size();
						if (childCount==1) {
							Configs.playPosition=0;
						}else {
							Configs.playPosition=(int) (Math.random()*childCount);
							if (Configs.playPosition==childCount) {
								Configs.playPosition--;
							}
						}

						showLoadingDialog();
						application.setPlayUrl(mDownloaderlistRadom.get(Configs.playPosition).getPlayUrl());
						int play_position=getPlayPosition(application.getPlayUrl());
						application.setPlayposition(play_position);
						FindListBean findbean=new FindListBean();
						findbean.setName(application.getDownloadCompeleteList().get(play_position).getFileName());
						findbean.setImg(application.getDownloadCompeleteList().get(play_position).getThumbnail());
						application.setFindbean(findbean);
						String playurl=mDownloaderlistRadom.get(Configs.playPosition).getFilePath()+"/"+mDownloaderlistRadom.get(Configs.playPosition).getFileName();
						application.setDownloadTask(mDownloaderlistRadom.get(Configs.playPosition));
						playLocation(playurl);
						initVideo();
					}
				}else if (Configs.PlayType==2) {
					mDownLoadParent = (List<DownLoadParentBean>) intent.getSerializableExtra("listData");
					if (what.equals("play")) {
						// Only the first parent's tasks are played; parentsize is used only to
						// cycle groupPlayPosition.
						int parentsize=mDownLoadParent.size();
						mDownloaderlistXunHuan = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(mDownLoadParent.get(0).getParentId());
						int childSize=mDownloaderlistXunHuan.size();
						Configs.playPosition=0;
						showLoadingDialog();
						application.setPlayUrl(mDownloaderlistXunHuan.get(Configs.playPosition).getPlayUrl());
						int play_position=getPlayPosition(application.getPlayUrl());
						application.setPlayposition(play_position);
						FindListBean findbean=new FindListBean();
						findbean.setName(application.getDownloadCompeleteList().get(play_position).getFileName());
						findbean.setImg(application.getDownloadCompeleteList().get(play_position).getThumbnail());
						application.setFindbean(findbean);
						String playurl=mDownloaderlistXunHuan.get(Configs.playPosition).getFilePath()+"/"+mDownloaderlistXunHuan.get(Configs.playPosition).getFileName();
						application.setDownloadTask(mDownloaderlistXunHuan.get(Configs.playPosition));
						playLocation(playurl);
						if (mediaPlayer!=null) {
							mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									if (type==Configs.DownloadCompleteLeiXiang) {
										// Both branches advance playPosition the same way,
										// wrapping after childSize-1: with 3 tasks it goes 0, 1,
										// 2, 0. groupPlayPosition runs 0 to parentsize-1 and then
										// restarts at 0.
										if (Configs.groupPlayPosition<parentsize-1) {
											Configs.groupPlayPosition++;
											if (Configs.playPosition<childSize-1) {
												Configs.playPosition++;
											}else {
												Configs.playPosition=0;
											}
										}else {
											Configs.groupPlayPosition=0;
											if (Configs.playPosition<childSize-1) {
												Configs.playPosition++;
											}else {
												Configs.playPosition=0;
											}
										}
										showLoadingDialog();
										application.setPlayUrl(mDownloaderlistXunHuan.get(Configs.playPosition).getPlayUrl());
										int play_position=getPlayPosition(application.getPlayUrl());
										application.setPlayposition(play_position);
										FindListBean findbean=new FindListBean();
										findbean.setName(application.getDownloadCompeleteList().get(play_position).getFileName());
										findbean.setImg(application.getDownloadCompeleteList().get(play_position).getThumbnail());
										application.setFindbean(findbean);
										String playurl=mDownloaderlistXunHuan.get(Configs.playPosition).getFilePath()+"/"+mDownloaderlistXunHuan.get(Configs.playPosition).getFileName();
										application.setDownloadTask(mDownloaderlistXunHuan.get(Configs.playPosition));
										playLocation(playurl);
										initVideo();
									}
								}
							});
						}
					}else if (what.equals("pause")) {
						pause();
						removeWindowView();
					}else if (what.equals("restart")) {
						reStart();
						initVideo();
					}else if (what.equals("next")) {
						// The first group's finished tasks are fetched again, so tasks that
						// finished since the last play are included.
						mDownloaderlistXunHuan = DownloadTaskManager.getInstance(this).getParentIdDinishDownloadTask(mDownLoadParent.get(0).getParentId());
						Configs.playPosition++;
						showLoadingDialog();
						// Clamps at the end of the first group's finished tasks, which it indexes:
						// with 5 tasks, position 4 becomes 5 and falls back to 4, so the last item
						// repeats rather than wrapping.
						if (Configs.playPosition==mDownloaderlistXunHuan.size()) {
							Configs.playPosition--;
						}
						application.setPlayUrl(mDownloaderlistXunHuan.get(Configs.playPosition).getPlayUrl());
						int play_position=getPlayPosition(application.getPlayUrl());
						application.setPlayposition(play_position);
						FindListBean findbean=new FindListBean();
						findbean.setName(application.getDownloadCompeleteList().get(play_position).getFileName());
						findbean.setImg(application.getDownloadCompeleteList().get(play_position).getThumbnail());
						application.setFindbean(findbean);
						String playurl=mDownloaderlistXunHuan.get(Configs.playPosition).getFilePath()+"/"+mDownloaderlistXunHuan.get(Configs.playPosition).getFileName();
						application.setDownloadTask(mDownloaderlistXunHuan.get(Configs.playPosition));
						playLocation(playurl);
						initVideo();
					}
				}else {
					// Seekto and next index this application list by the intent's position.
					mDownloadlist = application.getDownloadCompeleteList();
					if (what.equals("play")) {
						String playurl=intent.getStringExtra("url");
						showLoadingDialog();
						playLocation(playurl);
						initVideo();
					}else if (what.equals("pause")) {
						pause();
						removeWindowView();
					}else if (what.equals("restart")) {
						reStart();
						initVideo();
					}else if (what.equals("seekto")) {
						String playurl =mDownloadlist.get(new Integer(position)).getFilePath()+"/"+mDownloadlist.get(position).getFilePath();
						progress = intent.getIntExtra("seekto", 0);
						seekTo(playurl, progress);
					}else if (what.equals("next")) {
						String playurl =mDownloadlist.get(position).getFilePath()+"/"+mDownloadlist.get(position).getFileName();
						showLoadingDialog();
						// The application records the task now playing before it is prepared.
						application.setDownloadTask(mDownloadlist.get(position));
						playLocation(playurl);
						initVideo();
					}
				}
			}else if (type==Configs.CommunityLiveLeiXing) {
				if (what.equals("play")) {
					String playurl = intent.getStringExtra("url");
					showLoadingDialog();
					// A community stream carries no program or actor text, so both are cleared.
					programname="";
					actor="";
					play(playurl);
					initVideo();
				}else if (what.equals("pause")) {
					pause();
					removeWindowView();
				}else if (what.equals("restart")) {
					reStart();
					initVideo();
				}
			}
			// These run right after the command. After an asynchronous prepare the player is
			// usually not playing yet, so nothing is sent about the new source until onPrepared
			// broadcasts again.
			new Thread(new Runnable() {
				@Override
				public void run() {
					broadCastState();
					broadCastInfo();
				}
			}).start();

			controller = false;
			// MediaPlayer keeps only one completion listener: the shuffle and loop modes of the
			// downloads keep the one they set.
			if (type!=Configs.DownloadCompleteLeiXiang || (Configs.PlayType!=1 && Configs.PlayType!=2)) {
				playMode_all();
			}
			// The same receiver answers UI and UI2 with state and info, MODE by switching mode,
			// and a currentPause request with the position.
			IntentFilter filter = new IntentFilter();
			filter.addAction("UI");
			filter.addAction("UI2");
			filter.addAction("MODE");
			filter.addAction("currentPause");
			if (!receiverRegistered) {
				registerReceiver(receiver, filter);
				receiverRegistered = true;
			}
		}
	}

	private WindowManager wm;
	private View viewXuanfu;
	/**
	 * Puts a floating overlay with a close button on the right edge. Its close handler pauses the
	 * player, clears the application's play flag, calls every xfPlayerInterface callback, and
	 * removes the overlay.
	 */
	private void initVideo() {
		// An existing overlay is removed first, so repeated plays never stack windows.
		if (wm != null && viewXuanfu != null) {
			wm.removeView(viewXuanfu);
			viewXuanfu = null;
			wm = null;
		}
		viewXuanfu = LayoutInflater.from(JNApplication.getContext()).inflate(R.layout.stopwindow, null, false);
		wm = (WindowManager) JNApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// TYPE_PHONE is a system overlay type; adding it needs the draw-over-other-apps
		// permission, or addView throws.
		lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		lp.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so keys and touches outside the small view still
		// reach the apps below.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		ImageView img_close = (ImageView) viewXuanfu.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (mediaPlayer!=null) {
						mediaPlayer.pause();
						application.setPlayIsFlag(false);
						if (Configs.xfPlayerInterface!=null) {
							Configs.xfPlayerInterface.Broadcast();
							Configs.xfPlayerInterface.Community();
							Configs.xfPlayerInterface.FindProgra();
							Configs.xfPlayerInterface.RadioPlay();
						}
					}
				// Unlike pause(), closing leaves the Wi-Fi lock and the notification as they were.
				wm.removeView(viewXuanfu);
				viewXuanfu = null;
				wm = null;
			}
		});
		wm.addView(viewXuanfu, lp);
	}

	/**
	 * Does nothing when no overlay is shown, so pause and onDestroy can call it freely.
	 */
	private void removeWindowView() {
		if (wm != null && viewXuanfu != null) {
			wm.removeView(viewXuanfu);
			viewXuanfu = null;
			wm = null;
		}
	}

	/**
	 * Pauses playback while the phone rings if it was playing; on return to idle only playback
	 * that the call paused starts again.
	 */
	private final class MyPhoneListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:

				if (mediaPlayer != null && callPaused) {

					callPaused = false;
					mediaPlayer.start();

				}

				break;
			case TelephonyManager.CALL_STATE_RINGING:

				if (mediaPlayer != null) {

					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						callPaused = true;

					}

				}

				break;
			// Off-hook falls through to default, so an answered call keeps the pause and
			// callPaused stays set until the line is idle.
			default:
				break;
			}
		}
	}

	/**
	 * Streams an address with "?BVUUID=a-" and the device UUID appended, so "u" becomes
	 * "u?BVUUID=a-" followed by the UUID. It also redraws the notification in its playing form.
	 */
	public void play(final String url) {
		this.url = url;
		playerror =0;
		NotificationUntils.showCustomView(this,Configs.notifycationName, Configs.notifycationActor, Configs.notifycationImage, true);
		
		// MediaPlayer holds a partial wake lock while playing, so the CPU keeps decoding with the
		// screen off.
		mediaPlayer.setWakeMode(getApplicationContext(),PowerManager.PARTIAL_WAKE_LOCK);
		// Stop then reset returns the reused player to its idle state, which setDataSource needs
		// whatever the previous source was doing.
		mediaPlayer.stop();
		mediaPlayer.reset();
		
		try {
			System.out.println("ss"+url + "?BVUUID=a-" + DeviceUtils.getDeviceUUID(this));
			mediaPlayer.setDataSource(url + "?BVUUID=a-" + DeviceUtils.getDeviceUUID(this));
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				System.out.println("extra" + extra +"d"+what);
				if (extra == MediaPlayer.MEDIA_ERROR_IO) {
					mediaPlayer.start();
				} else if(extra==-38){
					playerror++;
					if (playerror==12) {
						UserToast.ShowSetToast(mContext,"播放失败");
					}

				}
				return true;
			}
		});

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// Each prepare increments polling and passes the new value to its thread. If the
				// first source gets 1 and the next prepare sets 2, the old thread sees 1 != 2 and
				// exits within a second.
				dismisLoadingDialog();
				mediaPlayer.start();
				broadCastInfo();
				broadCastState();
				final int poll = ++polling;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The loop ends when the position equals the duration, or once a later
						// prepare or the end of the service moves polling on; it sends "current"
						// once a second.
						while (poll == polling && mediaPlayer.getCurrentPosition() !=mediaPlayer.getDuration()){
							Intent intent = new Intent();
							intent.setAction("current");
							current = mediaPlayer.getCurrentPosition();
							intent.putExtra("current", current);
							sendBroadcast(intent);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		});

		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (SecurityException e) {

			e.printStackTrace();

		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Pausing also releases the Wi-Fi lock and redraws the notification in its paused form. The
	 * next command to onStart takes the lock again.
	 */
	public void pause() {
		mediaPlayer.pause();
		wifiLock.release();
		NotificationUntils.showCustomView(this, Configs.notifycationName, Configs.notifycationActor, Configs.notifycationImage, false);
	}

	/**
	 * Resumes the current source without preparing it again, then reports the duration if it is
	 * playing.
	 */
	public void reStart() {
		mediaPlayer.start();
		NotificationUntils.showCustomView(this, Configs.notifycationName, Configs.notifycationActor, Configs.notifycationImage, true);
		broadCastInfo();
	}

	/**
	 * The address is not used: the seek is in milliseconds within whatever source is loaded, and
	 * playback starts afterwards even if it was paused.
	 */
	public void seekTo(String url, int progress) {
		try {
			mediaPlayer.seekTo(progress);
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends "isplay" with state 0 while playing and 1 otherwise.
	 */
	public void broadCastState() {

		if (mediaPlayer.isPlaying()) {
			Intent intent = new Intent();
			intent.setAction("isplay");
			intent.putExtra("state", 0);
			sendBroadcast(intent);
		} else {

			Intent intent = new Intent();
			intent.setAction("isplay");
			intent.putExtra("state", 1);
			sendBroadcast(intent);

		}
	}
	
	/**
	 * Reports the index of the item just started under the action "bofangpositon".
	 */
	public void sendNestBraost() {
		Intent s= new Intent();
		s.setAction("bofangpositon");
		s.putExtra("bofangpositon", position);
		System.out.println("bofangpositon"+position);
		sendBroadcast(s);
	}

	/**
	 * Sends nothing while paused or preparing, so listeners only receive durations of a running
	 * source.
	 */
	public void broadCastInfo() {
		Intent intent = new Intent();
		intent.setAction("info");

		if (mediaPlayer.isPlaying()) {
			duration = mediaPlayer.getDuration();
			intent.putExtra("duration", duration);
			sendBroadcast(intent);
		}

	}
	
	/**
	 * The service's own receiver hears this action too; its reply carries "current", which is how
	 * the receiver tells requests from replies.
	 */
	public void broadcastPause() {
		Intent intent = new Intent();
		intent.setAction("currentPause");
		intent.putExtra("current", current);
		intent.putExtra("duration", duration);
		sendBroadcast(intent);
	}

	public void broastComplication() {
		controller = false;
		Intent intent = new Intent();
		intent.setAction("nextto");
		sendBroadcast(intent);
	}

	/**
	 * Stopping after more than 20000 ms sends "nextto": a 15-second clip ending at about 15000 ms
	 * sends none, while a 3-minute track does. Modes 1 and 2 then replay url as a stream.
	 */
	public void playMode_all() {
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp.getCurrentPosition() > 20000) {
					broastComplication();
				}

				if (mode == 1) {
					programname = "";
					actor = "";
					play(url);
				}
				if (mode == 2) {
					programname = "";
					actor = "";
					play(url);
				}

				broadCastState();
				broadCastInfo();
			}
		});
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The last broadcast context is kept for the playback-failure toast in the error
			// listener.
			mContext = context;
			if (intent.getAction().equals("UI")) {
				broadCastState();
				broadCastInfo();
			}
			if (intent.getAction().equals("UI2")) {
				broadCastState();
				broadCastInfo();
				mode1();
			}
			if (intent.getAction().equals("MODE")) {
				// A missing "m1" gives mode 0. The reply then goes out as BTNMODE with no "m"
				// extra, since only 1, 2 and 3 are copied.
				mode = intent.getIntExtra("m1", 0);
				// the received intent is reused and re-sent as BTNMODE
				intent.setAction("BTNMODE");
				if (mode == 1)
					intent.putExtra("m", 1);
				if (mode == 3)
					intent.putExtra("m", 3);
				if (mode == 2)
					intent.putExtra("m", 2);
				sendBroadcast(intent);
			}
			// A request carries no position; the service's own answer does and is not answered.
			if (intent.getAction().equals("currentPause") && !intent.hasExtra("current")) {
				broadcastPause();
			}
		}
	};

	/**
	 * Re-announces the current mode as BTNMODE, even when it is 0.
	 */
	public void mode1() {
		Intent intent = new Intent();
		intent.setAction("BTNMODE");
		intent.putExtra("m", mode);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown order: overlay and call listener first, then the receiver, so no command
		// reaches a released player, then the polling bump before release.
		dismisLoadingDialog();
		removeWindowView();
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		// The player cannot be used after release, so the progress threads stop first.
		polling++;
		mediaPlayer.release();
		if (wifiLock != null) {
			wifiLock.release();
		}
		

	}

	public void showLoadingDialog() {
	}
	/**
	* 关闭进度dialog
	*/
	public void dismisLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

    /**
     * Linear scan that keeps the last match and returns -1 when none matches: URLs a, b, a and "a"
     * give 2.
     */
    private int getPlayPosition(String playUrl) {
    	int playposition=-1;
		for (int i = 0; i < application.getDownloadCompeleteList().size(); i++) {
			if (playUrl.equals(application.getDownloadCompeleteList().get(i).getPlayUrl())) {
				playposition=i;
			}
		}
    	return playposition;
	}
    /**
     * Plays a local path as given, with no UUID suffix; prepare() blocks the calling thread until
     * the file is ready. Failures are only printed, and the player is left without a usable
     * source.
     */
    public void playLocation(String url) {
		mediaPlayer.stop();
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					dismisLoadingDialog();
					mediaPlayer.start();
					broadCastInfo();
					broadCastState();
					final int poll = ++polling;
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (poll == polling && mediaPlayer.getCurrentPosition() !=mediaPlayer.getDuration()){
								Intent intent = new Intent();
								intent.setAction("current");
								current = mediaPlayer.getCurrentPosition();
								intent.putExtra("current", current);
								sendBroadcast(intent);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
			});
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (SecurityException e) {

			e.printStackTrace();

		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}


}
