/*
 * Full-screen pager over the picture comments passed in the starting intent, with one ImageView
 * per page loaded through Universal Image Loader. Selecting a page updates the caption and counter
 * below the pager. The opening page is the one whose tagPosition, as text, equals the
 * "tagPosition" extra; when none matches, the pager opens at the first page.
 */
package com.garvavia.imagezoom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.CommentsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of a live room's comments, one per page with its comment text and an "n/total"
 * counter. Extras: "newsbean", the picture comments (a list of CommentsBean); "tagPosition", the
 * tagPosition of the picture to open at.
 */
public class LiveTujiActivity extends Activity {
	/**
	 * The comments read from the "newsbean" extra. Pages, caption and counter all index into this
	 * list.
	 */
	private List<CommentsBean> list;
	private TextView tv_content;
	private TextView tv_count;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_tuji);
		list = (List<CommentsBean>) getIntent().getSerializableExtra("newsbean");
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_count = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new PicAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCaption(position);
			}
		});
		// tagPosition is compared as text, so the extra must be the number's string form: "3"
		// matches a tagPosition of 3. When several entries match, the last one wins.
		int start = 0;
		String tagPosition = getIntent().getStringExtra("tagPosition");
		for (int i = 0; i < list.size(); i++) {
			if (String.valueOf(list.get(i).getTagPosition()).equals(tagPosition)) {
				start = i;
			}
		}
		pager.setCurrentItem(start);
		// Called directly, because selecting the page that is already current, such as position 0,
		// raises no onPageSelected.
		showCaption(start);
	}

	/**
	 * Shows the comment text and a 1-based counter: position 2 of 5 gives "3/5".
	 */
	private void showCaption(int position) {
		tv_content.setText(list.get(position).getComment_contents());
		tv_count.setText((position + 1) + "/" + list.size());
	}

	private class PicAdapter extends PagerAdapter {
		/**
		 * The same placeholder shows while loading, for an empty url and on failure. Images are
		 * cached in memory and on disk, and decoded as RGB_565 at two bytes per pixel.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.replace).showImageForEmptyUri(R.drawable.replace)
				.showImageOnFail(R.drawable.replace).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(LiveTujiActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(list.get(position).getFilePath(), image, options);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets the pager drop pages that are far from the current one.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
