/*
 * Robolectric tests for the FILL_NEW_CONTROLLER page, opened as a scan opens it (page) or with its
 * ActivityController (opened) for lifecycle steps. fillIn completes the form in its order: name, a
 * checksum from CommonUtils.getCheckSum, the first area in the picker, the detail, and coordinates
 * from the location button. The coordinates depend on located() having set a last known GPS fix
 * beforehand. Most tests grant PERMS up front, while the fast-fetch test first refuses them and
 * answers the page's request through answer(), which delivers results as the framework does.
 */
package com.peltarel.house.houseProtect.fragment;

import static com.peltarel.house.houseProtect.Steps.click;
import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.row;
import static com.peltarel.house.houseProtect.Steps.scanned;
import static com.peltarel.house.houseProtect.Steps.state;
import static com.peltarel.house.houseProtect.Steps.text;
import static com.peltarel.house.houseProtect.Steps.tip;
import static com.peltarel.house.houseProtect.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.DetailControllerBean;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.houseProtect.Steps;
import com.peltarel.house.utils.CommonUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class FillNewControllerFragmentTest {
    /**
     * JUnit applies this rule around each test, and the servers reached through StandInsRule's
     * static helpers come from it.
     */
    @Rule public StandInsRule standIns = new StandInsRule();

    private static final String ME = "13800000001";
    /**
     * Granting these on the application's shadow makes the page's permission checks pass; the
     * fast-fetch test grants them only after a refusal.
     */
    private static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /** Job 2: name, NID, area from the picker, detail, coordinates from the location button; done creates it and the main screen lists it. */
    @Test
    public void filledInControllerIsCreatedAndListedOnTheMainScreen() throws Exception {
        logIn(ME, "张三");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // The fix must exist before the location button is tapped in fillIn, or the coordinate
        // wait there fails.
        located();
        // no controller yet: the services report offline
        assertTrue(StandInsRule.idleUntil(15000, () -> state() != 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built after the main screen so that the main screen can pick up the new controller.
        SimpleBackActivity fill = page("N1");
        fillIn(fill, "N1");
        click(fill, R.id.tv_finish_add_new_ctr);
        tip("添加成功啦^_^", 5000);
        assertTrue(fill.isFinishing());
        assertTrue(StandInsRule.idleUntil(1000, () -> row(main, "客厅") != null));
        assertEquals("张三", text(row(main, "客厅"), R.id.tv_register_name));
        assertEquals("一楼", text(row(main, "客厅"), R.id.tv_install_position));
        // its topic is subscribed: its alarms now reach the main screen
        assertTrue(StandInsRule.idleUntil(15000, () -> StandInsRule.sent().toString().contains("home/N1/")));
        StandInsRule.alarm("N1", "火警", "一号回路烟感报警");
        // One fire alarm shows on the row as "火警：1".
        assertTrue(StandInsRule.idleUntil(5000, () -> text(row(main, "客厅"), R.id.tv_alarm_desc).equals("火警：1")));
    }

    /** Each missing or wrong field gets its tip in the form's order; no fix gets the location error; the button then waits. */
    @Test
    public void eachMissingOrWrongFieldGetsItsTip() throws Exception {
        logIn(ME, "张三");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        SimpleBackActivity fill = page("N1");
        // With an empty form, the first check to fail is the name.
        click(fill, R.id.tv_finish_add_new_ctr);
        tip("家报名称有误,请重新输入", 100);
        type(fill, R.id.et_control_name, "客厅");
        // A checksum that does not match the one CommonUtils.getCheckSum gives for N1 is refused.
        type(fill, R.id.et_check_sum, "ABCD");
        click(fill, R.id.tv_finish_add_new_ctr);
        tip("家报验证码有误,请重新输入", 100);
        type(fill, R.id.et_check_sum, CommonUtils.getCheckSum("N1"));
        click(fill, R.id.tv_finish_add_new_ctr);
        tip("请填入所在地区", 100);
        click(fill, R.id.tv_area);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandInsRule.idleUntil(100, () -> text(fill, R.id.tv_area).equals("北京市 北京 东城区")));
        click(fill, R.id.tv_finish_add_new_ctr);
        tip("请填入详细位置", 100);
        type(fill, R.id.et_detail, "一楼");
        click(fill, R.id.tv_finish_add_new_ctr);
        tip("控制器位置获取有误，请重新获取", 100);
        // This test never calls located(), so the location button has no fix; it shows the
        // map_err_TypeCriteriaException string and disables itself.
        click(fill, R.id.tv_fetch_controller_gis);
        tip(fill.getString(R.string.map_err_TypeCriteriaException), 1000);
        assertFalse(fill.findViewById(R.id.tv_fetch_controller_gis).isEnabled());
        shadowOf(fill).clickMenuItem(R.id.item_fast_fetch_dev_location);
        // While the button waits, the menu's fast fetch only asks the user to wait.
        tip(fill.getString(R.string.tip_please_wait_click), 100);
    }

    /** Location needs the permissions: a refusal gets its tip, a grant lets the menu's fast fetch fill place and coordinates. */
    @Test
    public void fastFetchWorksOnceTheLocationPermissionsAreGranted() throws Exception {
        logIn(ME, "张三");
        located();
        // Keeps the controller so the test can later pause, stop, restart and resume the page.
        ActivityController<SimpleBackActivity> ctl = opened("N1");
        SimpleBackActivity fill = ctl.get();
        // The value -1 is PackageManager.PERMISSION_DENIED, applied to every permission the page
        // asked for.
        answer(fill, -1);
        tip(fill.getString(R.string.permissions_location_error), 100);
        // This click makes the page ask again, so the answer below reads this newer request,
        // granted as 0, PERMISSION_GRANTED.
        shadowOf(fill).clickMenuItem(R.id.item_fast_fetch_dev_location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        answer(fill, 0);
        shadowOf(fill).clickMenuItem(R.id.item_fast_fetch_dev_location);
        assertTrue(StandInsRule.idleUntil(1000, () -> text(fill, R.id.tv_cord).equals("39.9 116.4")));
        assertEquals("  ", text(fill, R.id.tv_area)); // the location stand-in has no address
        // home and back, moved: once the wait is over the location button gets the new fix
        ctl.pause().stop().restart().start().resume();
        located(40.0, 116.5);
        // Advancing the main looper by 21 seconds moves past the wait without real sleeping, after
        // the moved fix has been set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        click(fill, R.id.tv_fetch_controller_gis);
        assertTrue(StandInsRule.idleUntil(1000, () -> text(fill, R.id.tv_cord).equals("40.0 116.5")));
    }

    /** A controller shared to me gets its own tip; one registered by someone else gets the server's message. */
    @Test
    public void sharedOrRegisteredControllerRepliesGetTheirTips() throws Exception {
        logIn(ME, "张三");
        StandInsRule.user("13800000002", "李四", "abc123");
        // N2 is shared to ME, while N3 is only registered by the other user, giving one case for
        // each server reply.
        StandInsRule.controller("N2", "他家", "13800000002");
        StandInsRule.controller("N3", "他家", "13800000002");
        StandInsRule.share("N2", ME);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        located();
        SimpleBackActivity shared = page("N2");
        fillIn(shared, "N2");
        click(shared, R.id.tv_finish_add_new_ctr);
        tip("该家报已存在你的被分享设备列表中，请先取消关注", 5000);
        SimpleBackActivity taken = page("N3");
        fillIn(taken, "N3");
        click(taken, R.id.tv_finish_add_new_ctr);
        tip("控制器已被注册", 5000);
        // Neither error closes its page.
        assertFalse(shared.isFinishing() || taken.isFinishing());
    }

    /** The fill-in page as the scan opens it for psn. */
    private static SimpleBackActivity page(String psn) {
        DetailControllerBean bean = new DetailControllerBean();
        bean.setNet(psn);
        return scanned(SimpleBackPage.FILL_NEW_CONTROLLER, psn, bean);
    }

    /** The same, with its controller, for leaving and coming back. */
    private static ActivityController<SimpleBackActivity> opened(String psn) {
        Bundle args = new Bundle();
        args.putString("psn", psn);
        return Steps.opened(SimpleBackPage.FILL_NEW_CONTROLLER, args);
    }

    /**
     * Fills every field in form order. Accepting the area picker unchanged takes its first
     * entries, and the final wait needs located() to have set 39.9, 116.4 beforehand.
     */
    private static void fillIn(SimpleBackActivity fill, String psn) throws Exception {
        type(fill, R.id.et_control_name, "客厅");
        type(fill, R.id.et_check_sum, CommonUtils.getCheckSum(psn));
        click(fill, R.id.tv_area);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(fill, R.id.et_detail, "一楼");
        click(fill, R.id.tv_fetch_controller_gis);
        assertTrue(StandInsRule.idleUntil(1000, () -> text(fill, R.id.tv_cord).equals("39.9 116.4")));
    }

    /** The device's last known position. */
    private static void located() {
        located(39.9, 116.4);
    }

    /**
     * The fix is stamped with the current time and set as the GPS provider's last known location
     * on the shadow LocationManager, where the page's location button and fast fetch read it.
     */
    private static void located(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The system answers the page's last permission request with result for each permission. */
    private static void answer(SimpleBackActivity fill, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(fill).getLastRequestedPermission();
        // Every requested permission gets the same result, so grants and refusals are
        // all-or-nothing here.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, fill, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, data));
    }
}
