// Stand-in for youth banner 1.4.x's ImageLoader, written for this project: the app's subclass puts
// one page's image (the object given to Banner.setImages) into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Unlike youth banner's ImageLoader, this one has no overridable createImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
