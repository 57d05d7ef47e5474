/*
 * onCreate works out the remaining room, loads every image path from MediaStore into paths, and
 * shows them in a grid whose check boxes mirror selected. Taps toggle paths in selected and
 * refresh both the grid and the counter. Only on commit are previews decoded and ItemImage entries
 * appended to Bimp.tempSelectBitmap.
 */
package com.example.jwzt_.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.utils.UserToast;
import com.garvavia.xiangce.Bimp;
import com.garvavia.xiangce.ItemImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Picks pictures from the device's images, newest first. Extra "max_num" caps the shared
 * selection Bimp.tempSelectBitmap, so only as many as it still has room for can be checked. The
 * commit button adds the checked pictures to Bimp.tempSelectBitmap and finishes with RESULT_OK;
 * back leaves the selection as it was.
 */
public class PhotoPickerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** The preview bitmaps are decoded to at most this many pixels a side. */
	private static final int PREVIEW_SIZE = 400;
	/**
	 * Room left in the shared selection, fixed in onCreate; it is zero or negative when Bimp
	 * already holds max_num or more, and then nothing can be checked.
	 */
	private int maxNum;
	private List<String> paths = new ArrayList<String>();
	private List<String> selected = new ArrayList<String>();
	private PhotoAdapter adapter;
	private TextView tv_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_picker_activity);
		// Example: max_num 9 with 3 pictures already in Bimp gives maxNum 6; without the extra the
		// cap is 9.
		maxNum = getIntent().getIntExtra("max_num", 9) - Bimp.tempSelectBitmap.size();
		((TextView) findViewById(R.id.iv_TitleName)).setText(R.string.photo_picker_title);
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(this);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		loadPaths();
		GridView gv_photos = (GridView) findViewById(R.id.gv_photos);
		adapter = new PhotoAdapter();
		gv_photos.setAdapter(adapter);
		gv_photos.setOnItemClickListener(this);
		updateCommit();
	}

	private void loadPaths() {
		// Asks only for the file path column, newest added first; a null cursor leaves the grid
		// empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
	}

	private void updateCommit() {
		// Shows the count chosen and the room left, e.g. 2 and 6, through the photo_picker_commit
		// format.
		tv_commit.setText(getString(R.string.photo_picker_commit, selected.size(), maxNum));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// A checked path can always be unchecked, even when the cap is reached.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() < maxNum) {
			selected.add(path);
		} else {
			// Returns before the refresh, since nothing changed.
			UserToast.ShowSetToast(this, getString(R.string.photo_picker_max, maxNum));
			return;
		}
		adapter.notifyDataSetChanged();
		updateCommit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_commit) {
			// Decodes each pick on the main thread, in the order tapped; Bimp's list is appended
			// to, so earlier picks stay.
			for (String path : selected) {
				ItemImage itemImage = new ItemImage();
				// The bitmap is null for a file that cannot be decoded; the entry is still added
				// with its path.
				itemImage.setBitmap(decodePreview(path));
				itemImage.setFilepath(path);
				itemImage.setResult(true);
				Bimp.tempSelectBitmap.add(itemImage);
			}
			setResult(RESULT_OK);
		}
		// Both back and commit finish the screen; back sets no result, so the caller sees
		// RESULT_CANCELED.
		finish();
	}

	/**
	 * The picture halved in size until neither side exceeds PREVIEW_SIZE; null when it cannot be
	 * decoded.
	 */
	private Bitmap decodePreview(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Example: 3000x2000 ends at sample 8, since 3000/8 = 375 and 2000/8 = 250 are both within
		// 400; a picture already within 400 keeps sample 1.
		while (opts.outWidth / sample > PREVIEW_SIZE || opts.outHeight / sample > PREVIEW_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the image and the check state are set on every call, not only
			// when a row is inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photo_picker_item, parent, false);
			}
			ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), iv_photo);
			// The box only mirrors selected; its state changes through onItemClick and
			// notifyDataSetChanged.
			cb_select.setChecked(selected.contains(paths.get(position)));
			return convertView;
		}
	}
}
