/*
 * Turns layout resources into generated binding objects in two steps. getLayoutId turns the string
 * tag on an inflated root view into a layout resource id, and getDataBinder takes that id plus the
 * view and calls the matching binding class's static bind method. The class holds no instance
 * state. The only shared data is the static name table in InnerBrLookup, which convertBrIdToString
 * reads to turn a numeric variable id into its name. Unmatched input yields 0 from getLayoutId and
 * null from getDataBinder, so a caller chaining the two gets null rather than an exception for an
 * unknown tag.
 */
package android.databinding;

import android.view.View;

/**
 * Maps layout resource ids and root-view tags to the binding classes under
 * com.peltarel.house.databinding. Every layout listed in getDataBinder must also appear in getLayoutId
 * under the same name, or a view found by tag will never get a binding.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    /**
     * There are no fields to set up, so any instance behaves the same as any other and one can
     * serve every lookup.
     */
    public DataBinderMapper() {
    }

    /**
     * Picks the binding class purely by layoutId and hands it both the view and the component, so
     * the view must be one inflated from that same layout for the bind call to make sense. For
     * example, layoutId equal to R.layout.activity_login leads to ActivityLoginBinding.bind(view,
     * bindingComponent), and the result is returned as its ViewDataBinding supertype. Any id not
     * listed here, including 0 from a failed getLayoutId, returns null without touching the view.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Stays null when no case matches, which is how an unknown layout id reaches the caller.
        ViewDataBinding binding = null;
        // Switching on the ids requires each R.layout field to be a compile-time constant, and the
        // language rejects two case labels with the same value, so two layouts can never map to
        // one id here.
        switch (layoutId) {
            // Every case follows one pattern: call the static bind of exactly one binding class
            // with the view first and the component second, then break. A new layout needs its own
            // case written this way, plus a matching entry in getLayoutId.
            case com.peltarel.house.R.layout.activity_base_title: {
                binding = com.peltarel.house.databinding.ActivityBaseTitleBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.activity_guide: {
                binding = com.peltarel.house.databinding.ActivityGuideBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.activity_login: {
                binding = com.peltarel.house.databinding.ActivityLoginBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.activity_login_or_register: {
                binding = com.peltarel.house.databinding.ActivityLoginOrRegisterBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.activity_main: {
                binding = com.peltarel.house.databinding.ActivityMainBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.activity_simple_fragment: {
                binding = com.peltarel.house.databinding.ActivitySimpleFragmentBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.activity_start: {
                binding = com.peltarel.house.databinding.ActivityStartBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.download_fragment_manager: {
                binding = com.peltarel.house.databinding.DownloadFragmentManagerBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_aboutus: {
                binding = com.peltarel.house.databinding.FragmentAboutusBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_alarm_list: {
                binding = com.peltarel.house.databinding.FragmentAlarmListBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_base_data_list: {
                binding = com.peltarel.house.databinding.FragmentBaseDataListBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_change_pwd: {
                binding = com.peltarel.house.databinding.FragmentChangePwdBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_controller_alarm: {
                binding = com.peltarel.house.databinding.FragmentControllerAlarmBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_controller_existed: {
                binding = com.peltarel.house.databinding.FragmentControllerExistedBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_declare: {
                binding = com.peltarel.house.databinding.FragmentDeclareBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_device_manage: {
                binding = com.peltarel.house.databinding.FragmentDeviceManageBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_fill_new_controller: {
                binding = com.peltarel.house.databinding.FragmentFillNewControllerBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_my_all_device: {
                binding = com.peltarel.house.databinding.FragmentMyAllDeviceBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_next_register: {
                binding = com.peltarel.house.databinding.FragmentNextRegisterBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_setting: {
                binding = com.peltarel.house.databinding.FragmentSettingBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_statics_alarm: {
                binding = com.peltarel.house.databinding.FragmentStaticsAlarmBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_user_info: {
                binding = com.peltarel.house.databinding.FragmentUserInfoBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.fragment_verifycode: {
                binding = com.peltarel.house.databinding.FragmentVerifycodeBinding.bind(view, bindingComponent);
                break;
            }
            // item_controller_alarm and item_controller_alarm_new are separate resources with
            // separate ids, so each gets its own binding class and neither falls back to the
            // other.
            case com.peltarel.house.R.layout.item_controller_alarm: {
                binding = com.peltarel.house.databinding.ItemControllerAlarmBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.item_controller_alarm_new: {
                binding = com.peltarel.house.databinding.ItemControllerAlarmNewBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.item_controller_state: {
                binding = com.peltarel.house.databinding.ItemControllerStateBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.item_list_alarm: {
                binding = com.peltarel.house.databinding.ItemListAlarmBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.item_my_shared_controller: {
                binding = com.peltarel.house.databinding.ItemMySharedControllerBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.item_new_list_alarm: {
                binding = com.peltarel.house.databinding.ItemNewListAlarmBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.item_status_header: {
                binding = com.peltarel.house.databinding.ItemStatusHeaderBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.main_nav_view: {
                binding = com.peltarel.house.databinding.MainNavViewBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.recycler_footer_view: {
                binding = com.peltarel.house.databinding.RecyclerFooterViewBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.view_date_picker: {
                binding = com.peltarel.house.databinding.ViewDatePickerBinding.bind(view, bindingComponent);
                break;
            }
            case com.peltarel.house.R.layout.view_fiter_alarm: {
                binding = com.peltarel.house.databinding.ViewFiterAlarmBinding.bind(view, bindingComponent);
                break;
            }
        }
        // Either the binding produced by the one matched case or the null set above. No case falls
        // through to another, because each ends in break.
        return binding;
    }

    /**
     * Covers callers that supply several root views at once. It returns null for every input,
     * whatever the layoutId, so no layout in this mapper can be bound from an array of views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * Maps a view tag of the form "layout/<name>_0" to that layout's resource id. It switches on
     * tag.hashCode() first and then confirms with equals, because distinct strings can share a
     * hash code. Example: "layout/activity_login_0" hashes to -237232145, the equals check passes,
     * and R.layout.activity_login comes back. A tag with any other suffix, such as "_1", matches
     * no equals check and yields 0.
     */
    int getLayoutId(String tag) {
        // Guards the hashCode call below, which would throw a NullPointerException on a null tag;
        // an untagged view instead reads as no known layout.
        if (tag == null) {
            return 0;
        }
        // String.hashCode is fixed by the Java language specification, so these case constants
        // hold on every run and platform. Renaming a layout changes its tag text and so needs a
        // new hash constant, not just a new string.
        final int code = tag.hashCode();
        switch (code) {
            // When the hash matches but equals fails, the break sends control to the final return
            // 0 rather than into another case. So a colliding string never returns the wrong
            // layout.
            case -2101583185: {
                if(tag.equals("layout/activity_login_or_register_0")) {
                    return com.peltarel.house.R.layout.activity_login_or_register;
                }
                break;
            }
            case -1984359673: {
                if(tag.equals("layout/item_controller_alarm_new_0")) {
                    return com.peltarel.house.R.layout.item_controller_alarm_new;
                }
                break;
            }
            case -1662944523: {
                if(tag.equals("layout/fragment_device_manage_0")) {
                    return com.peltarel.house.R.layout.fragment_device_manage;
                }
                break;
            }
            case -1660461181: {
                if(tag.equals("layout/activity_simple_fragment_0")) {
                    return com.peltarel.house.R.layout.activity_simple_fragment;
                }
                break;
            }
            case -1649042136: {
                if(tag.equals("layout/item_list_alarm_0")) {
                    return com.peltarel.house.R.layout.item_list_alarm;
                }
                break;
            }
            case -1365484269: {
                if(tag.equals("layout/main_nav_view_0")) {
                    return com.peltarel.house.R.layout.main_nav_view;
                }
                break;
            }
            // Case order follows the numeric value of the hash, not the layout name. New entries
            // can go anywhere, as long as no hash constant is repeated, which the compiler would
            // reject.
            case -1355968858: {
                if(tag.equals("layout/activity_base_title_0")) {
                    return com.peltarel.house.R.layout.activity_base_title;
                }
                break;
            }
            case -1320656384: {
                if(tag.equals("layout/fragment_base_data_list_0")) {
                    return com.peltarel.house.R.layout.fragment_base_data_list;
                }
                break;
            }
            case -1188966239: {
                if(tag.equals("layout/download_fragment_manager_0")) {
                    return com.peltarel.house.R.layout.download_fragment_manager;
                }
                break;
            }
            case -1163816636: {
                if(tag.equals("layout/item_status_header_0")) {
                    return com.peltarel.house.R.layout.item_status_header;
                }
                break;
            }
            case -1117011941: {
                if(tag.equals("layout/item_my_shared_controller_0")) {
                    return com.peltarel.house.R.layout.item_my_shared_controller;
                }
                break;
            }
            case -922346895: {
                if(tag.equals("layout/fragment_declare_0")) {
                    return com.peltarel.house.R.layout.fragment_declare;
                }
                break;
            }
            case -898194964: {
                if(tag.equals("layout/view_fiter_alarm_0")) {
                    return com.peltarel.house.R.layout.view_fiter_alarm;
                }
                break;
            }
            case -462839698: {
                if(tag.equals("layout/fragment_my_all_device_0")) {
                    return com.peltarel.house.R.layout.fragment_my_all_device;
                }
                break;
            }
            case -410423577: {
                if(tag.equals("layout/fragment_alarm_list_0")) {
                    return com.peltarel.house.R.layout.fragment_alarm_list;
                }
                break;
            }
            case -237232145: {
                if(tag.equals("layout/activity_login_0")) {
                    return com.peltarel.house.R.layout.activity_login;
                }
                break;
            }
            case -226531199: {
                if(tag.equals("layout/fragment_verifycode_0")) {
                    return com.peltarel.house.R.layout.fragment_verifycode;
                }
                break;
            }
            case -206318910: {
                if(tag.equals("layout/activity_guide_0")) {
                    return com.peltarel.house.R.layout.activity_guide;
                }
                break;
            }
            case -28827095: {
                if(tag.equals("layout/fragment_user_info_0")) {
                    return com.peltarel.house.R.layout.fragment_user_info;
                }
                break;
            }
            // The sign of the hash has no meaning. The switch treats negative and positive
            // constants the same, since hashCode may overflow int and wrap below zero.
            case 174604759: {
                if(tag.equals("layout/fragment_setting_0")) {
                    return com.peltarel.house.R.layout.fragment_setting;
                }
                break;
            }
            case 177980105: {
                if(tag.equals("layout/fragment_change_pwd_0")) {
                    return com.peltarel.house.R.layout.fragment_change_pwd;
                }
                break;
            }
            case 315513097: {
                if(tag.equals("layout/fragment_controller_alarm_0")) {
                    return com.peltarel.house.R.layout.fragment_controller_alarm;
                }
                break;
            }
            case 423753077: {
                if(tag.equals("layout/activity_main_0")) {
                    return com.peltarel.house.R.layout.activity_main;
                }
                break;
            }
            case 542926262: {
                if(tag.equals("layout/fragment_next_register_0")) {
                    return com.peltarel.house.R.layout.fragment_next_register;
                }
                break;
            }
            case 555109158: {
                if(tag.equals("layout/item_controller_state_0")) {
                    return com.peltarel.house.R.layout.item_controller_state;
                }
                break;
            }
            case 615781567: {
                if(tag.equals("layout/recycler_footer_view_0")) {
                    return com.peltarel.house.R.layout.recycler_footer_view;
                }
                break;
            }
            case 757102875: {
                if(tag.equals("layout/view_date_picker_0")) {
                    return com.peltarel.house.R.layout.view_date_picker;
                }
                break;
            }
            case 1461167591: {
                if(tag.equals("layout/item_new_list_alarm_0")) {
                    return com.peltarel.house.R.layout.item_new_list_alarm;
                }
                break;
            }
            case 1493895838: {
                if(tag.equals("layout/fragment_statics_alarm_0")) {
                    return com.peltarel.house.R.layout.fragment_statics_alarm;
                }
                break;
            }
            case 1530826982: {
                if(tag.equals("layout/item_controller_alarm_0")) {
                    return com.peltarel.house.R.layout.item_controller_alarm;
                }
                break;
            }
            case 1607007154: {
                if(tag.equals("layout/fragment_aboutus_0")) {
                    return com.peltarel.house.R.layout.fragment_aboutus;
                }
                break;
            }
            case 1752009374: {
                if(tag.equals("layout/fragment_fill_new_controller_0")) {
                    return com.peltarel.house.R.layout.fragment_fill_new_controller;
                }
                break;
            }
            case 1818204840: {
                if(tag.equals("layout/activity_start_0")) {
                    return com.peltarel.house.R.layout.activity_start;
                }
                break;
            }
            case 1904800142: {
                if(tag.equals("layout/fragment_controller_existed_0")) {
                    return com.peltarel.house.R.layout.fragment_controller_existed;
                }
                break;
            }
        }
        // 0 is the null resource id on Android, so it cannot be mistaken for a real layout. It
        // covers both a hash that matches no case and a hash match whose text differs.
        return 0;
    }

    /**
     * Turns a small integer variable id into its name by indexing the InnerBrLookup table. Both
     * bounds are checked, so negative or too-large ids return null instead of throwing
     * ArrayIndexOutOfBoundsException. With the current one-entry table, 0 gives "_all" while -1
     * and 1 both give null.
     */
    String convertBrIdToString(int localId) {
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[localId];
        }
        return null;
    }

    /**
     * Keeping the table in a nested static class means it is built only on first access, by the
     * JVM's class-initialization rules, which happens the first time convertBrIdToString reaches
     * into it.
     */
    private static class InnerBrLookup {
        /**
         * The position of each name is its id, so entries must stay in id order. Only index 0
         * exists, which means "_all" is the only id that resolves.
         */
        static String[] sKeys = new String[]{
            "_all"
        };
    }
}
