/*
 * Converts the server's JSON answers into bean objects with fastjson. Single-object answers go
 * straight to JSON.parseObject. Every list answer goes through the private rows helper, which
 * reads the array under the "list" key and maps each element to the requested type. List methods
 * never throw, whatever the text; the single-object methods let parse errors reach the caller.
 */
package com.garvavia.core.datedeal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvavia.bean.ChannelItem;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.core.datedeal.bean.ProgramListBean;
import com.garvavia.core.datedeal.bean.LivingVideoBean;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.MediaCatalogPermissionBean;
import com.garvavia.core.datedeal.bean.PingLunListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON answers into beans.
 */
public class Parse {

	/**
	 * Maps the whole answer onto one LoginBean. Unlike rows, nothing catches a parse error here,
	 * so malformed text throws to the caller.
	 */
	public static LoginBean getLoginThree(String result) {
		return JSON.parseObject(result, LoginBean.class);
	}

	/** The articles of a list answer; empty, never null, when there are none. */
	public static List<MainJsonBean> getNewsList(String result) {
		return rows(result, MainJsonBean.class);
	}

	/** The articles of a list answer shown as banners or rows; empty, never null, when there are none. */
	public static List<MainJsonBean> getMainJsonNews(String result) {
		return rows(result, MainJsonBean.class);
	}

	/** The comments of an article's comment page; empty, never null, when there are none. */
	public static List<PingLunListBean> getPingLunList(String result) {
		return rows(result, PingLunListBean.class);
	}

	/** The floating live video's description: {pic, path, isopen}. */
	public static LivingVideoBean getLivingVideoNoCahle(String result) {
		return JSON.parseObject(result, LivingVideoBean.class);
	}

	/** The user's rights on the programme catalogue; empty, never null, when there are none. */
	public static List<MediaCatalogPermissionBean> getMediaCatalogPernisiionData(String result) {
		return rows(result, MediaCatalogPermissionBean.class);
	}

	/** The home tab's channels; empty, never null, when there are none. */
	public static List<ChannelItem> getOneNews(String result) {
		return rows(result, ChannelItem.class);
	}

	/** The programme nodes under a node; empty, never null, when there are none. */
	public static List<ProgramListBean> getProgramList(String result) {
		return rows(result, ProgramListBean.class);
	}

	/** A page of live shows; empty, never null, when there are none. */
	public static List<LiveListBean> getLiveList(String result) {
		return rows(result, LiveListBean.class);
	}

	/** A page of a live show's chat comments; empty, never null, when there are none. */
	public static List<CommentsBean> getComment1(String result) {
		return rows(result, CommentsBean.class);
	}

	/** The "list" of a list answer, or an empty list when it has none or is not JSON. */
	private static <T> List<T> rows(String result, Class<T> type) {
		try {
			// Example: {"status":"1"} parses but has no "list", so the caller gets a new empty
			// ArrayList. {"list":[{"id":"7"}]} with ProgramListBean gives one bean whose id is
			// "7".
			JSONObject json = JSON.parseObject(result);
			// A "list" key holding JSON null reads as null here and also falls through to the
			// empty list.
			if (json != null && json.getString("list") != null) {
				return JSON.parseArray(json.getString("list"), type);
			}
		} catch (Exception e) {
			// Malformed text, or a "list" that is not an array, lands here; the trace is printed
			// and the empty list is returned below.
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}
}
