/*
 * Each constructor fixes the URL and stores exactly one callback interface. doInBackground runs
 * the shared request, checks for status "1", and sends the parsed result to whichever interface is
 * non-null, checking the article callback first, then search, then comment. request attaches the
 * current user's session id and auth from GJTApplicationManager. onPostExecute runs on the main
 * thread and only shows the stored search refusal.
 */
package com.garvavia.core.datedeal;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.NewContentJsonBean;
import com.garvavia.core.datedeal.bean.ResultBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.All_CommentInterface;
import com.garvavia.core.datedeal.inteface.NewContentInface;
import com.garvavia.core.datedeal.inteface.SearchInterFace;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * One request on a worker thread, with the logged-in user's session when there is one: an
 * article by id, a page of search results, or a new comment. The answer goes to the interface
 * given, on the worker thread; a search the server refuses also shows the server's message.
 */
public class InteractHttpUntils_3 extends AsyncTask<String, Void, Void> {
	private Context mContext;
	private String url;
	/**
	 * This is not a status: it holds the code argument, or optionId for searches, and is passed
	 * back to the callback unchanged.
	 */
	private int code;
	private NewContentInface contentInface;
	private SearchInterFace searchInterFace;
	private int biaoshi;
	private All_CommentInterface commentInterface;
	/** The server's message when it refused a search, shown once the task is done. */
	private String refusal;

	/** Looks up one article (Configs.NewContenturl). */
	public InteractHttpUntils_3(Context context, NewContentInface contentInface, int code, int nodeId,
			int newsId) {
		this.mContext = context;
		this.contentInface = contentInface;
		this.code = code;
		// newsId 5 and nodeId 3 give NewContenturl followed by newsId=5&nodeId=3, so NewContenturl
		// must end where a query parameter can follow.
		this.url = Configs.NewContenturl + "newsId=" + newsId + "&nodeId=" + nodeId;
	}

	/** Searches articles (Configs.getSearchUrl); keyword is already URL-encoded. */
	public InteractHttpUntils_3(Context context, SearchInterFace searchInterFace, int currpage, int pageSize,
			String keyword, int optionId, int biaoshi) {
		this.mContext = context;
		this.searchInterFace = searchInterFace;
		this.code = optionId;
		this.biaoshi = biaoshi;
		// The page values are appended as given; currpage 2 and pageSize 10 give the tail
		// &currpage=2&pageSize=10.
		this.url = Configs.getSearchUrl + "&keyword=" + keyword + "&currpage=" + currpage + "&pageSize="
				+ pageSize;
	}

	/** Posts a comment (Configs.Comment_url); userId and content are already URL-encoded. */
	public InteractHttpUntils_3(All_CommentInterface commentInterface, String type, String newsId,
			String commentId, String leavrId, String userId, String title, String content, int code) {
		// mContext stays null in this mode. onPostExecute uses it only when refusal is set, and
		// only the search branch sets refusal.
		this.commentInterface = commentInterface;
		this.code = code;
		// title is the only value encoded here: a title of "a b" becomes "a+b", and a null title
		// becomes an empty parameter.
		this.url = Configs.Comment_url + "&type=" + type + "&newsId=" + newsId + "&commentId=" + commentId
				+ "&leavrId=" + leavrId + "&userId=" + userId + "&title=" + encode(title) + "&content="
				+ content;
	}

	@Override
	protected Void doInBackground(String... params) {
		JSONObject json = request();
		// ok is false for a failed request, an unparsable answer, or any status other than "1".
		boolean ok = json != null && "1".equals(json.getString("status"));
		if (contentInface != null) {
			contentInface.setNewsContents(ok ? JSON.toJavaObject(json, NewContentJsonBean.class) : null, code);
		} else if (searchInterFace != null) {
			List<MainJsonBean> list = ok ? JSON.parseArray(json.getString("list"), MainJsonBean.class) : null;
			// Only a real refusal sets this; a null json means the request failed, and that case
			// is not toasted.
			if (json != null && !ok) {
				refusal = json.getString("msg");
			}
			searchInterFace.setMainJsonBean(list, code, biaoshi);
		} else {
			// The comment answer is mapped whatever its status, so a refused comment still yields
			// a ResultBean; only a failed request or parse gives null.
			commentInterface.CommitComment(json == null ? null : JSON.toJavaObject(json, ResultBean.class), code);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (refusal != null && refusal.length() > 0) {
			Toast.makeText(mContext, refusal, Toast.LENGTH_SHORT).show();
		}
	}

	/** The answer as a JSON object, or null when the request or the parse failed. */
	private JSONObject request() {
		LoginBean user = GJTApplicationManager.getClientUser();
		// Without a logged-in user the request still goes out, with an empty session id and auth.
		String result = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(url,
				user == null ? "" : user.getSessionId(), user == null ? "" : user.getAuth());
		try {
			return result == null ? null : JSON.parseObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(String text) {
		try {
			// URLEncoder's form encoding turns spaces into + and non-ASCII characters into UTF-8
			// percent escapes.
			return URLEncoder.encode(text == null ? "" : text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
