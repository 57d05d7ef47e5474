/*
 * Backs a comment list that uses two row layouts. A comment with a non-empty audio path gets the
 * voice row and the rest get the text row; getItemViewType makes the choice and getView applies
 * it. Both row types load the commenter's avatar through the shared ImageLoader with the
 * constructor's options, or fall back to a default bitmap. Every voice row shares one MediaPlayer
 * field, and a tap goes through player, which releases the previous player first, so at most one
 * clip from this adapter plays at a time.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.PingLunListBean;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

/**
 * 点播评论
 */
public class CommentListViewAdapter extends BaseAdapter {

	private List<PingLunListBean> list;
	private Context context;
	/**
	 * One player shared by all voice rows; player replaces it on every call, so only the most
	 * recent clip is tracked.
	 */
	private MediaPlayer mediaPlayer;
	private int playposition;
	/**
	 * Built once in the constructor and reused for every avatar load in both row types.
	 */
	private DisplayImageOptions options;
	/**
	 * TYPE_1 marks rows with an audio file (voice layout) and TYPE_2 rows without one (text
	 * layout); getView switches on these values both to inflate and to bind.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	private ImageLoader imageLoader;

	/**
	 * A null list is ignored, so the previous list and context stay in place; otherwise both are
	 * replaced and the list redraws.
	 */
	public void setList(Context context, List<PingLunListBean> list) {
		if (list != null) {
			this.list = list;
			this.context = context;
			notifyDataSetChanged();
		}
	}

	/**
	 * The list must not be null, because getCount calls size on it. The image options show the
	 * replace drawable while loading, for an empty URI and on failure, cache images in memory and
	 * on disk, and decode as RGB_565, which takes two bytes per pixel instead of four.
	 */
	public CommentListViewAdapter(Context context, List<PingLunListBean> list) {

		this.list = list;
		this.context = context;

		// 设置显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The process-wide ImageLoader instance, used by both row types.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The path is trimmed first, so a path of only spaces counts as empty: "   " trims to
		// length 0 and gives TYPE_2, while " x.mp3 " gives TYPE_1.
		String filepath = list.get(position).getFilePath().trim();
		if (filepath != null && filepath != "" && filepath.length() > 0) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder1 viewHolderYuyin = null;
		// 每次都重新创建条目视图，不复用 convertView
		View view = null;
		// The type is computed once and drives both the inflation and the binding below, so the
		// holder used for binding matches the layout that was inflated.
		int type = getItemViewType(position);
		if (view == null) {
			switch (type) {
			case TYPE_1:
				viewHolderYuyin = new ViewHolder1();

				view = LayoutInflater.from(context).inflate(
						R.layout.challegeteam, parent, false);
				viewHolderYuyin.tv_teamName = (TextView) view
						.findViewById(R.id.tv_teamName);
				viewHolderYuyin.tv_sendTime = (TextView) view
						.findViewById(R.id.tv_sendTime);
				viewHolderYuyin.tv_voiceTime = (TextView) view
						.findViewById(R.id.tv_voiceTime);
				viewHolderYuyin.zanshan = (LinearLayout) view
						.findViewById(R.id.zanshan);
				// The like/dislike area is hidden, so the counters found below are never visible
				// in this row.
				viewHolderYuyin.zanshan.setVisibility(View.GONE);
				viewHolderYuyin.tv_shangNum = (TextView) view
						.findViewById(R.id.tv_shangNum);
				viewHolderYuyin.tv_caiNum = (TextView) view
						.findViewById(R.id.tv_caiNum);
				viewHolderYuyin.ci_headimage = (CircleImageView) view
						.findViewById(R.id.ci_headimage);
				viewHolderYuyin.iv_shang = (ImageView) view
						.findViewById(R.id.iv_shang);
				viewHolderYuyin.iv_cai = (ImageView) view
						.findViewById(R.id.iv_cai);
				viewHolderYuyin.rl_voiceplay = (RelativeLayout) view
						.findViewById(R.id.rl_voiceplay);
				viewHolderYuyin.pbstyle = (ProgressBar) view
						.findViewById(R.id.pbstyle);

				viewHolderYuyin.img_voiceplay = (ImageView) view
						.findViewById(R.id.img_voiceplay);

				// Stores the row position on the play area; the click handler further down uses
				// the captured position instead.
				viewHolderYuyin.rl_voiceplay.setTag(position);

				// The default play icon is set once, when the row is inflated.
				viewHolderYuyin.img_voiceplay
						.setBackgroundResource(R.drawable.yuyinbofang);

				// The holder is kept in the view's tag so the binding step can reach its child
				// views.
				view.setTag(viewHolderYuyin);

				break;
			case TYPE_2:
				viewHolder = new ViewHolder();

				// The text row layout holds the content, author, time and avatar.
				view = LayoutInflater.from(context).inflate(
						R.layout.commentlistview_adapter, parent, false);
				/**
				 * 文本内容
				 */
				viewHolder.commentCotent = (TextView) view
						.findViewById(R.id.commentcontent);
				/**
				 * 评论人名称
				 */
				viewHolder.commentName = (TextView) view
						.findViewById(R.id.commentname);
				/**
				 * 评论时间
				 */
				viewHolder.commentTime = (TextView) view
						.findViewById(R.id.commentTime);

				/**
				 * 用户头像
				 */
				viewHolder.iv_image_1 = (CircleImageView) view
						.findViewById(R.id.circleImageView1);

				view.setTag(viewHolder);
				break;
			default:
				break;

			}

		} else {
			switch (type) {
			case TYPE_1:
				viewHolderYuyin = (ViewHolder1) view.getTag();
				break;
			case TYPE_2:
				viewHolder = (ViewHolder) view.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			// The background is decoded from voicebg through BitmapUtils on every bind.
			viewHolderYuyin.rl_voiceplay.setBackgroundDrawable(BitmapUtils
					.readBitMap2Drawable(context, R.drawable.voicebg));
			viewHolderYuyin.tv_sendTime.setText(list.get(position)
					.getCommentTime());
			// The duration is trimmed and followed by a double-prime mark, so "12 " shows as 12″.
			viewHolderYuyin.tv_voiceTime.setText(list.get(position)
					.getDuration().trim() + "″");
			viewHolderYuyin.tv_teamName.setText(list.get(position)
					.getComment_auth().trim());
			viewHolderYuyin.tv_teamName.setTextSize(18);
			// 用户头像
			if (list.get(position).getUserImg().trim().length() > 0) {
				// A non-empty trimmed avatar URL goes to ImageLoader, which shows the replace
				// drawable until the image arrives or if loading fails. An empty URL gets the
				// default head bitmap at once.
				imageLoader.displayImage(
						list.get(position).getUserImg().trim(),
						viewHolderYuyin.ci_headimage, options);
			} else {
				viewHolderYuyin.ci_headimage.setImageBitmap(BitmapUtils
						.readBitMap(context, R.drawable.defalutheadimg));
			}

			// Each bind attaches a new listener that captures this row's position. It reads the
			// path from the list at tap time, so a tap uses the list contents as they are then.
			viewHolderYuyin.rl_voiceplay
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (list.get(position).getFilePath().trim() != null
									&& list.get(position).getFilePath().trim() != "") {
								if (mediaPlayer != null) {

									// A playing clip is stopped first. Every branch then calls
									// player, which also releases the old player itself.
									if (mediaPlayer.isPlaying()) {

										mediaPlayer.stop();
										player(list.get(position).getFilePath()
												.trim(), position);
									} else {
										player(list.get(position).getFilePath()
												.trim(), position);
									}
								} else {
									player(list.get(position).getFilePath()
											.trim(), position);
								}
							}
						}
					});
			break;
		case TYPE_2:
			/**
			 * 设置评论人名称
			 */
			viewHolder.commentName.setText(list.get(position).getComment_auth()
					.trim());
			/**
			 * 设置评论时间
			 */
			viewHolder.commentTime.setText(list.get(position).getCommentTime());
			/**
			 * 设置文本内容
			 */
			viewHolder.commentCotent.setText(list.get(position)
					.getComment_contents().trim());
			// 用户头像
			if (list.get(position) != null && viewHolder.iv_image_1 != null
					&& list.get(position).getUserImg().trim() != null
					&& list.get(position).getUserImg().trim().length() > 0) {
				// Same avatar rule as the voice row: a non-empty trimmed URL is loaded, anything
				// else gets the default head bitmap.
				imageLoader.displayImage(list.get(position).getUserImg()
						.trim(), viewHolder.iv_image_1, options);
			} else {
				viewHolder.iv_image_1.setImageBitmap(BitmapUtils
						.readBitMap(context, R.drawable.defalutheadimg));
			}

