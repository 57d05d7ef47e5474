/*
 * Builds the rows of a live comment feed, showing text, image, voice or video entries according to
 * each CommentsBean's mediaType. Image entries with mediaType 2 are also collected into mTuJiList,
 * which is handed to LiveTujiActivity when a picture is tapped. Voice rows share one MediaPlayer:
 * audioplayer toggles pause and resume on the row that is playing, or releases the old player and
 * prepares a new one for another row. Each tap first posts STATUS so that playerStatusInterface is
 * notified, and stopMediaPlayer releases the player and resets the playing row.
 */
package com.garvavia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.PlayerStatusInterface;
import com.garvavia.imagezoom.LiveTujiActivity;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.ImageLoader4BigImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams", "ViewHolder" })
public class TalkingContentAdapter extends BaseAdapter {
	private List<CommentsBean> mList;
	private Context mContext;
	private ImageLoader4BigImg loader;

	// The only player for the whole list; it is replaced when a different row is tapped and set to
	// null by stopMediaPlayer.
	private MediaPlayer mediaPlayer;
	private ImageView voice;
	private AnimationDrawable animation;
	// Sentinel for "no row playing"; it is compared with the tapped position to choose between
	// toggling and starting a new clip.
	private int playPosition = 10000;
	// 属于图集的对象集合
	private ArrayList<CommentsBean> mTuJiList;
	
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View mMenuView;

	private DisplayImageOptions options;
	private ImageLoader loaderImage;
	
