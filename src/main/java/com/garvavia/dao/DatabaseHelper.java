/*
 * Opens the app's ORMLite database at version 1 and creates its four tables the first time it is
 * opened. Callers share one helper through getHelper, which keeps the application context, so no
 * activity is held by it. Table creation stops at the first table that fails, and the error is
 * only printed.
 */
package com.garvavia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.bean.RadioStationProgramBean;
import com.garvavia.download.DownloadTask;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * ORMLite database of the followed communities, browsed and downloaded programmes, radio
 * programmes and download tasks; one helper per process.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "garvavia.db";
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Synchronized so that two threads cannot build two helpers over the same file.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, CommunityListBean.class);
			TableUtils.createTable(connectionSource, FindDetailBean.class);
			TableUtils.createTable(connectionSource, RadioStationProgramBean.class);
			TableUtils.createTable(connectionSource, DownloadTask.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With the version at 1 this never runs. If the version is raised with no code here, existing
	 * tables stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
	}
}