			break;
		}

		return view;
	}

	/**
	 * Views of the text row, kept in the row view's tag.
	 */
	public class ViewHolder {
		/**
		 * 文本内容
		 */
		private TextView commentCotent;
		/**
		 * 评论人名称
		 */
		private TextView commentName;
		/**
		 * 评论时间
		 */
		private TextView commentTime;

		/**
		 * 用户头像
		 */
		private CircleImageView iv_image_1;

	}

	// 音频播放ViewHolder

	private class ViewHolder1 {
		/**
		 * Child views of the voice row; tv_teamName shows the comment author and tv_sendTime the
		 * comment time.
		 */
		private TextView tv_sendTime, tv_teamName, tv_voiceTime,
				tv_shangNum/* 赞数 */, tv_caiNum/* 踩数 */;

		private CircleImageView ci_headimage/* 头像 */;

		private ImageView iv_shang/* 赞 */, iv_cai/* 踩 */,
				img_voiceplay;

		private RelativeLayout rl_voiceplay/* 语音播放图层 */;

		private ProgressBar pbstyle;

		private LinearLayout zanshan;
	}

	/**
	 * Each call releases the previous MediaPlayer, creates a new one and stores it in the field,
	 * so the click handler only ever checks the latest one. The source is prepared in the
	 * background and starts once it is ready. A failure is only printed, and the field then holds
	 * a player that never started.
	 */
	public void player(String str, int position) {

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// A fresh player is needed because a released MediaPlayer cannot be used again.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(str);
			// Preparation runs in the background; playback starts in the prepared listener, not
			// here.
			mediaPlayer.prepareAsync();

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// Stops the field's player, which is the latest one player created.
							if (mediaPlayer != null) {
								mediaPlayer.stop();
							}
						}
					});
			mediaPlayer.setOnPreparedListener(
					new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							// The parameter shadows the field, so this starts the player that just
							// finished preparing.
							mediaPlayer.start();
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