	private PlayerStatusInterface playerStatusInterface;
	private int mWidth;
	private int mHeight;
	// A tap on the row already in playPosition pauses or resumes both the player and the icon
	// animation; a tap on any other row records that row and starts its clip from the beginning.
	private void audioplayer(final int position, ImageView voice) {
		// Posted before any check, so playerStatusInterface is told on every tap, including a
		// pause.
		mHandler.sendEmptyMessage(STATUS);
		if (playPosition == position) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {

					mediaPlayer.pause();
					if (animation != null) {
						animation.stop();
					}
				} else {
					if (mediaPlayer != null) {
						mediaPlayer.start();
					}
					if (animation != null) {
						animation.start();
					}
				}
			}

		} else {
			if (mList.get(position).getFilePath().trim() != null) {
				playPosition = position;
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
					if (animation != null) {
						animation.stop();
					}

					// The previous player is stopped and released and a new one created; the
					// animation comes from voice, the icon of the tapped row.
					mediaPlayer = new MediaPlayer();

					// The background must be an AnimationDrawable; getView sets it to
					// R.drawable.yuyinbofang before any tap is possible.
					animation = (AnimationDrawable) voice.getBackground();
					animation.start();
				} else {
					mediaPlayer = new MediaPlayer();

					animation = (AnimationDrawable) voice.getBackground();
					animation.start();
				}

				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Only the animation is stopped when the clip ends; the player and
								// playPosition are kept, so the next tap on the same row calls
								// start again.
								animation.stop();
							}
						});
				try {
					mediaPlayer.setDataSource(mList.get(position).getFilePath()
							.trim());
					// The source is prepared off the click thread and starts once ready;
					// failures to set it are only printed.
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
					mediaPlayer.prepareAsync();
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
	}

	// Leaves mList null, so setList must be given a non-empty list before any row is requested.
	public TalkingContentAdapter() {
		super();
	}

	public TalkingContentAdapter(FragmentActivity context,
			List<CommentsBean> list) {
		mContext = context;
		this.mList = list;
		mTuJiList = new ArrayList<CommentsBean>();
		
		//初始化一下集合，取出图集的对象
		for (int i = 0; i < list.size(); i++) {
			if (Configs.isString(list.get(i).getMediaType())) {
				if (Integer.valueOf(list.get(i).getMediaType()) == 2) {
					mTuJiList.add(list.get(i));
				}
			}
		}

		// 直播详情中为图片加载
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace) // 加载时显示
				.showImageForEmptyUri(R.drawable.replace) // url为空时
				.showImageOnFail(R.drawable.replace) // 错误时
				.cacheInMemory(true) // 缓存到内存
				.cacheOnDisk(true) // 缓存到磁盘卡
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		loaderImage = ImageLoader.getInstance();// 单例设计

		DisplayMetrics dm = new DisplayMetrics();
		// With a null context, mWidth and mHeight stay 0, so the 1080 by 1812 text-size branch
		// never applies, and loader and mMenuView stay unset.
		if (context != null) {
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);

			mWidth = dm.widthPixels;
			mHeight = dm.heightPixels;

			loader = new ImageLoader4BigImg(context, dm.widthPixels,
					dm.heightPixels);

			// 弹出窗口
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.popuwindowsimageshow, null);
		}

	}
	
	public void setPlayerStatusInterface(PlayerStatusInterface playerStatusInterface){
		
		this.playerStatusInterface = playerStatusInterface;
		
	}
	
	private final int STATUS = 1;
	
	// Bound to the looper of the thread that creates the adapter; it throws if a voice row is
	// tapped before setPlayerStatusInterface has been called.
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STATUS:
				System.out.println("被调用了");
				playerStatusInterface.setPlayerStatus();
				break;

			default:
				break;
			}
		};

	};

	// An empty list is ignored and the previous rows and image set stay; a non-empty list replaces
	// both and rebuilds mTuJiList with the same mediaType 2 rule as the constructor.
	public void setList(List<CommentsBean> list) {
		if (list.size() > 0) {
			mList = list;
			
			mTuJiList = new ArrayList<CommentsBean>();
			
			//获取到传过来的集合当中有没有图集的对象tag
			for (int i = 0; i < list.size(); i++) {
				if (Configs.isString(mList.get(i).getMediaType())) {
					if (Integer.valueOf(mList.get(i).getMediaType()) == 2) {
						System.out.println("tagPosition:"+mList.get(i).getTagPosition());
						mTuJiList.add(mList.get(i));
					}
				}
			}
			
			notifyDataSetChanged();
		}
	}
	
	// Safe to call with no player; it also stops the current icon animation.
	public void stopMediaPlayer(){
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// Released too, so a clip still preparing never starts.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (animation != null) {
			animation.stop();
		}
		// The next tap, even on the same row, starts a new player.
		playPosition = 10000;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position and convertView is ignored, so no view state
		// carries over between items.
		View view = View.inflate(mContext, R.layout.live_sub_item, null);
		ImageView userImage = (ImageView) view
				.findViewById(R.id.iv_people_photo); // 头像
		TextView peopleType = (TextView) view.findViewById(R.id.tv_people_name); // 文字

		TextView content = (TextView) view.findViewById(R.id.tv_people_content); // 文字，
		TextView tv_people_username = (TextView) view.findViewById(R.id.tv_people_username);
		// voice is overwritten on every getView call; a tap plays with its own row's icon.
		voice = (ImageView) view.findViewById(R.id.iv_voice_show); // 语音播放的动画
		voice.setBackgroundResource(R.drawable.yuyinbofang);
		final ImageView rowVoice = voice;
		ImageView show_pic = (ImageView) view
				.findViewById(R.id.iv_live_show_pic); // 图片显示
		LinearLayout ll_voice_play = (LinearLayout) view
				.findViewById(R.id.ll_voice_play); // 语音播放的点击队列
		TextView duration = (TextView) view.findViewById(R.id.duration); // 音频播放时间
		TextView time = (TextView) view.findViewById(R.id.tv_fabuTime); // 发布时间
		// 视频布局
		RelativeLayout rl_vodeo = (RelativeLayout) view
				.findViewById(R.id.rl_video);
		// 视频图片
		ImageView img_background = (ImageView) view
				.findViewById(R.id.img_background);
		ImageView img_playIcon = (ImageView) view
				.findViewById(R.id.img_playIcon); // 播放视频的图片
		
		if(mWidth==1080&&mHeight==1812){
			peopleType.setTextSize(10.0f);
			tv_people_username.setTextSize(13.0f);
			time.setTextSize(10.0f);
			content.setTextSize(10.0f);
		}
		
		// The author name is hidden only when the trimmed author is empty; otherwise it is shown.
		if (!(mList.get(position).getComment_auth().trim() != null && "".equals(mList
				.get(position).getComment_auth().trim()))) {
			tv_people_username.setText(mList.get(position).getComment_auth()
					.trim());
		} else {
			tv_people_username.setVisibility(View.GONE);
		}

		if (mList.get(position).getUserImg().trim() != null) {
			// The shared loader shows R.drawable.replace while loading, for an empty URI or on
			// failure.
			loaderImage.displayImage(mList.get(position).getUserImg().trim(),
					userImage, options);
		} else {
			userImage.setImageBitmap(BitmapUtils.readBitMap(mContext,
					R.drawable.defalutheadimg));
		}

		// The publish time is set only when it is non-empty; otherwise the layout's default text
		// stays.
		if (mList.get(position).getCommentTime().length() > 0) {
			time.setText(mList.get(position).getCommentTime());
		}
		// 判断是什么类型的文件，1:文本，2:图片,3:音频,4:视频
		if ((mList.get(position).getMediaType().trim() != null)
				&& (!"".equals(mList.get(position).getMediaType().trim()))) {
			// A non-numeric mediaType throws here; 1 is text, 2 image, 3 voice, 4 video, and any
			// other number only gets the common fields.
			int type = Integer.valueOf(mList.get(position).getMediaType()
					.trim());
			switch (type) {
			case 1: // 文本
				rl_vodeo.setVisibility(View.GONE);
				if (mList.get(position).getComment_contents().trim().length() > 0) {
					content.setText(mList.get(position).getComment_contents()
							.trim());
				} else {
					content.setVisibility(View.GONE);
				}
				break;
			case 2: // 图片
				rl_vodeo.setVisibility(View.GONE);
				show_pic.setVisibility(View.VISIBLE);
				if (mList.get(position).getComment_contents().trim().length() > 0) {
					content.setText(mList.get(position).getComment_contents()
							.trim());
				} else {
					content.setVisibility(View.GONE);
				}

				loaderImage.displayImage(mList.get(position).getFilePath()
						.trim(), show_pic, options);

				show_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent tuji_intent = new Intent(mContext,
								LiveTujiActivity.class);
						// The whole image set goes with this row's tag position as a string, so
						// the viewer can open at the tapped image.
						tuji_intent.putExtra("newsbean", mTuJiList);
						tuji_intent.putExtra("tagPosition", mList.get(position)
								.getTagPosition()
								+ "");
						tuji_intent.putExtra("tag", "talking");
						mContext.startActivity(tuji_intent);
					}
				});
				break;
			case 3:

				ll_voice_play.setVisibility(View.VISIBLE);
				// 语音文件处理
				rl_vodeo.setVisibility(View.GONE);
				if (mList.get(position).getComment_contents().length() > 0) {
					content.setText(mList.get(position).getComment_contents()
							.trim());
				} else {
					content.setVisibility(View.GONE);
				}
				if (mList.size() > 0) {
					if (mList.get(position).getDuration() != null) {
						// The duration is read as whole seconds; a non-numeric value throws, and
						// for example "75" is shown as 1'15″.
						String shichang = getTime(Integer.parseInt(mList
								.get(position).getDuration().trim()));

						duration.setText(shichang);
					}
				}
				// 语音播放的方法
				ll_voice_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// rowVoice is captured so the tap animates this row's icon even after
						// later getView calls replace the voice field.
						audioplayer(position, rowVoice);
					}
				});

				break;
			case 4:

				rl_vodeo.setVisibility(View.VISIBLE);
				img_background.setVisibility(View.VISIBLE);
				img_playIcon.setVisibility(View.VISIBLE);
				if (mList.get(position).getComment_contents().trim().length() > 0) {
					content.setText(mList.get(position).getComment_contents()
							.trim());
				} else {
					content.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
		// Runs for every type after the switch, so the contents text is always set; a view hidden
		// above stays hidden.
		content.setText(mList.get(position).getComment_contents().trim());
		return view;
	}

	// Under 60 seconds only the seconds are shown, so 45 becomes 45″; from 60 up minutes come
	// first and seconds are padded to two digits, so 65 becomes 1'05″ and 130 becomes 2'10″.
	private String getTime(int seccond) {
		String time;
		if (seccond >= 60) {
			int miao = seccond % 60;
			int fen = seccond / 60;
			if (miao < 10) {
				time = fen + "'0" + miao + "″";
			} else {
				time = fen + "'" + miao + "″";
			}

		} else {

			time = seccond + "″";
		}
		return time;
	}

	// Blocking download with a 6000 ms connect timeout and caching turned off; it must run off the
	// main thread, and any exception is printed and null is returned, as it is when decoding
	// fails.
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);// 设置超时
			conn.setDoInput(true);
			conn.setUseCaches(false);// 不缓存
			InputStream is = conn.getInputStream();// 获得图片的数据流
			bitmap = BitmapFactory.decodeStream(is);// 读取图像数据
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
