// Stand-in for youth banner 1.4.x's OnBannerClickListener, written for this project: told the
// 1-based position of the page that was clicked (1 is the first image).
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
