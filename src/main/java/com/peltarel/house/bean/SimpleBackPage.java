/*
 * Maps each single-fragment screen to a numeric code, a title string resource and the Fragment
 * class to show. getPageByVal turns an int code back into its page, whose title and class then
 * describe the screen. The codes run from 1 to 17 with no repeats.
 */
package com.peltarel.house.bean;

import com.peltarel.house.R;
import com.peltarel.house.houseProtect.account.ChangePasswordFragment;
import com.peltarel.house.houseProtect.account.ResetPasswordFragment;
import com.peltarel.house.houseProtect.account.fragment.NextRegisterFragment;
import com.peltarel.house.houseProtect.account.fragment.TestFragment;
import com.peltarel.house.houseProtect.account.fragment.VerifyCodeFragment;
import com.peltarel.house.houseProtect.appupdate.DownloadManagerFragment;
import com.peltarel.house.houseProtect.appupdate.SettingFragment;
import com.peltarel.house.houseProtect.fragment.AboutUsFragment;
import com.peltarel.house.houseProtect.fragment.ControllerAlarmInfoFragment;
import com.peltarel.house.houseProtect.fragment.ControllerExistFragment;
import com.peltarel.house.houseProtect.fragment.DeclareFragment;
import com.peltarel.house.houseProtect.fragment.EditUserInfoFragment;
import com.peltarel.house.houseProtect.fragment.FillNewControllerFragment;
import com.peltarel.house.houseProtect.fragment.MyAllDeviceFragment;
import com.peltarel.house.houseProtect.fragment.MySharedControllerFragment;
import com.peltarel.house.houseProtect.statics.StaticsAlarmFragment;

/**
 * 单一Fragment显示界面
 */
public enum SimpleBackPage {
    MY_DEVICE(1, R.string.title_my_device, MyAllDeviceFragment.class),

    EDIT_USER_INFO(2, R.string.title_edit_user_info, EditUserInfoFragment.class),

    MY_SHARED_LIST(3, R.string.title_my_shared_list, MySharedControllerFragment.class),

    CHANGE_MY_PWD(4, R.string.change_my_pwd, ChangePasswordFragment.class),

    CONTROLLER_ALARM_PAGERS(5, R.string.alarm_pagers, ControllerAlarmInfoFragment.class),

    STATICS_ALARM_RECORD(6, R.string.statics_alarm_record, StaticsAlarmFragment.class),

    REGISTER_STEP_ONE(7, R.string.register_hint, VerifyCodeFragment.class),

    REGISTER_STEP_NEXT(8, R.string.next_reg_hint, NextRegisterFragment.class),

    FILL_NEW_CONTROLLER(9, R.string.add_new_device, FillNewControllerFragment.class),

    PWD_RESET(10, R.string.title_pwd_reset, ResetPasswordFragment.class),

    /**
     * Shares VerifyCodeFragment with REGISTER_STEP_ONE, so only the code and the title differ
     * between the two entries.
     */
    IDENTITY_CONFIRM(11, R.string.title_identity_confirm, VerifyCodeFragment.class),

    /**
     * Uses the same title resource as IDENTITY_CONFIRM.
     */
    TEST_TEST(12, R.string.title_identity_confirm, TestFragment.class),

    DOWNLOAD_MANAGER(13, R.string.manager_download, DownloadManagerFragment .class),

    SYS_SETTING(14, R.string.title_setting, SettingFragment .class),

    SYS_ABOUT(15, R.string.title_about_us, AboutUsFragment .class),

    SYS_DECLARE(16, R.string.title_declare, DeclareFragment .class),

    CONTROLLER_IS_EXISTED(17, R.string.title_controller_existed, ControllerExistFragment.class)

    ;

    private int title;
    private Class<?> cls;
    /**
     * Numeric code matched by getPageByVal. It must stay unique, because the lookup returns the
     * first constant that matches.
     */
    private int val;

    /**
     * Scans values() in declaration order and returns the first constant whose code equals val, or
     * null when none does. For example, 9 gives FILL_NEW_CONTROLLER and 0 gives null.
     */
    public static SimpleBackPage getPageByVal(int val) {
        SimpleBackPage[] simpleBackPages = SimpleBackPage.values();
        for (SimpleBackPage simpleBackPage : simpleBackPages) {
            if (simpleBackPage.getVal() == val) {
                return simpleBackPage;
            }
        }
        return null;
    }

    /**
     * The arguments come in the order code, title, class, which differs from the field order
     * above.
     */
    SimpleBackPage(int val, int title, Class<?> cls) {
        this.val = val;
        this.title = title;
        this.cls = cls;
    }

    public Class<?> getCls() {
        return cls;
    }

    public int getTitle() {
        return title;
    }

    public int getVal() {
        return val;
    }

    /**
     * Each enum constant exists once per process, so these setters change the page for every later
     * reader. Giving a constant the code of another makes getPageByVal return whichever of the two
     * is declared first.
     */
    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setVal(int val) {
        this.val = val;
    }
}
