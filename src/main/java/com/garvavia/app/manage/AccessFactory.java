/*
 * Every user-feature request follows one pattern. request posts to the given URL with the session
 * id and auth through CustomHttpURLConnection and parses the answer with fastjson. code reduces
 * the answer to 1 for status "1" and 0 otherwise. Each public method then builds its result and
 * casts mCallback to that method's interface, so the callback object must implement the interface
 * of every method called on it, or the cast throws ClassCastException. biaoshi is not read here;
 * it is handed back to the callback unchanged.
 */
package com.garvavia.app.manage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvavia.core.datedeal.bean.AddFriendsBean;
import com.garvavia.core.datedeal.bean.JifenBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.MyGuanzhuListBean;
import com.garvavia.core.datedeal.bean.NewsCollectionBean;
import com.garvavia.core.datedeal.bean.OrderDetailBean;
import com.garvavia.core.datedeal.inteface.AddFriendsInterface;
import com.garvavia.core.datedeal.inteface.AddOrderInterFace;
import com.garvavia.core.datedeal.inteface.ClickQiandaoInterface;
import com.garvavia.core.datedeal.inteface.CollectionListInterface;
import com.garvavia.core.datedeal.inteface.DeleteCollectInterface;
import com.garvavia.core.datedeal.inteface.JifenInterface;
import com.garvavia.core.datedeal.inteface.MyGuanzhuInterface;
import com.garvavia.core.datedeal.inteface.NewsCollectionInterface;
import com.garvavia.core.datedeal.inteface.OrderDetailListInterface;
import com.garvavia.core.datedeal.inteface.PiLiangDeleteCollect;
import com.garvavia.core.datedeal.inteface.QiandaoInterface;
import com.garvavia.core.datedeal.untils.CustomHttpURLConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocking requests of the logged-in user's features, called from a worker thread. Each answer
 * is parsed and handed to the callback given at construction, on that same thread.
 */
public class AccessFactory {
	private Context mContext;
	/**
	 * Typed as Object and cast in each method, so one factory can serve any of the callback
	 * interfaces below.
	 */
	private Object mCallback;

	public AccessFactory(Context context, Object callback) {
		this.mContext = context;
		this.mCallback = callback;
	}

