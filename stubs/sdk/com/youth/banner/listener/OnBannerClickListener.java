/*
 * Stand-in for the Banner view library (not served by any registry): click callback of Banner.
 * position is 1-based: the first picture reports 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
