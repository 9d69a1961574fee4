package com.peltarel.house.houseProtect.fragment;

import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.field;
import static com.peltarel.house.houseProtect.Steps.row;
import static com.peltarel.house.houseProtect.Steps.scanned;
import static com.peltarel.house.houseProtect.Steps.started;
import static com.peltarel.house.houseProtect.Steps.state;
import static com.peltarel.house.houseProtect.Steps.text;
import static com.peltarel.house.houseProtect.Steps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.DetailControllerBean;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.houseProtect.MainActivity;
import com.peltarel.house.mima.protocol.CommMsg;
import com.peltarel.house.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ControllerExistFragmentTest {
    @Rule public StandInsRule standIns = new StandInsRule();

    private static final String ME = "13800000001";
    private static final String OTHER = "13800000002";

    /** Job 3, transfer: after the NID, taking over tells the old owner to reload, the main screen lists it as mine and its alarms reach me. */
    @Test
    public void transferTakesItOverTheOldOwnerReloadsAndMainListsItAsMine() throws Exception {
        SimpleBackActivity page = othersControllerPage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("家报[N1]已被用户[李四]所注册", text(page, R.id.tv_tip));
        nid(CommonUtils.getCheckSum("N1"));
        tip("NID码验证成功", 100);
        page.findViewById(R.id.btn_force_transfer).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        tip("占有成功", 10000);
        assertTrue(page.isFinishing());
        assertTrue(StandInsRule.sent().contains(CommMsg.msgReloadSubscribe("M" + ME, "M" + OTHER)));
        assertTrue(StandInsRule.idleUntil(1000, () -> row(main, "他家") != null));
        assertEquals("张三", text(row(main, "他家"), R.id.tv_register_name));
        // the push link subscribes anew: alarms of the taken-over controller now reach it
        assertTrue(StandInsRule.idleUntil(15000, () -> StandInsRule.sent().toString().contains("N1/")));
        assertTrue(StandInsRule.alarm("N1", "火警", "他家烟感").contains("\"sessions\":1"));
    }

    /** Job 3, unbind: the old owner reloads and the fill-in page opens with the same psn. */
    @Test
    public void unbindFreesItAndOpensTheFillInPageWithTheSamePsn() throws Exception {
        SimpleBackActivity page = othersControllerPage();
        nid(CommonUtils.getCheckSum("N1"));
        page.findViewById(R.id.btn_force_unregister).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        tip("解绑成功,请重新填写家报相关信息", 10000);
        Intent fill = started(SimpleBackActivity.class, 100);
        assertEquals(SimpleBackPage.FILL_NEW_CONTROLLER.getVal(), fill.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
        assertEquals("N1", fill.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS).getString("psn"));
        assertTrue(page.isFinishing());
        assertTrue(StandInsRule.sent().contains(CommMsg.msgReloadSubscribe("M" + ME, "M" + OTHER)));
    }

    /** A new user has no controllers and so no push link (offline): taking over still succeeds and brings the link up. */
    @Test
    public void newUserWithoutPushLinkStillTakesItOver() throws Exception {
        logIn(ME, "张三");
        StandInsRule.user(OTHER, "李四", "abc123");
        StandInsRule.controller("N1", "他家", OTHER);
        assertTrue(StandInsRule.idleUntil(20000, () -> state() == 8));
        SimpleBackActivity page = page("N1", bean("N1", "李四"));
        nid(CommonUtils.getCheckSum("N1"));
        page.findViewById(R.id.btn_force_transfer).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        tip("占有成功", 10000);
        // the new topic names N1: the push link comes up
        assertTrue(StandInsRule.idleUntil(20000, () -> state() == 7));
    }

    /** A wrong NID asks again; cancel closes the page. */
    @Test
    public void wrongNidAsksAgainAndCancelCloses() throws Exception {
        logIn(ME, "张三");
        SimpleBackActivity page = page("N1", bean("N1", "李四"));
        nid("ABCD");
        tip("NID码输入有误,请重新输入", 100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        StandInsRule.idleUntil(100, () -> page.isFinishing());
        assertTrue(page.isFinishing());
    }

    /** My own controller can be neither taken over nor unbound. */
    @Test
    public void myOwnControllerIsRefused() throws Exception {
        logIn(ME, "张三");
        SimpleBackActivity page = page("N1", bean("N1", "张三"));
        nid(CommonUtils.getCheckSum("N1"));
        page.findViewById(R.id.btn_force_transfer).performClick();
        tip("操作无效", 100);
        page.findViewById(R.id.btn_force_unregister).performClick();
        tip("操作无效", 100);
        assertFalse(page.isFinishing());
    }

    /** A psn without NID closes the page with its tip. */
    @Test
    public void badPsnClosesThePageWithItsTip() throws Exception {
        logIn(ME, "张三");
        SimpleBackActivity page = page("N-1", bean("N-1", "李四"));
        tip("参数错误,请重新扫码", 100);
        assertTrue(page.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Me with a controller of my own and online (subscribed), N1 registered by another user, its page open as the scan opens it. */
    private static SimpleBackActivity othersControllerPage() throws Exception {
        logIn(ME, "张三");
        StandInsRule.user(OTHER, "李四", "abc123");
        StandInsRule.controller("N0", "我家", ME);
        StandInsRule.controller("N1", "他家", OTHER);
        assertTrue(StandInsRule.idleUntil(20000, () -> state() == 7));
        return page("N1", bean("N1", "李四"));
    }

    private static DetailControllerBean bean(String psn, String registerUser) {
        DetailControllerBean bean = new DetailControllerBean();
        bean.setNet(psn);
        bean.setName("他家");
        bean.setRegisterUser(registerUser);
        return bean;
    }

    private static SimpleBackActivity page(String psn, DetailControllerBean bean) {
        return scanned(SimpleBackPage.CONTROLLER_IS_EXISTED, psn, bean);
    }

    /** Types text into the NID dialog and confirms it. */
    private static void nid(String text) throws Exception {
        field(ShadowDialog.getLatestDialog()).setText(text);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private static void answer(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        StandInsRule.idleUntil(50, () -> false);
    }
}
