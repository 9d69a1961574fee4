/*
 * Tests the QR scan screen by feeding it synthetic camera preview frames. Camera permission is
 * granted before each test; the third test denies it again. frame builds a frame with a centred QR
 * code of the given text, or a blank one, and hands it to the activity's camera through
 * Robolectric's shadow. page then reads the next started SimpleBackActivity intent, checks which
 * page it opens and returns its argument bundle.
 */
package com.peltarel.house.zxing.activity;

import static com.peltarel.house.houseProtect.Steps.click;
import static com.peltarel.house.houseProtect.Steps.logIn;
import static com.peltarel.house.houseProtect.Steps.open;
import static com.peltarel.house.houseProtect.Steps.started;
import static com.peltarel.house.houseProtect.Steps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltarel.house.R;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.DetailControllerBean;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.houseProtect.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Rule public StandInsRule standIns = new StandInsRule();

    @Before
    public void grantCamera() {
        // Granted before setup, so the activity can open its camera and frame can read the camera
        // field.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Job 1: the main screen's add action opens the scan; the code of a free controller opens the fill-in page with its psn and detail. */
    @Test
    public void scannedFreeControllerOpensTheFillInPage() throws Exception {
        logIn("13800000001", "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_nav_scan);
        CaptureActivity capture = open(CaptureActivity.class, 1000);
        frame(capture, "N1");
        Bundle args = page(SimpleBackPage.FILL_NEW_CONTROLLER);
        assertEquals("N1", args.getString("psn"));
        assertEquals("N1", ((DetailControllerBean) args.getSerializable("bean")).getNet());
        // Once the scan has handed over, the activity closes itself.
        assertTrue(capture.isFinishing());
    }

    /** No code in the frame: nothing; a code without NID: its tip, scanning goes on; a registered controller: the taken page. */
    @Test
    public void badCodeAsksToScanAgainAndARegisteredControllerOpensTheTakenPage() throws Exception {
        logIn("13800000001", "张三");
        StandInsRule.user("13800000002", "李四", "abc123");
        StandInsRule.controller("N2", "他家", "13800000002");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // A blank frame holds no code and must start nothing.
        frame(capture, null);
        frame(capture, "N-2");
        tip("参数错误,请重新扫码", 100);
        StandInsRule.idleUntil(300, () -> false);
        // Neither the blank frame nor the bad code started an activity.
        assertNull(shadowOf(capture).peekNextStartedActivity());
        frame(capture, "N2");
        Bundle args = page(SimpleBackPage.CONTROLLER_IS_EXISTED);
        assertEquals("N2", args.getString("psn"));
        assertEquals("李四", ((DetailControllerBean) args.getSerializable("bean")).getRegisterUser());
    }

    /** Without the camera permission the scan asks for it; refused, it closes with its tip. */
    @Test
    public void refusedCameraPermissionClosesTheScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture.get()).getLastRequestedPermission().requestedPermissions[0]);
        capture.pause().resume(); // the system's permission dialog came and went, refused
        tip("没有相机权限,无法扫码", 100);
        assertTrue(capture.get().isFinishing());
    }

    private static Bundle page(SimpleBackPage page) throws Exception {
        Intent next = started(SimpleBackActivity.class, 5000);
        // getIntExtra falls back to 0 when the page key is missing, so this must not match page 0.
        assertEquals(page.getVal(), next.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0));
        return next.getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS);
    }

    /** The camera delivers a preview frame (NV21) showing the QR code of text, or a blank one. */
    private static void frame(CaptureActivity capture, String text) throws Exception {
        // Reads the activity's private camera field by reflection, so the camera must already be
        // open when this is called.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes and then half as many interleaved chroma bytes; for
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 200, so the frame reads as light and carries no code.
        Arrays.fill(nv21, (byte) 200);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    // Dark modules get luma 20 and are centred: the row offset is (height-200)/2
                    // and the column offset is (width-200)/2, for example 140 and 220 at 640x480.
                    // Only the luma plane is written, and the preview must be at least 200x200.
                    if (code.get(x, y)) nv21[(y + (size.height - 200) / 2) * size.width + x + (size.width - 200) / 2] = 20;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }
}
