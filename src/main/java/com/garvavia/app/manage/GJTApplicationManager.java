/*
 * Keeps the logged-in user and the application context in static fields shared by the whole
 * process. setContext has to run before setClientUser, because saving a user opens the "userinfo"
 * preferences through that context and stores the user's id, session, auth, name and image there.
 * quitClientUser clears only the in-memory user and leaves the stored preferences untouched.
 */
package com.garvavia.app.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvavia.core.datedeal.bean.LoginBean;

public class GJTApplicationManager {

	private static LoginBean mUserInfo;
	// 获得当前app运行的AppContext
	private static Context mContext;

	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;

	public static Context getContext() {
		return mContext;
	}

	public static void setContext(Context mContext) {
		GJTApplicationManager.mContext = mContext;
		sp = mContext.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
	}

	// -------------登录---------------------------
	public static void setClientUser(LoginBean mUserInfo) {
		GJTApplicationManager.mUserInfo = mUserInfo;
		if (GJTApplicationManager.mUserInfo != null
				&& !"".equals(GJTApplicationManager.mUserInfo)) {
			saveUserInfo(GJTApplicationManager.mUserInfo);
		}

	}

	public static LoginBean getClientUser() {
		return GJTApplicationManager.mUserInfo;
	}

	/**
	 * 退出账号
	 */
	public static LoginBean quitClientUser() {
		if (mUserInfo != null) {
			mUserInfo = null;
		}
		// Both branches end with mUserInfo set to null, so the return value is null.
		return mUserInfo;
	}

	// 保存登录信息到本地
	private static void saveUserInfo(LoginBean userInfoLocal) {
		sp = mContext.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userId", userInfoLocal.getUid());
		edit.putString("sessionId", userInfoLocal.getSessionId());
		edit.putString("auth", userInfoLocal.getAuth());
		edit.putString("username", userInfoLocal.getName());
		edit.putString("userImg", userInfoLocal.getUserImg());
		// commit writes the file synchronously on the calling thread before it returns.
		edit.commit();
	}
}
