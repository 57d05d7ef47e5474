/*
 * Wraps an ORMLite Dao for FindDetailBean rows, obtained through DatabaseHelper.getHelper in the
 * constructor. Through it the class creates and updates rows, runs raw deletes, and queries on the
 * fileid and isSelected columns. Every method catches SQLException, prints the stack trace and
 * carries on, so a failed write is silent and a failed query returns null instead of a list. Each
 * method needs the constructor to have obtained the Dao; otherwise articleDaoOpe is null. close
 * passes straight through to the helper's close.
 */
package com.garvavia.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.garvavia.bean.FindDetailBean;

import java.util.List;

public class LiulanLishiBuser {

	private DatabaseHelper helper;
	Dao<FindDetailBean, Integer> articleDaoOpe;

	public LiulanLishiBuser(Context context) {
		try {
			helper = DatabaseHelper.getHelper(context);
			articleDaoOpe = helper.getDao(FindDetailBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

	}

	public void detel(FindDetailBean bbsbean) {
		try {
			articleDaoOpe.executeRaw("delete from finddetailbean where fileid=?",
					String.valueOf(bbsbean.getFileid()));
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

	}

	public void detelFrom(FindDetailBean bbsbean) {
		try {
			// Deletes only rows with this fileid that also have isSelected=1. Rows with the same
			// fileid and isSelected 0 stay, whereas detel removes all rows with that fileid.
			articleDaoOpe.executeRaw("delete from finddetailbean where fileid=?"
					+ " and  " + "isSelected=1", String.valueOf(bbsbean.getFileid()));
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public List<FindDetailBean> getFrom(String fileID) {
		List<FindDetailBean> result = null;
		try {
			result = articleDaoOpe.queryBuilder().where()
					.eq("fileid", fileID).and().eq("isSelected", true).query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<FindDetailBean> getFromShouCang() {
		List<FindDetailBean> result = null;
		try {
			result = articleDaoOpe.queryBuilder().where()
					.eq("isSelected", true).query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void add(FindDetailBean bbsbean) {
		try {
			articleDaoOpe.create(bbsbean);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void update(FindDetailBean bbsbean){
		try {
			articleDaoOpe.update(bbsbean);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public List<FindDetailBean> getListall() {

		List<FindDetailBean> result = null;
		try {
			// Clearing the object cache first makes queryForAll build fresh objects rather than
			// hand back instances cached from earlier calls.
			articleDaoOpe.clearObjectCache();
			result = articleDaoOpe.queryForAll();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<FindDetailBean> listByUserId(int Id) {
		List<FindDetailBean> result = null;
		try {
			result = articleDaoOpe.queryBuilder().where().eq("fileid", Id)
					.query();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void close() {
		helper.close();
	}
}
