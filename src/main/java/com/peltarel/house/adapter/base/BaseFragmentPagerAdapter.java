/*
 * Feeds a FragmentPagerAdapter from two parallel lists indexed by the same position. The page
 * count comes from the fragment list alone, and each element is cast to Fragment when the pager
 * asks for it.
 */
package com.peltarel.house.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Description：基本Fragment加载适配器
 */

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<?> mListFragments;//Fragment集合
    private List<String> mListTitles;//标题集合

    public BaseFragmentPagerAdapter(FragmentManager fm, List<?> listFragments, List<String> listTitles) {
        super(fm);
        this.mListFragments = listFragments;
        this.mListTitles = listTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) mListFragments.get(position);//用来显示Fragment的页面
    }

    @Override
    public int getCount() {
        return mListFragments.size();//总共页数
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list gives every page an empty title; otherwise it must be at least as long
        // as the fragment list.
        return mListTitles == null ? "" : mListTitles.get(position);
    }
}
