/*
 * Turns a list of AtLastListBean into swipeable fragment pages. getItem builds a PhotoFragment for
 * each position, carrying only that bean's picPath in its arguments, and the fragment loads the
 * picture into a plain ImageView when its view is created. FragmentStatePagerAdapter drops and
 * restores pages as the user swipes, so everything a page needs travels in the argument Bundle.
 */
package com.garvavia.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.AtLastListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of a picture gallery: page n shows the n-th picture of the list, fitted to the page.
 */
public class NewsPhonoFragmentAdapter extends FragmentStatePagerAdapter {
	private List<AtLastListBean> list;

	public NewsPhonoFragmentAdapter(FragmentManager fm, List<AtLastListBean> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Fragment getItem(int position) {
		PhotoFragment fragment = new PhotoFragment();
		Bundle args = new Bundle();
		// The URL goes through the arguments rather than a constructor, so a fragment the system
		// re-creates after state restore still finds it.
		args.putString("picPath", list.get(position).getPicPath());
		fragment.setArguments(args);
		return fragment;
	}

	/** One picture, whose URL is the argument "picPath". */
	public static class PhotoFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The view is built in code with no layout file; returning it lets the pager attach it
			// to the container.
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.replace)
					.showImageForEmptyUri(R.drawable.replace).showImageOnFail(R.drawable.replace)
					.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(getArguments().getString("picPath"), image,
					options);
			return image;
		}
	}
}
