/*
 * Pages through a fixed array of drawable resource ids. It builds one full-size ImageView for each
 * page when the pager asks for it, and removes that view when the page is destroyed. Only the last
 * page carries the enter click listener, so tapping that page is the way out of the guide.
 */
package com.peltarel.house.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页适配器：每页一张图片，点击最后一页进入
 */
public class GuideAdapter extends PagerAdapter {

    /**
     * Each entry is one page and the array length is the page count, so an empty array gives a
     * pager with no pages and no enter page.
     */
    private int[] mResIds;
    private Context mContext;
    private View.OnClickListener mEnterListener;

    public GuideAdapter(int[] resIds, Context context, View.OnClickListener enterListener) {
        this.mResIds = resIds;
        this.mContext = context;
        this.mEnterListener = enterListener;
    }

    @Override
    public int getCount() {
        return mResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, as returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(mResIds[position]);
        // 最后一页点击进入
        if (position == mResIds.length - 1) {
            imageView.setOnClickListener(mEnterListener);
        }
        // Added with match-parent width and height so that FIT_XY stretches the image over the
        // whole page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts back the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
