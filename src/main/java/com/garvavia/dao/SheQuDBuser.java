/*
 * Follows the same pattern as LiulanLishiBuser, but for CommunityListBean rows. The constructor
 * gets the Dao from DatabaseHelper, and add, a raw delete and two queries all run through it.
 * detel removes every row sharing the given bean's bbs_id. Each SQLException is printed and
 * swallowed, so a failed query returns null.
 */
package com.garvavia.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.garvavia.bean.CommunityListBean;

import java.util.List;

public class SheQuDBuser {

	private DatabaseHelper helper;
	Dao<CommunityListBean, Integer> articleDaoOpe;

	public SheQuDBuser(Context context) {
		try {
			helper = DatabaseHelper.getHelper(context);
			articleDaoOpe = helper.getDao(CommunityListBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

	}

	public void detel(CommunityListBean bbsbean) {
		try {
			articleDaoOpe
					.executeRaw("delete from communitylistbean where bbs_id=?",
							String.valueOf(bbsbean.getBbs_id()));
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

	}

	public void add(CommunityListBean bbsbean) {
		try {
			articleDaoOpe.create(bbsbean);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public List<CommunityListBean> getListall() {

		List<CommunityListBean> result = null;
		try {
			articleDaoOpe.clearObjectCache();
			result = articleDaoOpe.queryForAll();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<CommunityListBean> listByUserId(String userId) {
		List<CommunityListBean> result = null;
		try {
			// Clears cached objects before filtering on bbs_id, so the matching rows come back as
			// newly built objects and not as instances held from earlier queries.
			articleDaoOpe.clearObjectCache();
			result = articleDaoOpe.queryBuilder().where().eq("bbs_id", userId)
					.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

}
