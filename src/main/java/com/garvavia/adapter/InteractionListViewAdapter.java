/*
 * Binds community messages to recycled rows through a static ViewHolder: avatar, nickname and
 * time, then one content view chosen by commentType, then an optional line quoting the replied-to
 * message. Each row's reply button gets a fresh listener bound to that row's bean, which passes
 * the comment id and nickname to replyInterface.setreply. setList only swaps the list, so the
 * caller refreshes the view.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.bean.HuoDongListBean;
import com.garvavia.core.datedeal.inteface.CommunityReplyInterface;
import com.garvavia.utils.IsNonEmptyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of a community's message list. commentType "1" is text, "2" a picture (thumbImages) and
 * "3" a voice clip, whose commentContent is the audio URL played when the row is tapped. A message
 * that answers another one shows that message under it. The reply button hands the message's id
 * and its writer's name to the CommunityReplyInterface.
 */
public class InteractionListViewAdapter extends BaseAdapter {
	private Context context;
	private List<HuoDongListBean> list;
	private CommunityReplyInterface replyInterface;
	private DisplayImageOptions options;

	public InteractionListViewAdapter(Context context, List<HuoDongListBean> list,
			CommunityReplyInterface replyInterface) {
		this.context = context;
		this.list = list;
		this.replyInterface = replyInterface;
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * There is no notifyDataSetChanged here; the list view shows the new rows only after the
	 * caller triggers a redraw.
	 */
	public void setList(List<HuoDongListBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must not be null; the constructor and setList store it unchecked.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.community_interaction_item,
					parent, false);
			holder = new ViewHolder();
			holder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.ll_voice = convertView.findViewById(R.id.ll_voice);
			holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HuoDongListBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getCommentUserImg(), holder.iv_user, options);
		holder.tv_name.setText(bean.getCommentUserNickname());
		holder.tv_time.setText(bean.getCreateTime());
		String type = bean.getCommentType();
		// All three views are set on every bind because rows are recycled; a type other than 1, 2
		// or 3 hides all of them.
		holder.tv_content.setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
		holder.iv_image.setVisibility("2".equals(type) ? View.VISIBLE : View.GONE);
		holder.ll_voice.setVisibility("3".equals(type) ? View.VISIBLE : View.GONE);
		// Only the visible view is filled, so hidden views of a recycled row may still hold an
		// older message's text or picture.
		if ("1".equals(type)) {
			holder.tv_content.setText(bean.getCommentContent());
		} else if ("2".equals(type)) {
			ImageLoader.getInstance().displayImage(bean.getThumbImages(), holder.iv_image, options);
		} else if ("3".equals(type)) {
			// The duration is formatted into community_voice_seconds as the bean gives it.
			holder.tv_duration.setText(context.getString(R.string.community_voice_seconds, bean.getDuration()));
		}
		// A message counts as a reply when IsNonEmptyUtils.isString accepts its replyCommentId.
		if (IsNonEmptyUtils.isString(bean.getReplyCommentId())) {
			String replied;
			// Picture and voice replies are named by a string instead of their content: answering
			// a type "3" message from nickname N shows community_reply_to with N, then
			// community_reply_voice. Any other type shows the replied text itself.
			if ("2".equals(bean.getReplyCommentType())) {
				replied = context.getString(R.string.community_reply_image);
			} else if ("3".equals(bean.getReplyCommentType())) {
				replied = context.getString(R.string.community_reply_voice);
			} else {
				replied = bean.getReplyCommentContent();
			}
			holder.tv_reply_content.setText(context.getString(R.string.community_reply_to,
					bean.getReplyCommentUserNickname()) + replied);
			holder.tv_reply_content.setVisibility(View.VISIBLE);
		} else {
			// Hidden otherwise, so a recycled row does not keep an earlier message's quote.
			holder.tv_reply_content.setVisibility(View.GONE);
		}
		// Set on every bind so the listener holds this row's bean, not the one the recycled view
		// showed before.
		holder.tv_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyInterface.setreply(bean.getCommentId(), bean.getCommentUserNickname());
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_user;
		TextView tv_name;
		TextView tv_time;
		TextView tv_reply;
		TextView tv_content;
		ImageView iv_image;
		View ll_voice;
		TextView tv_duration;
		TextView tv_reply_content;
	}
}