	/** The answer as a JSON object, or null when the request or the parse failed. */
	private JSONObject request(String url, String sessionId, String auth) {
		String result = CustomHttpURLConnection.PostFromWebByHttpURLConnection1(url, sessionId, auth);
		try {
			// Malformed text makes parseObject throw; the catch turns that into the same null a
			// failed request gives.
			return result == null ? null : JSON.parseObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static int code(JSONObject json) {
		// A null json, a missing status, or any status value other than "1" all give 0.
		return json != null && "1".equals(json.getString("status")) ? 1 : 0;
	}

	public void getJifenList(String url, String sessionId, String auth, int biaoshi) {
		JSONObject json = request(url, sessionId, auth);
		// Starts as an empty list, so on failure this callback gets an empty list rather than
		// null, unlike the other list methods here.
		List<JifenBean> list = new ArrayList<JifenBean>();
		// The list is parsed whenever it is present, even when status is not "1", so the list and
		// the code can disagree.
		if (json != null && json.getString("list") != null) {
			list = JSON.parseArray(json.getString("list"), JifenBean.class);
		}
		((JifenInterface) mCallback).setOnJifenInterface(list, code(json), biaoshi);
	}

	public void getFriendsInfo(String url, String sessionId, String auth) {
		JSONObject json = request(url, sessionId, auth);
		// The whole answer object maps onto AddFriendsBean whatever its status; only a failed
		// request or parse gives null.
		AddFriendsBean bean = json == null ? null : JSON.toJavaObject(json, AddFriendsBean.class);
		((AddFriendsInterface) mCallback).setOnAddFriendsInterface(bean, code(json));
	}

	/** The server's msg when its status is "1", else null. */
	private static String okMsg(JSONObject json) {
		return code(json) == 1 ? json.getString("msg") : null;
	}

	/** Follow or unfollow a node: the server's msg either way, null when the request failed. */
	public void getAddOrder(String url, String sessionId, String auth) {
		// Unlike okMsg, this passes msg for any status, so a refusal message reaches the callback
		// together with code 0.
		JSONObject json = request(url, sessionId, auth);
		((AddOrderInterFace) mCallback).setOnAddOrder(json == null ? null : json.getString("msg"), code(json));
	}

	public void getPiliangDeleteCollect(String url, String sessionId, String auth) {
		JSONObject json = request(url, sessionId, auth);
		((PiLiangDeleteCollect) mCallback).setonPiLiangDeleteCollect(okMsg(json), code(json));
	}

	public void getDeleteCollect(String url, String sessionId, String auth) {
		JSONObject json = request(url, sessionId, auth);
		((DeleteCollectInterface) mCallback).setOnDeleteCollectListener(okMsg(json), code(json));
	}

	public void getCollectionList(String url, String sessionId, String auth, int biaoshi) {
		JSONObject json = request(url, sessionId, auth);
		// code(json) == 1 implies json is non-null, so json.getString cannot throw a
		// NullPointerException here.
		List<MainJsonBean> list = code(json) == 1 ? JSON.parseArray(json.getString("list"), MainJsonBean.class) : null;
		((CollectionListInterface) mCallback).setOnCollectionListInterface(list, code(json), biaoshi);
	}

	/** Collect or cancel one article (the URL tells which): the answer, refusals included. */
	public void AddCollection(String url, String sessionId, String auth) {
		JSONObject json = request(url, sessionId, auth);
		// As in getFriendsInfo, a refused answer still maps to a bean; the callback tells the
		// cases apart by the code.
		NewsCollectionBean bean = json == null ? null : JSON.toJavaObject(json, NewsCollectionBean.class);
		((NewsCollectionInterface) mCallback).setOnNewsCollectionInterface(bean, code(json));
	}

	public void getOrderDetailListInfo(String url, String sessionId, String auth, int biaoshi) {
		JSONObject json = request(url, sessionId, auth);
		List<OrderDetailBean> list = code(json) == 1 ? JSON.parseArray(json.getString("list"), OrderDetailBean.class)
				: null;
		((OrderDetailListInterface) mCallback).setOnOrderdetailListInterface(list, code(json), biaoshi);
	}

	/** Today's tap sign-in: the server's msg when it signed the user in, else null. */
	public void getClickQiandao(String url, String sessionId, String auth, int biaoshi) {
		JSONObject json = request(url, sessionId, auth);
		((ClickQiandaoInterface) mCallback).setOnClickQiandaoListener(okMsg(json), code(json), biaoshi);
	}

	/** Today's sign-in states, [voicestatus, contentstatus]; null when the request failed. */
	public void getQiandaoStatus(String url, String sessionId, String auth) {
		JSONObject json = request(url, sessionId, auth);
		List<String> status = null;
		// An answer with a status other than "1" also leaves status null. Positions are fixed:
		// index 0 is voicestatus and index 1 is contentstatus, and either entry may be null when
		// its key is missing.
		if (code(json) == 1) {
			status = new ArrayList<String>();
			status.add(json.getString("voicestatus"));
			status.add(json.getString("contentstatus"));
		}
		((QiandaoInterface) mCallback).setOnClickQiandaoListener(status, code(json));
	}

	/** A page of the user's followed nodes; null when the request failed. */
	public void getMyGuanzhu(String url, String sessionId, String auth, int biaoshi) {
		JSONObject json = request(url, sessionId, auth);
		List<MyGuanzhuListBean> list = code(json) == 1 ? JSON.parseArray(json.getString("list"), MyGuanzhuListBean.class)
				: null;
		((MyGuanzhuInterface) mCallback).setOnMyGuanzhu(list, code(json), biaoshi);
	}
}
