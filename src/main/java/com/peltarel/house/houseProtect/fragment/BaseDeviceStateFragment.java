/*
 * Base for fragments that show controller states in a vertical list on the device-manage layout.
 * initWidget reads flag to pick the list title and, for shared devices, hides the shared-manager
 * row. initData creates a footer-only adapter and binds it to the list. Subclasses hand their rows
 * to fillListData, which appends them and marks the list as having no more to load.
 */
package com.peltarel.house.houseProtect.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.adapter.ControllerStateRecyclerAdapter;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bean.ManageControllerBean;
import com.peltarel.house.databinding.FragmentDeviceManageBinding;

import java.util.List;

/**
 * 主页面的报警主机状态，一个fragment绑定一个布局
 */
public abstract class BaseDeviceStateFragment
        extends BaseFragment< FragmentDeviceManageBinding > {
    /**
     * Values for flag. setFlag must be called before initWidget, because the title and the
     * shared-manager visibility are chosen only there. The idle value keeps the layout defaults.
     */
    public static final int FLAG_IDLE_DEVICE_LIST   = 0;        // 未选择状态
    public static final int FLAG_OWN_DEVICE_LIST    = 1;        // 选我的设备
    public static final int FLAG_BESHARED_DEVICE_LIST = 2;      // 选被分享的设备
    protected int flag = FLAG_IDLE_DEVICE_LIST;
    /**
     * Any int is accepted, but only 1 and 2 change the view.
     */
    public void setFlag( int  tag ) {
        flag = tag;
    }

    protected ControllerStateRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_manage;
    }

    @Override
    protected void initWidget() {
        super.initWidget ();
        if (flag == FLAG_BESHARED_DEVICE_LIST){
            // 隐藏掉 被分享设备的管理
            bindingView.llSharedManager.setVisibility ( View.GONE );
            bindingView.tvListTitle.setText ( "被分享设备列表" );
        }else if (flag == FLAG_OWN_DEVICE_LIST){
            bindingView.tvListTitle.setText ( "我的设备列表" );
        }
    }

    @Override
    protected void initData() {
        super.initData ();
        // A new adapter is created on each initData, so fillListData must run after it or adapter
        // is null.
        adapter = new ControllerStateRecyclerAdapter ( getActivity (), ControllerStateRecyclerAdapter.ONLY_FOOTER );
        LinearLayoutManager mLayoutManager = new LinearLayoutManager ( getActivity () );
        mLayoutManager.setOrientation ( LinearLayoutManager.VERTICAL );
        bindingView.listData.setLayoutManager ( mLayoutManager );
        bindingView.listData.setAdapter ( adapter );
    }

    // 填充数据
    protected void fillListData( List< ManageControllerBean > beans ) {
        int nLen = beans.size ();
        // All rows arrive in one call with no paging, so the no-more state is set right after
        // adding them.
        adapter.addAll ( beans );
        adapter.setState ( ControllerStateRecyclerAdapter.STATE_NO_MORE,true );
    }

}
