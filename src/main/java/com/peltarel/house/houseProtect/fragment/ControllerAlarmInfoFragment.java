/*
 * Shows one controller's alarms as four tabs, fire, fault, shield and other, each an
 * AlarmListFragment built from the controller PSN and that tab's title. initBundle reads the PSN
 * first. initData then builds the child fragments, attaches them to a pager linked to the tab bar
 * and gives each tab a custom view with its title and icon. A menu item asks for confirmation,
 * then clears the controller's unread counts in the shared collection and marks all of its
 * messages read in the database.
 */
package com.peltarel.house.houseProtect.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltarel.house.R;
import com.peltarel.house.adapter.base.BaseFragmentPagerAdapter;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.databinding.FragmentControllerAlarmBinding;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.houseProtect.bean.AlarmBeanCollectionUtil;
import com.peltarel.house.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 操作一个主机的报警类型，传入主机的PSN的字符串，得到数据的界面也不一样
 */
public class ControllerAlarmInfoFragment
        extends BaseFragment< FragmentControllerAlarmBinding > {
    public static final String IDENTITY_CONTROLLER = "IDENTITY_CONTROLLER_psn";
    private String psn;         // 传进来的psn码
    /**
     * Starts at 4 and is reset to the title count in initData; it bounds both loops, so tabIcons
     * needs at least that many entries.
     */
    public int statusTypeCount = 4;     // 报警 类型
    private List< AlarmListFragment > fragmentList;
    private List< String > titleList;
    BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Indexed by tab position, in the same order as the titles added in initData.
     */
    private int[] tabIcons = {
            R.drawable.bg_fire_tab,
            R.drawable.bg_fault_tab,
            R.drawable.bg_shield_tab,
            R.drawable.bg_other_tab
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_controller_alarm;
    }

    @Override
    public int getMenuId() {
        return R.menu.alarm_list_msg;
    }

    // 菜单的响应
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean res = false;
        switch (item.getItemId ()) {
            case R.id.item_msg_all_read:
                // 警告是否都已读,那么未读报警消息都将已读
                DialogHelper.getConfirmDialog ( getActivity (), "警告", "此操作将所有”未读“消息设置为”已读“消息", "全部已读", "取消", false, new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        showToast ( "全部已读" );

                        AlarmBeanCollectionUtil.getInstance ().clearNoReadNum ( psn );
                        HPAlarmDbUtil dbUtil = HPAlarmDbUtil.getInstance ();
                        dbUtil.updateAllMsgRead ( psn );
                    }
                }, null).show ();
                // Returns true, so the menu event counts as handled before the user answers the
                // dialog.
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected ( item );
        }
        return res;
    }

    @Override
    protected void initWidget() {
       // Without this call the fragment's options menu callbacks are not invoked.
       setHasOptionsMenu ( true );
    }

    @Override
    protected void initBundle( Bundle bundle ) {
        super.initBundle ( bundle );
        // Without arguments psn stays null, and each list's query then uses net ='null'.
        if ( bundle != null ) {
            psn = bundle.getString ( IDENTITY_CONTROLLER );                                  // 得到当前主机的PSN_str
        }
    }

    @Override
    protected void initData() {
        super.initData ();
        fragmentList = new ArrayList<> ();
        titleList = new ArrayList<> ();
        // 填充 4 个报警类型的分页面
        titleList.add ( "火警" );
        titleList.add ( "故障" );
        titleList.add ( "屏蔽" );
        titleList.add ( "其它" );
        statusTypeCount = titleList.size ();        // 按标题个数更新类型数
        // 根据报警类型个数创建视图
        for ( int i = 0; i < statusTypeCount; i++ ) {
            // Each title is also the status compared against the stat column, so the titles must
            // match the stored values.
            AlarmListFragment alarmListFragment = AlarmListFragment.newInstance (psn,titleList.get ( i ) );
            fragmentList.add ( alarmListFragment );
        }
        // 每个pager
        pagerAdapter = new BaseFragmentPagerAdapter ( getChildFragmentManager (), fragmentList, null );

        bindingView.vpAlarmPager.setAdapter ( pagerAdapter );
        // setupWithViewPager creates one tab per page, so the tabs exist only after this call and
        // setTabItemLay must follow it.
        bindingView.tabStatus.setupWithViewPager ( bindingView.vpAlarmPager );

        for ( int i = 0; i < statusTypeCount; i++ ) {
            setTabItemLay ( i );
        }
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated ( savedInstanceState );
        showContentView ();
    }

    private void setTabItemLay( int pos ) {
        // getTabAt returns null past the last tab; positions here come from the same count used to
        // build the pages.
        TabLayout.Tab tab = bindingView.tabStatus.getTabAt ( pos );
        tab.setCustomView ( getTabItemView ( pos ) );
    }

    private View getTabItemView( int pos ) {
        // Inflated with a null parent, so no parent layout params are applied to the root.
        View view = LayoutInflater.from ( getActivity () ).inflate ( R.layout.item_status_header, null );
        TextView tvTitle = view.findViewById ( R.id.txt_title );
        tvTitle.setText ( titleList.get ( pos ) );
        ImageView imgTitle = view.findViewById ( R.id.img_title );
        imgTitle.setImageResource ( tabIcons[pos] );
        return view;
    }
}
