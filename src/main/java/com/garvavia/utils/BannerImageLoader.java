/*
 * Adapts the Banner library's image loader to Universal Image Loader, so each banner slide is
 * fetched through that library's shared singleton with memory and disk caching.
 */
package com.garvavia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.jwzt_.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    private DisplayImageOptions options;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader_iv;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Options are rebuilt on every call, and the same placeholder drawable is used while
        // loading, for an empty URI and when loading fails.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.replace)
                .showImageForEmptyUri(R.drawable.replace)
                .showImageOnFail(R.drawable.replace)
                .showImageOnLoading(R.drawable.replace)
                .cacheInMemory(true).cacheOnDisk(true)//allowCaching:图片是否用缓存
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        imageLoader_iv=com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // path must be non-null, because its toString() is used as the image URI.
        imageLoader_iv.displayImage(path.toString(), imageView, options);
    }

}
