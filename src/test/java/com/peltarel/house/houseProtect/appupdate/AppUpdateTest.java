/*
 * Drives the settings page, the update check, the APK download, the download manager, the install
 * hand-off and the about pages through Robolectric, checking what the user sees: dialogs,
 * notifications, list rows, started intents and files in the download directory. Before each test,
 * device() empties the shared download directory and signs the installed package with OURS.
 * serve() then offers a version whose archive signature matches OURS or not, and update() clicks
 * through the check, the 立即更新 button and the storage permission, then binds DownloadService by
 * hand. Waits poll through StandInsRule.idleUntil until a condition holds or the time runs out.
 */
package com.peltarel.house.houseProtect.appupdate;

import static com.peltarel.house.houseProtect.Steps.message;
import static com.peltarel.house.houseProtect.Steps.open;
import static com.peltarel.house.houseProtect.Steps.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltarel.house.R;
import com.peltarel.house.ServicesHost;
import com.peltarel.house.StandInsRule;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.houseProtect.Steps;
import com.peltarel.house.houseProtect.fragment.AboutUsFragment;
import com.peltarel.house.houseProtect.fragment.DeclareFragment;
import com.peltarel.house.utils.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Settings, app update (check, download, install), the download manager, about and declaration. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule public StandInsRule standIns = new StandInsRule();

    /**
     * Signature set on the installed package in device(); serve(code, OURS) gives the downloaded
     * archive the same signature, and any other value gives a foreign one.
     */
    private static final Signature OURS = new Signature("0a1b2c3d");
    private Application app;
    private String dir;
    /**
     * 300000 bytes, filled in device() from a fixed seed, so every test and the resumed download
     * compare against the same content.
     */
    private final byte[] apk = new byte[300000];

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        dir = AppConfig.APP_DOWNLOAD_FILE_PATH;
        // A device keeps one external storage; Robolectric makes one per test, AppConfig keeps the first.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(dir).getParent().getParent());
        // The directory is kept across tests, so files left by an earlier test are deleted first;
        // listFiles returns null while the directory does not yet exist, which the loop guard
        // covers.
        File[] old = new File(dir).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        new File(dir).mkdirs();
        // Seed 7 makes the bytes the same on every run, so assertArrayEquals can check a download
        // that was split across two requests.
        new Random(7).nextBytes(apk);
        // Gives the app's own package the OURS signature, which the archive info registered by
        // serve() is compared with.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{OURS};
    }

    /** Job 1: settings shows the installed version; the same version on the server is the latest, a newer one is offered. */
    @Test
    public void settingsChecksForUpdate() throws Exception {
        SimpleBackActivity settings = page(SimpleBackPage.SYS_SETTING, null);
        assertEquals("当前：v1.0", ((TextView) settings.findViewById(R.id.tv_cur_version)).getText().toString());
        // Version code 1 is served, and the check answers with the "already latest" message
        // asserted next.
        serve(1, OURS);
        settings.findViewById(R.id.ll_set_check_update).performClick();
        assertEquals("已经是最新版本了", message(dialog()));
        dialog().dismiss();

        serve(2, OURS);
        settings.findViewById(R.id.ll_set_check_update).performClick();
        AlertDialog offer = dialog();
        // The server's descr "修复报警延迟<br>新增分享" reaches the dialog with <br> shown as a line break.
        assertEquals("修复报警延迟\n新增分享", message(offer));
        assertEquals("立即更新", offer.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    /** Job 2: after the storage permission the APK is downloaded with a progress notification and handed to the installer. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        serve(2, OURS);
        update(page(SimpleBackPage.SYS_SETTING, null));
        Notification progress = shadowOf(notifications()).getNotification(0);
        assertNotNull("no download notification", progress);
        Intent install = installer(8000);
        // The file name comes from the version code: serve(2, ...) registers dir + "2hPro.apk",
        // which the provider exposes as download/2hPro.apk.
        assertEquals(Uri.parse("content://com.peltarel.house.fileProvider/download/2hPro.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());
        // "name size" as the provider reports it: 300000 is the full apk length, so the whole file
        // was written.
        assertEquals("2hPro.apk 300000", provided(install.getData()));
        // The tmp-prefixed name holds the file while it downloads, and it must not remain once the
        // download ends.
        assertFalse(new File(dir + "tmp2hPro.apk").exists());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        FrameLayout parent = new FrameLayout(app);
        // contentView is RemoteViews; apply inflates it under parent so the progress text can be
        // read.
        String shown = ((TextView) progress.contentView.apply(app, parent).findViewById(R.id.tv_download_process)).getText().toString();
        // Matches, for example, "正在下载(42%)", a percentage shown while downloading.
        assertTrue(shown, shown.matches("正在下载\\(\\d+%\\)"));
    }

    /**
     * Job 3: a download cut off earlier shows in the download manager opened from its notification;
     * pause and resume while the server is slow; the rest is fetched from ?point= on; install when done.
     */
    @Test
    public void downloadManagerPausesResumesInstalls() throws Exception {
        serve(2, OURS);
        // Leaves a partial download of 102400 bytes, which the manager row shows as 102400 / 1024
        // = 100.00KB.
        Files.write(Paths.get(dir, "tmp2hPro.apk"), Arrays.copyOf(apk, 102400));
        SimpleBackActivity manager;
        update(page(SimpleBackPage.SYS_SETTING, null));
        // Holding this class's monitor is what serverStalled detects as a request blocked on the
        // server, so the download cannot finish while the manager row is checked.
        synchronized (ClassLoader.getSystemClassLoader().loadClass("standin.StandIns")) {
            assertTrue("no request reached the server", StandInsRule.idleUntil(5000, AppUpdateTest::serverStalled));
            // The progress notification's tap intent is the one that opens the download manager.
            Intent tap = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
            manager = Robolectric.buildActivity(SimpleBackActivity.class, tap).setup().get();
            // name|size|action: the name drops ".apk", the size is the partial file, and the
            // action is 暂停 (pause) while downloading; a click turns it to 继续 (resume).
            assertEquals("2hPro|100.00KB|暂停", row(manager));
            action(manager).performClick();
            assertEquals("2hPro|100.00KB|继续", row(manager));
        }
        // After the monitor is released, this waits for the MINA log line that ends
        // "sendAction(STATE_CMD) OVER" before resuming.
        assertTrue(StandInsRule.idleUntil(5000, () -> ShadowLog.getLogsForTag("MINA").stream()
                .anyMatch(l -> l.msg.endsWith("sendAction(STATE_CMD) OVER"))));
        // The condition is never true, so this idles for the full 100 ms as a fixed wait; the same
        // form is used elsewhere.
        StandInsRule.idleUntil(100, () -> false);
        action(manager).performClick();
        installer(8000);
        assertTrue(StandInsRule.idleUntil(2000, () -> row(manager).endsWith("安装")));
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(dir, "2hPro.apk")));

        // Clicking the 安装 action once the download is complete starts the installer again within
        // 1000 ms.
        action(manager).performClick();
        Intent install = installer(1000);
        assertEquals(Uri.parse("content://com.birdfire.firedata.fileProvider/download/2hPro.apk"), install.getData());
        assertEquals("2hPro.apk 300000", provided(install.getData()));
    }

    /** Job 4: the about page opens from settings, and its declaration entry opens the declaration. */
    @Test
    public void aboutOpensDeclaration() throws Exception {
        page(SimpleBackPage.SYS_SETTING, null).findViewById(R.id.ll_set_about_us).performClick();
        SimpleBackActivity about = open(SimpleBackActivity.class, 1000);
        // The page's fragment is looked up under the tag "FRAGMENT_TAG", as the fragment() helper
        // does.
        assertTrue(fragment(about) instanceof AboutUsFragment);
        assertEquals("关于我们", ((Toolbar) about.findViewById(R.id.toolbar_base)).getTitle().toString());
        about.findViewById(R.id.fm_declare).performClick();
        SimpleBackActivity declare = open(SimpleBackActivity.class, 1000);
        assertTrue(fragment(declare) instanceof DeclareFragment);
        assertTrue(fragment(declare).getView().isShown());
    }

    // ---- rules and error paths the jobs rest on ----

    /** Without the storage permission nothing is downloaded; the app offers the settings. */
    @Test
    public void deniedStorageOffersSettings() throws Exception {
        serve(2, OURS);
        SimpleBackActivity settings = page(SimpleBackPage.SYS_SETTING, null);
        settings.findViewById(R.id.ll_set_check_update).performClick();
        ShadowActivity.PermissionsRequest asked = accept(settings);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED; update() passes 0, PERMISSION_GRANTED.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        AlertDialog ask = dialog();
        assertEquals("需要开启对您手机的存储权限才能安装，现在开启", message(ask));
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        started(Settings.ACTION_APPLICATION_SETTINGS, 1000);
        // No service connection means DownloadService was never bound, so no download began.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** An APK signed by someone else is not installed but deleted, so the next try downloads it again. */
    @Test
    public void foreignApkIsDeletedNotInstalled() throws Exception {
        serve(2, new Signature("ffee"));
        update(page(SimpleBackPage.SYS_SETTING, null));
        // Waits up to 8 s for the toast the app shows when the archive signature differs from the
        // installed one.
        assertTrue(StandInsRule.idleUntil(8000, () -> "安装文件出错，请重新下载！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(dir + "2hPro.apk").exists());
        assertFalse(new File(dir + "tmp2hPro.apk").exists());
        // Drains every started activity; none may be the ACTION_VIEW installer.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        // Serving again with OURS and setting the service back to downloading is the retry; the
        // installer must then receive the full 300000 bytes.
        serve(2, OURS);
        ServicesHost.service(DownloadService.class).setDownloadState(DownloadService.STATE_DOWNLOADING);
        assertEquals("2hPro.apk 300000", provided(installer(8000).getData()));
    }

    /** Leaving settings while the APK downloads: the download still ends at the installer. */
    @Test
    public void leavingSettingsDuringDownloadStillInstalls() throws Exception {
        serve(2, OURS);
        // The controller is kept so that the settings lifecycle can be ended mid-download.
        ActivityController<SimpleBackActivity> settings = Steps.opened(SimpleBackPage.SYS_SETTING, null);
        update(settings.get());
        synchronized (ClassLoader.getSystemClassLoader().loadClass("standin.StandIns")) {
            assertTrue("no request reached the server", StandInsRule.idleUntil(5000, AppUpdateTest::serverStalled));
            // Settings is destroyed while the request is still held; the installer is expected to
            // start anyway once the monitor is released.
            settings.pause().stop().destroy();
        }
        installer(8000);
    }

    /** An APK downloaded before is installed at once, without downloading it again. */
    @Test
    public void downloadedApkInstallsWithoutDownload() throws Exception {
        serve(2, OURS);
        byte[] before = new byte[4096];
        // 4096 zero bytes under the final name; the archive info that serve() registered for this
        // path carries OURS.
        Files.write(Paths.get(dir, "2hPro.apk"), before);
        update(page(SimpleBackPage.SYS_SETTING, null));
        assertEquals(Uri.parse("content://com.peltarel.house.fileProvider/download/2hPro.apk"), installer(1000).getData());
        StandInsRule.idleUntil(1000, () -> false);
        // After a further second the file still holds the old bytes and no tmp file exists, so
        // nothing was downloaded.
        assertArrayEquals(before, Files.readAllBytes(Paths.get(dir, "2hPro.apk")));
        assertFalse(new File(dir + "tmp2hPro.apk").exists());
    }

    // ---- steps ----

    /** The server offers version code with an APK whose archive carries signature sig. */
    private void serve(int code, Signature sig) throws Exception {
        // The apk bytes go into a temp file whose path is handed to the server as "apk";
        // deleteOnExit removes it when the JVM ends.
        File file = File.createTempFile("update", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        // Arguments alternate key and value; codeName is built as code + ".0", for example "2.0"
        // for code 2.
        StandInsRule.post("/standin/version", "code", "" + code, "codeName", code + ".0", "descr", "修复报警延迟<br>新增分享",
                "force", "0", "apk", file.getPath());
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{sig};
        // Registered for the path the app saves the download to, so reading the archive info of
        // that file yields sig.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(dir + code + "hPro.apk", archive);
    }

    /** Check update, 立即更新, grant the storage permission; the system binds DownloadService for the app. */
    private void update(SimpleBackActivity settings) throws Exception {
        // Taken before the click, so this is the instance whose onBind is called below.
        DownloadService service = ServicesHost.service(DownloadService.class);
        settings.findViewById(R.id.ll_set_check_update).performClick();
        ShadowActivity.PermissionsRequest asked = accept(settings);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        // The system hands the first bind of an intent to onBind (ServicesHost bound it without extras).
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), bind.getComponent().getClassName());
        // Hands the started intent to onBind directly; this binding starts the download the test
        // expects.
        service.onBind(bind);
    }

    /** 立即更新: the app asks for the storage permission. */
    private static ShadowActivity.PermissionsRequest accept(SimpleBackActivity settings) throws Exception {
        // The positive button of the update offer is 立即更新.
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Polls up to 1 s for the permission request; the return value may be null if none came in
        // time.
        StandInsRule.idleUntil(1000, () -> shadowOf(settings).getLastRequestedPermission() != null);
        return shadowOf(settings).getLastRequestedPermission();
    }

    /** The installer the app starts within ms. */
    private Intent installer(long ms) throws Exception {
        return started(Intent.ACTION_VIEW, ms);
    }

    /**
     * Each poll drains the started-activity queue and keeps the last intent with the matching
     * action; other intents are consumed and later calls will not see them.
     */
    private Intent started(String action, long ms) throws Exception {
        // Array holder, because the lambda can only capture an effectively final variable.
        Intent[] found = new Intent[1];
        StandInsRule.idleUntil(ms, () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (action.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(action + " not started", found[0]);
        return found[0];
    }

    private static AlertDialog dialog() throws Exception {
        // Polls up to 5 s for the latest dialog to be a showing AlertDialog.
        StandInsRule.idleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the installer learns of the file from the app's provider: name and size. */
    private String provided(Uri uri) {
        // Queries the app's provider for the URI; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // For example "2hPro.apk 300000": DISPLAY_NAME and SIZE joined by one space.
            return c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    private static android.support.v4.app.Fragment fragment(SimpleBackActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
    }

    /** A request of the app waits on the server (the test holds the stand-in's lock). */
    private static boolean serverStalled() {
        // True when any thread is BLOCKED and its stack trace text contains "ApiStandIn.apk".
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getState() == Thread.State.BLOCKED
                && Arrays.toString(e.getValue()).contains("ApiStandIn.apk"));
    }

    private static View action(Activity manager) {
        // The action TextView of the first download row, the view that is clicked for pause,
        // resume and install.
        return ((ListView) manager.findViewById(R.id.lv_download)).getChildAt(0).findViewById(R.id.tv_action);
    }

    /** The download manager's first row as name|size|action. */
    private static String row(Activity manager) {
        // Runs pending main-looper work first so that the list shows the latest state; with no
        // rows the result is "".
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = manager.findViewById(R.id.lv_download);
        if (list.getChildCount() == 0) return "";
        View row = list.getChildAt(0);
        return ((TextView) row.findViewById(R.id.tv_apk_name)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_size)).getText()
                + "|" + ((TextView) row.findViewById(R.id.tv_action)).getText();
    }
}
