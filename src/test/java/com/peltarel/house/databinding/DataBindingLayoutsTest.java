/*
 * Inflates each data-bound layout of the app through DataBindingUtil under the app theme and
 * checks that the binding object has the class listed beside the layout. This fails when a layout
 * loses its layout root tag, when the generated mapper misses an entry, or when a view's type no
 * longer matches the type the binding casts it to.
 */
package com.peltarel.house.databinding;

import static org.junit.Assert.assertEquals;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.peltarel.house.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every data-bound layout inflates through DataBindingUtil into its own binding class: the root
 * tag, the mapper entry and the view types the binding casts must all agree.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    /**
     * Each row pairs a layout id with the binding class DataBindingUtil must return for it. Adding
     * a data-bound layout needs a new row here and a matching change to the count below.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_base_title, ActivityBaseTitleBinding.class},
            {R.layout.activity_guide, ActivityGuideBinding.class},
            {R.layout.activity_login, ActivityLoginBinding.class},
            {R.layout.activity_login_or_register, ActivityLoginOrRegisterBinding.class},
            {R.layout.activity_main, ActivityMainBinding.class},
            {R.layout.activity_simple_fragment, ActivitySimpleFragmentBinding.class},
            {R.layout.activity_start, ActivityStartBinding.class},
            {R.layout.download_fragment_manager, DownloadFragmentManagerBinding.class},
            {R.layout.fragment_aboutus, FragmentAboutusBinding.class},
            {R.layout.fragment_alarm_list, FragmentAlarmListBinding.class},
            {R.layout.fragment_base_data_list, FragmentBaseDataListBinding.class},
            {R.layout.fragment_change_pwd, FragmentChangePwdBinding.class},
            {R.layout.fragment_controller_alarm, FragmentControllerAlarmBinding.class},
            {R.layout.fragment_controller_existed, FragmentControllerExistedBinding.class},
            {R.layout.fragment_declare, FragmentDeclareBinding.class},
            {R.layout.fragment_device_manage, FragmentDeviceManageBinding.class},
            {R.layout.fragment_fill_new_controller, FragmentFillNewControllerBinding.class},
            {R.layout.fragment_my_all_device, FragmentMyAllDeviceBinding.class},
            {R.layout.fragment_next_register, FragmentNextRegisterBinding.class},
            {R.layout.fragment_setting, FragmentSettingBinding.class},
            {R.layout.fragment_statics_alarm, FragmentStaticsAlarmBinding.class},
            {R.layout.fragment_user_info, FragmentUserInfoBinding.class},
            {R.layout.fragment_verifycode, FragmentVerifycodeBinding.class},
            {R.layout.item_controller_alarm, ItemControllerAlarmBinding.class},
            {R.layout.item_controller_alarm_new, ItemControllerAlarmNewBinding.class},
            {R.layout.item_controller_state, ItemControllerStateBinding.class},
            {R.layout.item_list_alarm, ItemListAlarmBinding.class},
            {R.layout.item_my_shared_controller, ItemMySharedControllerBinding.class},
            {R.layout.item_new_list_alarm, ItemNewListAlarmBinding.class},
            {R.layout.item_status_header, ItemStatusHeaderBinding.class},
            {R.layout.main_nav_view, MainNavViewBinding.class},
            {R.layout.recycler_footer_view, RecyclerFooterViewBinding.class},
            {R.layout.view_date_picker, ViewDatePickerBinding.class},
            {R.layout.view_fiter_alarm, ViewFiterAlarmBinding.class},
    };

    @Test
    public void eachLayoutInflatesToItsBinding() {
        // Wrapping the application in AppTheme lets theme attributes referenced by the layouts
        // resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Guards the table's size, so a row dropped by mistake fails here instead of silently
        // testing one layout fewer.
        assertEquals(34, LAYOUTS.length);
        for (Object[] row : LAYOUTS) {
            // Inflates without a parent and without attaching, so only the layout and its binding
            // are exercised.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) row[0], null, false);
            // A layout DataBindingUtil does not know gives null. Comparing null against the
            // expected class turns that case into an assertion failure naming the class, not a
            // NullPointerException.
            assertEquals(row[1], binding == null ? null : binding.getClass());
        }
    }
}
