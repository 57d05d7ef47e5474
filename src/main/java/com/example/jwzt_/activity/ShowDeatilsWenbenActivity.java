/*
 * Shows one article from the "newsbean" extra in a ListView. The list's header holds the title,
 * time and source, the text, the media frame and the collect icon, and the comments are the list's
 * rows. Network answers arrive through callbacks (the initRequestOn* methods, the collection
 * callback and the commit callback), which only post a message to mHandler, so every view change
 * happens in handleMessage. collectflag is set from the extras in onCreate, flipped on each
 * collect tap before the answer, and flipped back when the answer is null.
 */
package com.example.jwzt_.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_.BaseActivity;
import com.example.jwzt_.R;
import com.garvavia.adapter.CommentListViewAdapter;
import com.garvavia.app.manage.AccessFactory;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.InteractHttpUntils_3;
import com.garvavia.core.datedeal.Parse;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.NewsCollectionBean;
import com.garvavia.core.datedeal.bean.PingLunListBean;
import com.garvavia.core.datedeal.bean.ResultBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.All_CommentInterface;
import com.garvavia.core.datedeal.inteface.NewsCollectionInterface;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.utils.BitmapUtils;
import com.garvavia.utils.UserToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A text article: title, time and source, its text, collect and cancel, and its comments with a
 * box to post one. ShowDeatilsActivity and ShowDeatilsAudioActivity add the article's video or
 * audio above the text through initMedia. Extras and collect state as ShowDtailOfNewsTujiActivity:
 * "newsbean" (MainJsonBean), "tag" ("collect" shows it collected), overridden by a non-empty
 * alreadyScribe ("0" not collected, "1" collected).
 */
