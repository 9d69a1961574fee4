/*
 * Hosts two tabs in a view pager: the user's own devices and the devices others have shared with
 * the user. When the activity is created it builds the page and title lists, wraps them in a pager
 * adapter on the child fragment manager, links the tab strip to the pager and then sets each tab's
 * margins.
 */
package com.peltarel.house.houseProtect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltarel.house.R;
import com.peltarel.house.adapter.base.BaseFragmentPagerAdapter;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.databinding.FragmentMyAllDeviceBinding;
import com.peltarel.house.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备和他人分享给我的设备管理
 */
public class MyAllDeviceFragment extends BaseFragment<FragmentMyAllDeviceBinding> {

    /**
     * Parallel lists: title i labels page i, so both are filled in the same order.
     */
    private List<Fragment> mListPage;
    private List<String> mListTitle;
    BaseFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_all_device;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // initPageList must run before the adapter is created, because the adapter takes both
        // lists. The loading view stays up during this setup and is then replaced by the content
        // view.
        initPageList();
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mListPage, mListTitle);
        bindingView.vpDeviceManage.setAdapter(pagerAdapter);
        bindingView.tabDeviceOwner.setupWithViewPager(bindingView.vpDeviceManage);
        showContentView();
        // Tab margins are applied after setupWithViewPager, because that call creates the tab
        // views being adjusted.
        setTabLine(bindingView.tabDeviceOwner, 40, 40);
    }

    @Override
    public void onFirstUserVisible() {
        // The visibility hooks only log.
        CommonUtils.debugLog("TAG", "MyAllDeviceFragment onFirstUserVisible: ");
    }

    @Override
    public void onFirstUserInvisible() {
        CommonUtils.debugLog("TAG", "MyAllDeviceFragment onFirstUserInvisible: ");

    }

    @Override
    public void onUserInvisible() {
        CommonUtils.debugLog("TAG", "MyAllDeviceFragment onUserInvisible: ");


    }

    @Override
    public void onUserVisible() {
        CommonUtils.debugLog("TAG", "MyAllDeviceFragment onUserVisible: ");

    }


    private void initPageList() {
        mListTitle = new ArrayList<>();
        mListPage = new ArrayList<>();

        mListTitle.add("我的设备");
        // Each page is tagged with its list flag through setFlag before it is added.
        BaseDeviceStateFragment ownDevice = new ManageOwnDeviceFragment();
        ownDevice.setFlag(BaseDeviceStateFragment.FLAG_OWN_DEVICE_LIST);
        mListPage.add(ownDevice);
        mListTitle.add("他人设备");
        BaseDeviceStateFragment beSharedDevice = new MyBeSharedDeviceFragment();
        beSharedDevice.setFlag(BaseDeviceStateFragment.FLAG_BESHARED_DEVICE_LIST);
        mListPage.add(beSharedDevice);

    }


    /**
     * Reads the TabLayout's private mTabStrip field by reflection and gives each tab view weight
     * 1, zero padding, and start and end margins converted from dp. With two tabs and 40, 40, each
     * tab fills its half of the width less 40dp on each side. If the field is missing or cannot be
     * read, the exception is printed and the tabs keep their layout.
     */
    public void setTabLine(TabLayout tab, int leftDip, int rightDip) {
        Class<?> tabLayout = tab.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tab);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart((int) CommonUtils.dp2px(leftDip));
                params.setMarginEnd((int) CommonUtils.dp2px(rightDip));
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
