/*
 * Shows the downloaded or downloading update package as a single list row whose action button
 * installs, pauses or resumes it. The starting state comes from the "state" bundle argument.
 * Without that argument the fragment only checks whether a finished package exists; with it, the
 * fragment binds to DownloadService to follow the download. Pause and resume taps change the
 * service's download state, and further taps are blocked until the service reports through
 * actionListener that it received the command. On connect, the service connection decides whether
 * to keep listening or to drop the row and unbind, and releaseConnection removes the listener and
 * the binding.
 */
package com.peltarel.house.houseProtect.appupdate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.peltarel.house.R;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.databinding.DownloadFragmentManagerBinding;
import com.peltarel.house.utils.AppConfig;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManagerFragment extends BaseFragment<DownloadFragmentManagerBinding> {

    /**
     * Non-null only while bound. releaseConnection uses it as the marker that unbinding is still
     * due.
     */
    DownloadService mDownloadService;

    /**
     * Holds at most one row, keyed "name", "size" and "action" to match the adapter's from-keys.
     */
    List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    SimpleAdapter mlistAdapter;

    ListView mlistView;
    /**
     * -1 means no known state. The value comes from the bundle, or becomes STATE_DOWNLOADED when
     * no bundle state is given and a finished file exists.
     */
    private int mnDownloadState = -1;
    /**
     * False between a pause or resume tap and the service's STATE_RECEIVED_CMD reply; taps in that
     * gap only show a wait message.
     */
    private boolean mbCmdSuccess = true;
    /**
     * Becomes true only when the service connects in a state other than downloaded or error, and
     * it gates pause and resume.
     */
    private boolean mbBindSuccess = false;


    private String mDownloadDir = AppConfig.APP_DOWNLOAD_FILE_PATH;


    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_manager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }


    @Override
    protected void initBundle(Bundle bundle) {
        // A bundle without a "state" key yields 0 from getInt, not -1.
        if (bundle != null)
            mnDownloadState = bundle.getInt("state");
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mlistView = bindingView.lvDownload;
    }

    @Override
    protected void initData() {
        super.initData();

        // Without a passed state no service is bound, so the list appears only if a finished
        // package exists, and then it only offers install.
        if (mnDownloadState == -1) {
            boolean bIsDownloaded = DownloadService.checkIsDownloaded();
            if (bIsDownloaded)
                mnDownloadState = DownloadService.STATE_DOWNLOADED;
        } else {
            DownloadService.justBindService(getActivity(), connection);
        }

        // A state still at -1 means there is nothing to show, so no adapter is created.
        if (mnDownloadState != -1) {
            initListData();
            createAdapter();
            mlistView.setAdapter(mlistAdapter);
        }
    }


    private void initListData() {
        File root = new File(mDownloadDir);
        // A missing folder is created for later downloads, and the list stays empty.
        if (!root.exists()) {
            root.mkdirs();
            return;
        }

        File[] files = root.listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (files == null) {
            return;
        }

        // Only the first plain file produces a row. Its size comes from the file, but its name is
        // DownloadService.fullApkName minus the last four characters, e.g. "app.apk" gives "app".
        // A name of four characters or fewer shows "Cloud".
        for (File f : files) {
            if (f.isDirectory()) {
                continue;
            }
            CommonUtils.debugLog("MINA", "initListData: " + f);
            String fileName = "Cloud";
            String strSize = FileUtil.formatFileSize(f.length());
            int fullLen = DownloadService.fullApkName.length();
            if (fullLen > 4) {
                fileName = DownloadService.fullApkName.substring(0, fullLen - 4);
            }
            addData(fileName, strSize);
            break;
        }
    }

    private void addData(String name, String size) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("name", name);
        item.put("size", size);

        // Any state other than the three checked below, such as 0 from a bundle lacking the key,
        // keeps the resume label.
        String action = "继续";
        if (mnDownloadState == DownloadService.STATE_DOWNLOAD_PAUSED) action = "继续";
        else if (mnDownloadState == DownloadService.STATE_DOWNLOADED) action = "安装";
        else if (mnDownloadState == DownloadService.STATE_DOWNLOADING) action = "暂停";
        item.put("action", action);
        mDatas.add(item);
    }

    /**
     * Only the first row is relabelled, which matches the single row that initListData adds.
     */
    private void updateData(String action) {
        if (mDatas != null && mDatas.size() > 0)
            mDatas.get(0).put("action", action);
        mlistAdapter.notifyDataSetChanged();
        showToast("updateData");
    }


    private void createAdapter() {
        mlistAdapter = new SimpleAdapter(getActivity(), mDatas,
                R.layout.download_item_list_item,
                new String[]{"name", "size", "action"},
                new int[]{R.id.tv_apk_name, R.id.tv_size, R.id.tv_action}
        ) {
            // The click listener is attached again each time a row view is produced, including
            // when a view is reused.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);

                TextView action = view.findViewById(R.id.tv_action);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: a pending command blocks first, install needs no
                        // binding, and pause or resume needs a bound service.
                        if (!mbCmdSuccess) {
                            showToast("请稍后");
                        } else if (mnDownloadState == DownloadService.STATE_DOWNLOADED) {
                            boolean res = DownloadService.installApp(getActivity());
                            if (!res) {

                                showToast("安装文件出错，请重新下载！");
                            }
                        } else if (mbBindSuccess) {

                            // Cleared before the state change, so a second tap waits until the
                            // service confirms with STATE_RECEIVED_CMD.
                            mbCmdSuccess = false;
                            if (mnDownloadState == DownloadService.STATE_DOWNLOAD_PAUSED) { // 继续->暂停
                                mnDownloadState = DownloadService.STATE_DOWNLOADING;
                                mDownloadService.setDownloadState(mnDownloadState);
                                updateData("暂停");
                            } else if (mnDownloadState == DownloadService.STATE_DOWNLOADING) { // 暂停->继续
                                mnDownloadState = DownloadService.STATE_DOWNLOAD_PAUSED;
                                mDownloadService.setDownloadState(mnDownloadState);
                                updateData("继续");
                            }

                        } else {
                            showToast("请稍后2");
                        }
                    }
                });
                return view;
            }
        };
    }


    /**
     * The service calls this with event codes, and codes not listed here are ignored.
     */
    DownloadService.ActionInterface actionListener = new DownloadService.ActionInterface() {
        @Override
        public void action(int typ) {
            switch (typ) {
                case DownloadService.STATE_DOWNLOADED: {
                    mnDownloadState = DownloadService.STATE_DOWNLOADED;
                    updateData("安装");
                    // A finished download no longer needs the service, so the fragment unbinds.
                    releaseConnection();
                }
                break;
                case DownloadService.STATE_EXCEED_MAXTIME: {
                    // After this event the download is treated as paused, so the button offers
                    // resume.
                    mnDownloadState = DownloadService.STATE_DOWNLOAD_PAUSED;
                    updateData("继续");
                    showToast("超过最大次数 继续");
                }
                break;
                case DownloadService.STATE_RECEIVED_CMD: {
                    mbCmdSuccess = true;
                }
                break;
                default: {
                }
                break;
            }
        }
    };

    private void releaseConnection() {

        // A null service makes this a no-op, so the completion callback and onDestroy together
        // unbind only once.
        if (mDownloadService != null) {
            mDownloadService.removeAction(actionListener);
            if (connection != null) {
                getActivity().unbindService(connection);
            }
            mDownloadService = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseConnection();
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service's binder is a DownloadBinder.
            mDownloadService = ((DownloadService.DownloadBinder) service).getService();

            if (mDownloadService != null) {
                switch (mDownloadService.mDownloadState) {
                    case DownloadService.STATE_DOWNLOADED: {   // 已下载安装文件
                        mnDownloadState = DownloadService.STATE_DOWNLOADED;
                        // The install label is set and then the list is cleared, so the row
                        // disappears before the fragment unbinds.
                        updateData("安装");
                        mDatas.clear();
                        mlistAdapter.notifyDataSetChanged();
                        releaseConnection();
                    }
                    break;
                    case DownloadService.STATE_ERROR: {  // 初始化状态
                        // In the error state the row is removed and the binding is released.
                        mDatas.clear();
                        mlistAdapter.notifyDataSetChanged();
                        releaseConnection();
                    }
                    break;
                    default: { // 正在下载或已暂停或已超时
                        // Only in this branch does the fragment register for service events and
                        // enable pause and resume taps.
                        mDownloadService.setAction(actionListener);
                        mbBindSuccess = true;
                    }
                    break;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Pause and resume taps are disabled after a disconnect, while install stays
            // available.
            mbBindSuccess = false;
        }
    };
}
