/*
 * A service that does not bind. On each start it walks a copy of the shared static allTask list
 * and uploads every task in state -1. For each task it zips the data XML together with the files
 * the XML lists, saves state 0 along with the zip's path and size, then posts the zip with xUtils.
 * A reply whose "status" is "1" gives state 4; anything else, or an HTTP error, gives state 6.
 * Each state change is written to the task's preferences and broadcast.
 */
package com.garvavia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvavia.app.manage.GJTApplicationManager;
import com.garvavia.core.datedeal.bean.LoginBean;
import com.garvavia.core.datedeal.bean.TaskInfo;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.network.NetWorkState;
import com.garvavia.utils.FileUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the queued tasks of allTask (task_statu -1), started with the extra "tag" naming their
 * type. A task's data XML and the files it names go up zipped, as the part "file", with the
 * user's session. Each step is told by the broadcast BROADCAST_UPLOADMANAGER_RECEIVER with the
 * int "what": 0 started, 3 no connection, 4 uploaded, 6 failed; the task's preferences (named by
 * the task) keep its sizes and state.
 */
public class MainService extends Service {
	/**
	 * Action of every progress broadcast; receivers filter on it.
	 */
	public static final String BROADCAST_UPLOADMANAGER_RECEIVER = "com.garvavia.guoji.UploadManagerReceiver";
	/** Where a task of the type %s goes. */
	private static final String UPLOAD_URL = Configs.ICON_URL
			+ "/mobile_app/service/HuiDianService?functionName=upload&type=%s&sessionId=%s&auth=%s";
	/**
	 * Shared with the rest of the app by reference. The service only reads the list and changes
	 * the TaskInfo objects inside it.
	 */
	public static List<TaskInfo> allTask = new ArrayList<TaskInfo>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing "tag" extra falls back to Configs.voiceType.
		String tag = intent != null && intent.getStringExtra("tag") != null ? intent.getStringExtra("tag")
				: Configs.voiceType;
		// Iterates over a copy so the list can change while uploads start. A task already at 0, 4
		// or 6 is skipped, so a repeated start does not upload it twice.
		for (TaskInfo info : new ArrayList<TaskInfo>(allTask)) {
			if (info.getTask_statu() == -1) {
				upload(info, tag);
			}
		}
		return START_NOT_STICKY;
	}

	private void upload(final TaskInfo info, String tag) {
		// NetWorkState 3 is taken as no connection. The task stays at -1 and only broadcast 3 goes
		// out, so a later start tries it again.
		if (NetWorkState.getState(this) == 3) {
			report(3);
			return;
		}
		LoginBean user = GJTApplicationManager.getClientUser();
		List<String> paths = new ArrayList<String>();
		paths.add(info.getDataXmlPath());
		paths.addAll(filesOf(info.getDataXmlPath()));
		// The zip is named after the XML, so /x/task.xml becomes /x/task.xml.zip, and it packs the
		// XML together with its listed files.
		File zip = FileUtil.packageFile(info.getDataXmlPath() + ".zip", paths);
		// State 0 is saved before sending, which marks the task as taken even if the request never
		// calls back.
		info.setTask_statu(0);
		info.setTask_path(zip.getAbsolutePath());
		info.setTask_length(String.valueOf(zip.length()));
		save(info);
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", zip);
		// Without a logged-in user, the session and auth parts of the url are sent empty.
		String url = String.format(UPLOAD_URL, tag, user == null ? "" : user.getSessionId(),
				user == null ? "" : user.getAuth());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				report(0);
			}

			// Only the in-memory upsize changes here. It reaches the preferences on the next save,
			// at success or failure.
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				info.setTask_upsize(String.valueOf(current));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A reply that is not JSON, or that lacks a status equal to "1", is handled as a
				// failure, with the raw text as the message.
				JSONObject json = null;
				try {
					json = JSON.parseObject(responseInfo.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json != null && "1".equals(json.getString("status"))) {
					info.setTask_isok(true);
					info.setTask_statu(4);
					save(info);
					report(4);
				} else {
					onFailure(null, responseInfo.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				info.setTask_statu(6);
				save(info);
				report(6);
			}
		});
	}

	/** The paths in the data XML's file elements (FileToZip.pathXML). */
	private List<String> filesOf(String dataXmlPath) {
		List<String> files = new ArrayList<String>();
		try {
			FileInputStream in = new FileInputStream(dataXmlPath);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
						.next()) {
					if (event == XmlPullParser.START_TAG && "file".equals(parser.getName())) {
						files.add(parser.nextText());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return files;
	}

	/**
	 * One preferences file per task name. Each save overwrites the values of the earlier one.
	 */
	private void save(TaskInfo info) {
		SharedPreferences.Editor ed = getSharedPreferences(info.getTask_name(), MODE_PRIVATE).edit();
		ed.putString("task_path", info.getTask_path());
		ed.putString("task_length", info.getTask_length());
		ed.putString("task_upsize", info.getTask_upsize());
		ed.putBoolean("task_isok", info.getTask_isok());
		ed.putInt("task_statu", info.getTask_statu());
		ed.commit();
	}

	/**
	 * Carries only the step's code, so a receiver learns the outcome but not which task it belongs
	 * to.
	 */
	private void report(int what) {
		Intent intent = new Intent(BROADCAST_UPLOADMANAGER_RECEIVER);
		intent.putExtra("what", what);
		sendBroadcast(intent);
	}
}