public class ShowDeatilsWenbenActivity extends BaseActivity implements All_CommentInterface,
		NewsCollectionInterface, View.OnClickListener {
	/**
	 * Message codes for mHandler: COMMENTS carries the parsed comment list, COMMIT_DONE a
	 * ResultBean and COLLECT_DONE a NewsCollectionBean.
	 */
	private static final int COMMENTS = 0;
	private static final int COMMIT_DONE = 1;
	private static final int COLLECT_DONE = 2;

	/**
	 * Protected so subclasses can read the article, as ShowDeatilsAudioActivity does for its audio
	 * URL; onCreate dereferences it at once, so the extra must be present.
	 */
	protected MainJsonBean mainJsonBean;
	private ImageView ib_collect;
	private EditText et_comment;
	private CommentListViewAdapter mAdapter;
	private AccessFactory mFactory;
	/** True means the next tap collects, false that it cancels; icon collectxin / collectxin1. */
	private boolean collectflag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_details);
		mainJsonBean = (MainJsonBean) getIntent().getSerializableExtra("newsbean");
		mFactory = new AccessFactory(this, this);

		((TextView) findViewById(R.id.iv_TitleName)).setText(R.string.details_title);
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(this);
		et_comment = (EditText) findViewById(R.id.et_comment);
		findViewById(R.id.tv_send).setOnClickListener(this);

		ListView lv_comment = (ListView) findViewById(R.id.lv_comment);
		// Inflated with the list as parent but not attached, so its layout params fit the list;
		// addHeaderView below makes it a non-selectable first row.
		View head = LayoutInflater.from(this).inflate(R.layout.show_details_head, lv_comment, false);
		((TextView) head.findViewById(R.id.tv_title)).setText(mainJsonBean.getName());
		((TextView) head.findViewById(R.id.tv_time)).setText(text(mainJsonBean.getPubtime()) + "  "
				+ text(mainJsonBean.getNewsSource()));
		((TextView) head.findViewById(R.id.tv_content)).setText(mainJsonBean.getCotent() != null
				? mainJsonBean.getCotent() : mainJsonBean.getNewsAbstract());
		// Called before the header goes into the list, so whatever a subclass puts into fl_media
		// is part of the header from the start.
		initMedia((FrameLayout) head.findViewById(R.id.fl_media));
		ib_collect = (ImageView) head.findViewById(R.id.ib_collect);
		ib_collect.setOnClickListener(this);
		lv_comment.addHeaderView(head, null, false);
		mAdapter = new CommentListViewAdapter(this, new ArrayList<PingLunListBean>());
		lv_comment.setAdapter(mAdapter);

		// The tag is applied first and alreadyScribe second, so alreadyScribe wins: tag "collect"
		// with alreadyScribe "0" still leaves collectflag true, while any number other than 0 or 1
		// leaves the tag's choice.
		if ("collect".equals(getIntent().getStringExtra("tag"))) {
			collectflag = false;
		}
		String scribe = mainJsonBean.getAlreadyScribe();
		if (scribe != null && !scribe.equals("")) {
			if (Integer.parseInt(scribe) == 0) {
				collectflag = true;
			} else if (Integer.parseInt(scribe) == 1) {
				collectflag = false;
			}
		}
		showCollect();
		loadComments();
	}

	/** The video or audio of the article, in media (GONE until used); none for a text article. */
	protected void initMedia(FrameLayout media) {
	}

	/**
	 * Null becomes an empty string so the header never shows "null"; a null pubtime with source S
	 * gives "  S".
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	private void showCollect() {
		ib_collect.setImageBitmap(BitmapUtils.readBitMap(this, collectflag ? R.drawable.collectxin
				: R.drawable.collectxin1));
	}

	private void loadComments() {
		// Only the first page of 20 comments is asked for, also after a new comment is posted.
		RequestData(String.format(Configs.pingLunUrl, mainJsonBean.getId(), 1, 20), Configs.Comment, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TitleBtnLeft:
			finish();
			break;
		case R.id.ib_collect:
			if (!canSend()) {
				break;
			}
			LoginBean userInfo = GJTApplicationManager.getClientUser();
			// Collecting sends the article id and its node id; cancelling sends only the id to the
			// batch-delete URL.
			String path = collectflag ? String.format(Configs.NewsCollection, mainJsonBean.getId(),
					mainJsonBean.getNodeid()) : String.format(Configs.PiLiangDeleteCollect, mainJsonBean.getId());
			new CollectTask().execute(path, userInfo.getSessionId(), userInfo.getAuth());
			// The icon flips before the server answers; COLLECT_DONE flips it back if the answer
			// is null.
			collectflag = !collectflag;
			showCollect();
			break;
		case R.id.tv_send:
			if (!canSend()) {
				break;
			}
			try {
				// The user name and the comment are both URL-encoded as UTF-8, so Chinese text,
				// spaces and & reach InteractHttpUntils_3 encoded.
				String userId = URLEncoder.encode(GJTApplicationManager.getClientUser().getName(), "utf-8");
				String content = URLEncoder.encode(et_comment.getText().toString(), "utf-8");
				new InteractHttpUntils_3(this, "1", mainJsonBean.getId(), "100", "100", userId,
						mainJsonBean.getName(), content, Configs.Commit).execute();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/** A connection and a logged-in user; without a user the login screen opens. */
	private boolean canSend() {
		// A state of 3 is answered with the netWorkFail toast and stops the action; the login
		// check runs only when this passes.
		if (NetWorkState.getState(this) == 3) {
			Toast.makeText(this, Configs.netWorkFail, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Configs.isLogin(this)) {
			UserToast.ShowSetToast(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * Runs AddCollection on the background thread with path, session id and auth in that order;
	 * nothing is returned to onPostExecute.
	 */
	private class CollectTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			mFactory.AddCollection(params[0], params[1], params[2]);
			return null;
		}
	}

	@Override
	public void setOnNewsCollectionInterface(NewsCollectionBean bean, int code) {
		// May be called off the main thread, so the bean is handed to mHandler instead of touching
		// views here.
		mHandler.obtainMessage(COLLECT_DONE, bean).sendToTarget();
	}

	/**
	 * Left empty: the comment rows are filled from initRequestOnSuccess and initRequestOnCache
	 * instead.
	 */
	public void InComment(List<CommentsBean> list, int code) {
	}

	@Override
	public void CommitComment(ResultBean bean, int code) {
		mHandler.obtainMessage(COMMIT_DONE, bean).sendToTarget();
	}

	/**
	 * Built while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENTS:
				mAdapter.setList(ShowDeatilsWenbenActivity.this, (List<PingLunListBean>) msg.obj);
				break;
			case COMMIT_DONE:
				ResultBean result = (ResultBean) msg.obj;
				// Only the message "success" counts; then the box is cleared and page one is
				// loaded again.
				if (result != null && "success".equals(result.getMessage())) {
					et_comment.setText("");
					Toast.makeText(ShowDeatilsWenbenActivity.this, R.string.details_comment_done,
							Toast.LENGTH_SHORT).show();
					loadComments();
				} else {
					// A null result shows details_comment_failed; otherwise the server's own
					// message is shown.
					Toast.makeText(ShowDeatilsWenbenActivity.this, result != null ? result.getMessage()
							: getString(R.string.details_comment_failed), Toast.LENGTH_SHORT).show();
				}
				break;
			case COLLECT_DONE:
				NewsCollectionBean bean = (NewsCollectionBean) msg.obj;
				if (bean == null) {
					// The tap flipped the state when it sent the request; no answer flips it back.
					collectflag = !collectflag;
					showCollect();
				}
				Toast.makeText(ShowDeatilsWenbenActivity.this, bean != null ? bean.getMsg() : "收藏失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void initRequestOnStart(String result, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnSuccess(String result, int code, int biaoshi) {
		// Cached and fresh answers take the same path, so either one fills the comment rows.
		mHandler.obtainMessage(COMMENTS, Parse.getPingLunList(result)).sendToTarget();
	}

	@Override
	protected void initRequestOnFailure(String failure, int code, int biaoshi) {
	}

	@Override
	protected void initRequestOnCache(String result, int code, int biaoshi) {
		mHandler.obtainMessage(COMMENTS, Parse.getPingLunList(result)).sendToTarget();
	}
}
