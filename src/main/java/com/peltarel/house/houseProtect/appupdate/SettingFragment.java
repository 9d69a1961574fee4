/*
 * Settings screen that shows the installed version, opens the about page and drives an app update
 * from check to download. A click on the check-update row starts CheckUpdateManager with this
 * fragment as caller, and cbUpdate stores the returned Version before moving on to the
 * storage-permission step. requestExternalStorage binds DownloadService with that version once
 * READ_EXTERNAL_STORAGE is held; otherwise it asks for it, and EasyPermissions reruns the method
 * after a grant. DownloadConnection then either lets go at once of a service that has already
 * finished or failed, or attaches actionListener, which lets go when the download ends. The
 * downloadConnection and downloadService fields hold that binding, and releaseConnection clears
 * both so a later check binds again.
 */
package com.peltarel.house.houseProtect.appupdate;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.databinding.FragmentSettingBinding;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.UIHelper;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SettingFragment extends BaseFragment<FragmentSettingBinding> implements View.OnClickListener, CheckUpdateManager.RequestUpdate , EasyPermissions.PermissionCallbacks {

    private final int RC_EXTERNAL_STORAGE = 4;
    /**
     * Non-null only while a binding is held; requestExternalStorage binds only when it is null.
     */
    private DownloadConnection downloadConnection;
    /**
     * Stored before the permission step, because requestExternalStorage takes no arguments and may
     * run again later from the annotation, still needing this version.
     */
    private Version mVersion;
    /**
     * Set in onServiceConnected and dereferenced by releaseConnection, so a release needs a
     * connected service.
     */
    private DownloadService downloadService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        showContentView();
    }

    @Override
    protected void initData() {
        super.initData();
        bindingView.tvCurVersion.setText("当前："+"v"+CommonUtils.getVersionName());
    }

    @Override
    protected void initListener() {
        super.initListener();
        bindingView.llSetCheckUpdate.setOnClickListener(this);
        bindingView.llSetAboutUs.setOnClickListener(this);
    }

    private void checkUpdate() {
        CheckUpdateManager checkManager = new CheckUpdateManager(getActivity(), true);
        // This fragment, as a CheckUpdateManager.RequestUpdate, is set as caller before the
        // request is started.
        checkManager.setCaller(this);
        checkManager.requestUpdate();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through without action.
        switch (v.getId()) {
            case R.id.ll_set_check_update:
                checkUpdate();
                break;
            case R.id.ll_set_about_us:
                UIHelper.showSimpleBackActivity(getActivity(), SimpleBackPage.SYS_ABOUT);
                break;
        }
    }

    @Override
    public void cbUpdate(Version v) {
        mVersion = v;
        requestExternalStorage();
    }

    /**
     * EasyPermissions calls this method again after every permission asked for under
     * RC_EXTERNAL_STORAGE has been granted.
     */
    @AfterPermissionGranted(RC_EXTERNAL_STORAGE)
    public void requestExternalStorage() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // A connection still bound follows the running download already; a second one would
            // add the listener twice.
            if (downloadConnection == null) {
                downloadConnection = new DownloadConnection();
                DownloadService.bindService(getActivity(), mVersion, downloadConnection);
            }
        } else {
            // An empty rationale string is passed.
            EasyPermissions.requestPermissions(this, "", RC_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denial of READ_EXTERNAL_STORAGE brings up the dialog; other denied permissions
        // are ignored.
        for (String p : perms) {
            if (p.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                DialogHelper.getConfirmDialog(getActivity(), "提示", "需要开启对您手机的存储权限才能安装，现在开启", "现在就去", "取消",
                        false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ACTION_APPLICATION_SETTINGS opens the general list of
                                // applications, not this app's own detail page.
                                startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            }
                        }, null).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which dispatches to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    class DownloadConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            downloadService = binder.getService();
            // A service already in the error or downloaded state has nothing left to report, so
            // the binding is dropped at once; in any other state the activity context and listener
            // are attached to follow the download.
            switch (downloadService.mDownloadState) {
                case DownloadService.STATE_ERROR:
                case DownloadService.STATE_DOWNLOADED:
                    releaseConnection();
                    break;
                default:
                    downloadService.setContext(getActivity());
                    downloadService.setAction(actionListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * One listener instance is kept so that removeAction in releaseConnection gets the same object
     * that setAction registered.
     */
    DownloadService.ActionInterface actionListener = new DownloadService.ActionInterface() {

        @Override
        public void action(int typ) {
            // Only the two end states drop the binding; every other state value is ignored.
            switch (typ) {
                case DownloadService.STATE_ERROR:
                case DownloadService.STATE_DOWNLOADED: {
                    releaseConnection();
                }
                break;

            }
        }

    };

    /**
     * The listener is removed before unbinding. Once the fragment has left its activity, the
     * system has already dropped the activity's binding. The fields are nulled so the next update
     * check binds a fresh connection.
     */
    private void releaseConnection() {
        downloadService.removeAction(actionListener);
        if (downloadConnection != null && getActivity() != null) {
            getActivity().unbindService(downloadConnection);
        }
        downloadConnection = null;
        downloadService = null;
    }

}
