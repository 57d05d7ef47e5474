// Stand-in for youth banner 1.4.x's Banner, written for this project: a small pager. A FrameLayout
// with one ImageView (filled through the set ImageLoader), a title line and an indicator showing
// one page at a time. start() shows the first page; with auto play on, the page moves on every
// delay time (3 s unless set), wrapping to the first. A click on the banner reports the shown
// page to the OnBannerClickListener as a 1-based position. Banner styles: 0 none, 1 circle
// indicator, 2 number indicator, 3 number indicator + title, 4 circle indicator + title,
// 5 circle indicator + title inside. Indicator gravity: 5 left, 6 centre, 7 right; other values
// are ignored.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView indicatorView;

    private final List<Object> images = new ArrayList<Object>();
    private final List<String> titles = new ArrayList<String>();
    private ImageLoader imageLoader;
    private OnBannerClickListener bannerClickListener;
    private int bannerStyle = 1;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;
    private boolean autoPlay = true;
    private int delayTime = 3000;
    private Class<?> animation = Transformer.Default;
    private int current;
    private boolean started;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1 && autoPlay) {
                showPage((current + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setBackgroundColor(0x44000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        indicatorView = new TextView(context);
        indicatorView.setTextColor(Color.WHITE);
        bottom.addView(titleView, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(indicatorView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> list) {
        titles.clear();
        if (list != null) {
            titles.addAll(list);
        }
        return this;
    }

    /** Kept only: pages switch without animation. */
    public Banner setBannerAnimation(Class<?> transformer) {
        animation = transformer;
        return this;
    }

    public Banner isAutoPlay(boolean auto) {
        autoPlay = auto;
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        switch (gravity) {
            case 5:
                indicatorGravity = Gravity.LEFT;
                break;
            case 6:
                indicatorGravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 7:
                indicatorGravity = Gravity.RIGHT;
                break;
            default:
                break;
        }
        return this;
    }

    /** Shows the first page and, with auto play on and more than one image, starts turning pages. */
    public Banner start() {
        removeCallbacks(nextPage);
        boolean circle = bannerStyle == 1 || bannerStyle == 4 || bannerStyle == 5;
        boolean number = bannerStyle == 2 || bannerStyle == 3;
        boolean title = bannerStyle == 3 || bannerStyle == 4 || bannerStyle == 5;
        titleView.setVisibility(title ? VISIBLE : GONE);
        indicatorView.setVisibility(circle || number ? VISIBLE : GONE);
        ((LinearLayout.LayoutParams) indicatorView.getLayoutParams()).weight =
                circle && !title ? 1f : 0f;
        indicatorView.setGravity(circle && !title ? indicatorGravity : Gravity.RIGHT);
        started = true;
        showPage(0);
        if (autoPlay && images.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        bannerClickListener = listener;
        setClickable(true);
        return this;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (bannerClickListener != null && !images.isEmpty()) {
            bannerClickListener.OnBannerClick(current + 1);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(nextPage);
        if (started && autoPlay && images.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void showPage(int index) {
        current = index;
        int count = images.size();
        if (count == 0) {
            imageView.setImageDrawable(null);
            titleView.setText("");
            indicatorView.setText("");
            return;
        }
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(index), imageView);
        }
        titleView.setText(index < titles.size() ? titles.get(index) : "");
        if (bannerStyle == 2 || bannerStyle == 3) {
            indicatorView.setText((index + 1) + "/" + count);
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < count; i++) {
                dots.append(i == index ? '\u25CF' : '\u25CB');
            }
            indicatorView.setText(dots);
        }
    }
}
