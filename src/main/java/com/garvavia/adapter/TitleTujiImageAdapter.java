/*
 * Feeds a ViewPager with ImageViews built on demand. instantiateItem creates one view per page,
 * loads the matching picture through ImageLoader and adds the view to the container, and
 * destroyItem removes it again. isViewFromObject compares by identity because the view itself is
 * returned as the page key.
 */
package com.garvavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The picture banner over a news list: the pictures of one gallery article, repeated without
 * end, so page n shows picture n % size.
 */
public class TitleTujiImageAdapter extends PagerAdapter {
	private MainJsonBean bean;
	private Context context;
	private DisplayImageOptions options;

	public TitleTujiImageAdapter(MainJsonBean bean, Context context) {
		this.bean = bean;
		this.context = context;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.replace)
				.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, which also keeps instantiateItem from dividing by zero in
		// position % size.
		return bean.getAtbeanlist().size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int size = bean.getAtbeanlist().size();
		// With 3 pictures, page 7 shows picture 7 % 3 = 1, the second one.
		ImageLoader.getInstance().displayImage(bean.getAtbeanlist().get(position % size).getPicPath(), image,
				options);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
