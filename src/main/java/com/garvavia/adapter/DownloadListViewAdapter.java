/*
 * Builds one row per DownLoadParentBean and asks DownloadTaskManager for that parent's finished
 * tasks, both to show their count and, on delete, to remove each task's record and file. The
 * adapter never changes mList; after deleting it only calls setDownLoadDelete, so the screen owns
 * reloading the rows.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.bean.DownLoadParentBean;
import com.garvavia.core.datedeal.inteface.DownLoadDeleteInterface;
import com.garvavia.download.DownloadTask;
import com.garvavia.download.DownloadTaskManager;

import java.util.List;

/**
 * One row per downloaded programme: its name, how many episodes are downloaded, and a delete that
 * removes them (tasks and files) and then tells the screen through setDownLoadDelete.
 */
public class DownloadListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<DownLoadParentBean> mList;
	private DownLoadDeleteInterface mDeleteInterface;

	public DownloadListViewAdapter(Context context, List<DownLoadParentBean> list,
			DownLoadDeleteInterface deleteInterface) {
		mContext = context;
		mList = list;
		mDeleteInterface = deleteInterface;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is ignored, so nothing from a previous
		// row carries over.
		View view = LayoutInflater.from(mContext).inflate(R.layout.download_parent_item, parent, false);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		final String parentId = mList.get(position).getParentId();
		final DownloadTaskManager manager = DownloadTaskManager.getInstance(mContext);
		tv_name.setText(mList.get(position).getName());
		// The count is looked up again each time a row is drawn, so it follows the manager's
		// current state.
		tv_count.setText(mContext.getString(R.string.download_parent_count,
				manager.getParentIdDinishDownloadTask(parentId).size()));
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (DownloadTask task : manager.getParentIdDinishDownloadTask(parentId)) {
					// Each finished task of this parent loses both its task entry and its
					// downloaded file.
					manager.deleteDownloadTask(task);
					manager.deleteDownloadTaskFile(task);
				}
				mDeleteInterface.setDownLoadDelete();
			}
		});
		return view;
	}
}
