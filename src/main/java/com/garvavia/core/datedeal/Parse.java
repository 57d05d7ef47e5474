package com.garvavia.core.datedeal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.bean.PingLunListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON answers into beans.
 */
public class Parse {

	public static LoginBean getLoginThree(String result) {
		return JSON.parseObject(result, LoginBean.class);
	}

	/** The articles of a list answer; empty, never null, when there are none. */
	public static List<MainJsonBean> getNewsList(String result) {
		return rows(result, MainJsonBean.class);
	}

	/** The comments of an article's comment page; empty, never null, when there are none. */
	public static List<PingLunListBean> getPingLunList(String result) {
		return rows(result, PingLunListBean.class);
	}

	/** The "list" of a list answer, or an empty list when it has none or is not JSON. */
	private static <T> List<T> rows(String result, Class<T> type) {
		try {
			JSONObject json = JSON.parseObject(result);
			if (json != null && json.getString("list") != null) {
				return JSON.parseArray(json.getString("list"), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}
}
