package com.garvavia.core.datedeal;

import com.alibaba.fastjson.JSON;
import com.garvavia.core.datedeal.bean.LoginBean;

/**
 * Turns the server's JSON answers into beans.
 */
public class Parse {

	public static LoginBean getLoginThree(String result) {
		return JSON.parseObject(result, LoginBean.class);
	}
}
