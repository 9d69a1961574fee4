package com.peltarel.house.houseProtect.appupdate;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.peltarel.house.R;
import com.peltarel.house.base.SimpleBackActivity;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.utils.AppConfig;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 下载更新安装包的服务，
 * 下载单独使用一个线程。
 */

public class DownloadService extends Service {

    /**
     * Sent to listeners by handler case 4 once reconnect attempts run out; it is never stored in
     * mDownloadState.
     */
    public static final int STATE_EXCEED_MAXTIME = -3;
    /**
     * Holds the partial download, and its length is the resume offset; startDownload renames it
     * per version, e.g. code 12 gives "tmp12hPro.apk".
     */
    private static String mTmpApkName = "tmp000cloud.apk";

    /**
     * Name of the finished APK after the temp file is renamed, e.g. "12hPro.apk" for code 12; it
     * is static so checkIsDownloaded and installApp can use it without a service instance.
     */
    public static String fullApkName = "000hPro.apk";

    private String mApkMainName = "hPro.apk";


    /**
     * Besides being stored in mDownloadState, these values go into the notification's tap intent
     * as the "state" extra, and 0 and 3 are also sent to listeners.
     */
    private static final int STATE_IDLE = -1;
    public static final int STATE_ERROR = -2;
    public static final int STATE_DOWNLOADED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOAD_PAUSED = 2;

    //发送一次CMD就不再发送，防止重复发送
    private boolean mHasSentCmd = true;

    //是否是强制升级
    private int mForceUpdate = 0;
    //0 下载完成;1正在下载;2 暂停/下载已取消；3 收到cmd
    public int mDownloadState= STATE_IDLE;

    /**
     * Also used as the handler message code, so case 3 and the listener action share this value.
     */
    public static final int STATE_RECEIVED_CMD = 3;

    //自动尝试进行连接的次数
    private int mTimesAutoConnect = 0;
    /**
     * -1 means the intent carried no version code, and startDownload then stops with STATE_ERROR.
     */
    private int mCode = -1;
    /**
     * 1 from bindService starts a download in startDownload; 0 from justBindService only returns
     * the binder.
     */
    private int mBindMode = 0;


    //默认下载目录
    private static String mDownloadDir = AppConfig.APP_DOWNLOAD_FILE_PATH;
    /**
     * Base download URL; a resumed request appends "?point=" and the byte offset to this value.
     */
    private String mUrl;
    /**
     * Shown as the notification text, followed by the percentage while progress arrives.
     */
    private String mTitle = "正在下载";


    private NotificationManager mNotificationManager;

    private Notification mNotification;

    private Context mContext;

    /**
     * Bytes already in the temp file, raised after every write so that a retry asks the server for
     * the right offset.
     */
    private long lengthDownloaded = 0;

    /**
     * Null when no dialog was built or after the user chose background download; every handler use
     * checks for null first.
     */
    ProgressDialog mDownloadProgressDialog;

    /**
     * A bound client uses the returned service to call setContext, setDownloadState and setAction.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public void setDownloadState(int state) {
        this.mDownloadState = state;
        // setStateInIntent writes into mNotification, which exists only after setUpNotification
        // has run.
        setStateInIntent(mDownloadState);
        // State 1 starts or resumes the download. State 2 clears mHasSentCmd so the next failure
        // notifies listeners once.
        if (mDownloadState == STATE_DOWNLOADING) {
            //必须重置为true
            mHasSentCmd = true;
            // Listeners hear code 3 at once as the acknowledgement of the start command.
            sendAction(STATE_RECEIVED_CMD);
            //开始下载，首先自动尝试连接的次数清零
            mTimesAutoConnect = 0;
            // Installs a usable finished file directly, or else resumes the temp file on a new
            // worker thread.
            installOrDownload();
        }else if(mDownloadState == STATE_DOWNLOAD_PAUSED){
            mHasSentCmd = false;
        }
    }

    /**
     * bind=1 makes onBind start the download; startDownload reads the other three extras.
     */
    public static void bindService(Context context, Version version, ServiceConnection downloadServiceConn) {
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("bind",1);
        i.putExtra("force", version.getForce());
        i.putExtra("url", version.getUpdateUrl());
        i.putExtra("code", version.getCode());
        context.bindService(i, downloadServiceConn, BIND_AUTO_CREATE);
    }

    /**
     * With bind=0, startDownload sets mDownloadState to STATE_DOWNLOADED and starts nothing, so
     * the caller gets only the binder.
     */
    public static void justBindService(Context context,ServiceConnection downloadServiceConn){
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("bind",0);
        context.bindService(i, downloadServiceConn, BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Handles the notification's delete intent; onDestroy unregisters it.
        registerCancelNotificationReceiver();
    }

    private void registerCancelNotificationReceiver() {
        IntentFilter intentFilter = new IntentFilter("NOTIFI_DOWNLOAD_CANCEL");
        mCancelNotificationReceiver = new CancelNotificationReceiver();
        registerReceiver(mCancelNotificationReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every notification in this service is posted with id 0, so this one cancel removes it.
        mNotificationManager.cancel(0);
        if (mCancelNotificationReceiver != null) {
            unregisterReceiver(mCancelNotificationReceiver);
        }
    }

    /**
     * The worker in startDownload polls this field for up to 3 s before asking the handler to show
     * the progress dialog.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Does nothing without a Context; the 0 to 100 range matches the percentages from handler case
     * 1, and a forced update gets no button, so that non-cancelable dialog stays until the handler
     * closes it.
     */
    private void setUpProgressDialog() {
        if (mContext != null) {
            mDownloadProgressDialog = new ProgressDialog(mContext);
            mDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDownloadProgressDialog.setCancelable(false);
            mDownloadProgressDialog.setTitle("更新中");
            mDownloadProgressDialog.setMessage("请稍后");
            mDownloadProgressDialog.setMax(100);
            if (mForceUpdate == 0) {
                mDownloadProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clearing the field stops the handler from updating or cancelling the
                        // dismissed dialog while the download goes on.
                        mDownloadProgressDialog = null;
                        dialogInterface.cancel();
                    }
                });
            }
            mDownloadProgressDialog.show();
        }
    }

    private static void debugShowToast(Context c, String tx) {
        Toast.makeText(c, "DownloadService:" + tx, Toast.LENGTH_SHORT).show();

    }

    private void debugShowToast(String tx) {
        Toast.makeText(this, "DownloadService:" + tx, Toast.LENGTH_SHORT).show();
    }

    /* 默认下载路径,文件已经下载完成 */
    public static boolean checkIsDownloaded() {
        // Tests only that the file exists; within this class the full name is written only by the
        // rename in handler case 0, after the read loop ends in the downloading state.
        String apkPath = mDownloadDir + fullApkName;
        File fullApkFile = new File(apkPath);
        boolean bIsDownloaded = false;
        if (fullApkFile.exists()) {
            bIsDownloaded = true;
        }
        return bIsDownloaded;
    }

    /**
     * Resume path used by setDownloadState; unlike startDownload it resets the offset to 0 when no
     * temp file exists and shows no dialog. If installApk rejects the finished file, the file is
     * deleted and this falls through to a new download.
     */
    private void installOrDownload() {
        boolean bIsDownloaded = checkIsDownloaded();

        // 下载并完整的情况下  直接安装
        if (bIsDownloaded) {
            File fullApkFile = new File(mDownloadDir + fullApkName);
            boolean res = installApk(fullApkFile);
            if (res) {
                mDownloadState = STATE_DOWNLOADED;
                return;
            }
        }

        // 否则，下载并安装
        final File tmpApkFile = new File(mDownloadDir + mTmpApkName);
        // The size of the existing temp file is the resume offset; without one it starts at 0.
        if (tmpApkFile.exists()) {
            lengthDownloaded = tmpApkFile.length();
        } else {
            lengthDownloaded = 0;
        }
        //开始下载后在通知栏显示下载信息
        mDownloadState = STATE_DOWNLOADING;
        // setUpNotification puts mDownloadState into the tap intent, so the state must be set
        // first.
        setUpNotification();

        // Network I/O runs off the main thread; any exception that escapes downloadUpdateFile is
        // only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    downloadUpdateFile(mUrl, tmpApkFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }



    private void startDownload(Intent intent) {
        // 让线程等待setContext的发生时间,最多等3s
        mForceUpdate = intent.getIntExtra("force", 0);
        // Chooses between bind-only and download mode from the extra set by the two static bind
        // helpers.
        mBindMode = intent.getIntExtra("bind", 0);
        if(mBindMode == 0){
            //只是活动bind
            mDownloadState = STATE_DOWNLOADED;
            return;
        }else{
            mCode = intent.getIntExtra("code", -1);
            mUrl = intent.getStringExtra("url");
            // Without a code or URL nothing starts, and listeners are not told.
            if (mCode == -1 || mUrl == null) {
                mDownloadState = STATE_ERROR;
                return;
            }
            // Naming by version code gives each version its own temp and finished file, so the
            // bytes of an older version are not resumed.
            mTmpApkName = "tmp" +mCode + mApkMainName;
            fullApkName = mCode + mApkMainName;
            // 先创建下载目录
            File file = new File(mDownloadDir);
            // The directory must exist before the checks below and before the FileOutputStream
            // opens a file in it.
            if (!file.exists()) file.mkdirs();

            boolean bIsDownloaded = checkIsDownloaded();
            // 下载并完整的情况下  直接安装
            if (bIsDownloaded) {
                // Set before the install attempt; if installApk rejects and deletes the file, it
                // is overwritten with STATE_DOWNLOADING below.
                mDownloadState = STATE_DOWNLOADED;
                File fullApkFile = new File(mDownloadDir + fullApkName);
                boolean res = installApk(fullApkFile);
                if (res) {
                    return;
                }
            }

            // 否则，下载并安装
            final File tmpApkFile = new File(mDownloadDir + mTmpApkName);
            // Resume offset from the temp file size, as in installOrDownload.
            if (tmpApkFile.exists()) {
                lengthDownloaded = tmpApkFile.length();
            }
            //开始下载后在通知栏显示下载信息
            mDownloadState = STATE_DOWNLOADING;
            setUpNotification();

            new Thread() {
                @Override
                public void run() {
                    try {
                        // At most six 500 ms sleeps, i.e. 3 s; a Context set later gets no dialog
                        // from this thread, but the download still starts.
                        int times = 0;
                        while (times < 6 && mContext == null) {
                            //每次睡0.5秒
                            sleep(500);
                            times++;
                        }
                        if (mContext != null) {
                            // Message 2 makes the handler build and show the dialog on the main
                            // thread.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;//启动对话框
                            mHandler.sendMessage(msg);
                        }
                        downloadUpdateFile(mUrl, tmpApkFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }


    /**
     * Runs on a worker thread and returns the bytes read in this call. It resumes by asking for
     * "?point=offset" and appending to saveFile, and on failure it waits 3 s and calls itself
     * again, at most 3 times between resets of mTimesAutoConnect.
     */
    private long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {

        HttpURLConnection httpURLConnection = null;
        int downloadCount = 0;
        byte[] buffer = new byte[2048];
        int readSize = 0;
        long totalSize = 0;
        long updateTotalSize = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // If the state changed before the thread ran, nothing is fetched and 0 is returned.
            if (mDownloadState == STATE_DOWNLOADING) {
                //断点续传，从已下载的位置开始
                if (lengthDownloaded > 0) {
                    // Built from mUrl, not downloadUrl, because a retry passes in a URL that
                    // already has the query; e.g. after 5000 bytes the request is mUrl +
                    // "?point=5000".
                    downloadUrl = mUrl + "?point=" + lengthDownloaded;
                }
                URL url = new URL(downloadUrl);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                //1.设置连接主机超时
                httpURLConnection.setConnectTimeout(10000);
                //2.设置从主机读取数据超时
                httpURLConnection.setReadTimeout(20000);

                //本次要下载的长度，不包括已经下载的部分
                updateTotalSize = httpURLConnection.getContentLength();

                CommonUtils.debugLog("MINA1", "updateTotalSize:" + updateTotalSize);
                CommonUtils.debugLog("MINA1", " lengthDownloaded:" + lengthDownloaded);
                //404表明没有查找到
                if (httpURLConnection.getResponseCode() == 404) {
                    throw new Exception("fail!");
                }
                // 3.得到输入流
                is = httpURLConnection.getInputStream();
                //采用断点下载，追加写入
                fos = new FileOutputStream(saveFile, true);

                // 4.保存到文件
                while (STATE_DOWNLOADING == mDownloadState) {
                    // 此函数返回实际读取的字节数
                    readSize = is.read(buffer);
                    // read returns -1 at the end of the stream.
                    if (readSize <= 0)
                        break;
                    // 写入输出流
                    fos.write(buffer, 0, readSize);
                    // 更新下载长度（断点）
                    lengthDownloaded += readSize;
                    totalSize += readSize;
                    //更新进度条
                    if (downloadCount == 0 || (totalSize * 100 / updateTotalSize - 1) > downloadCount) {
                        downloadCount++;
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        //当前的进度
                        msg.arg1 = downloadCount;
                        mHandler.sendMessage(msg);
                    }
                }

                CommonUtils.debugLog("MINA1", "readSize: " + readSize);

                //如果在用户取消下载的情况下，保持文件的状态
                if (mDownloadState == STATE_DOWNLOADING) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    CommonUtils.debugLog("MINA", "downloadUpdateFile: sendAction(STATE_CMD)");
                    mHandler.sendEmptyMessage(STATE_RECEIVED_CMD);
                    CommonUtils.debugLog("MINA", "downloadUpdateFile: sendAction(STATE_CMD) OVER");
                }
            }
        } catch (Exception ce) {
            // Disconnects and closes the streams before the pause so the retry opens fresh ones.
            CommonUtils.debugLog("MINA1", "Exception:" + ce.toString());
            // 关闭连接
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
                httpURLConnection = null;
            }
            // mHasSentCmd is false only after a pause, so listeners hear state 3 from a failure
            // at most once until the next pause.
            if (!mHasSentCmd) {
                // 只执行一次
                mHandler.sendEmptyMessage(STATE_RECEIVED_CMD);
            }
            StreamUtils.close(is, fos);
            // Sleeps on the worker thread, not the main thread.
            Thread.sleep(3000);
            // The counter is shared by all recursive calls and reset only by
            // setDownloadState(STATE_DOWNLOADING), so a run makes up to four attempts before
            // message 4.
            if (mTimesAutoConnect < 3) {
                mTimesAutoConnect++;
                //重新连接
                downloadUpdateFile(downloadUrl, saveFile);
            } else {
                //超过最大重连次数
                mHandler.sendEmptyMessage(4);
            }
        } finally {
            // 关闭连接
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            // Closes the connection and streams on every path, including after a retry returned.
            StreamUtils.close(is, fos);
        }
        //返回本次下载的字节数
        return totalSize;
    }


    /**
     * Created with the thread's own looper while the service is built on the main thread, so
     * dialog, toast and notification work happens there; codes are 0 finished, 1 progress, 2 show
     * dialog, 3 command, 4 retries exhausted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    mNotificationManager.cancel(0);
                    //下载状态改为已经下载
                    mDownloadState = STATE_DOWNLOADED;
                    if (mDownloadProgressDialog != null) {
                        mDownloadProgressDialog.cancel();
                        mDownloadProgressDialog = null;
                    }

                    // 取得下载结果，并安装APK文件
                    File tmpApkFile = new File(mDownloadDir + mTmpApkName);
                    if (tmpApkFile.exists()) {
                        File updateFile = new File(mDownloadDir + fullApkName);
                        tmpApkFile.renameTo(updateFile);
                        boolean res = installApk(updateFile);
                        if (!res) {
                            Toast.makeText(DownloadService.this, "安装文件出错，请重新下载！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Listeners get code 0 whether or not the install started.
                    sendAction(STATE_DOWNLOADED);
                    break;
                }
                case 1: {
                    // 更新进度，系统通知栏和对话框同时显示
                    int rate = msg.arg1;
                    //检测进度是否小于100%
                    if (rate < 100) {
                        //下载进度文本 与 进度条
                        RemoteViews contentView = mNotification.contentView;
                        // Editing the RemoteViews does not change the posted notification until
                        // notify runs below.
                        contentView.setTextViewText(R.id.tv_download_process, mTitle + "(" + rate + "%)");
                        contentView.setProgressBar(R.id.progb_download, 100, rate, false);
                        if (mDownloadProgressDialog != null) {
                            mDownloadProgressDialog.setProgress(rate);
                        }
                    } else {
                        // 下载完毕后，变换通知形式
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动取消
                        if (mDownloadProgressDialog != null) {
                            mDownloadProgressDialog.cancel();
                        }
                    }

                    mNotificationManager.notify(0, mNotification);
                    break;
                }
                case 2: {
                    //弹窗
                    setUpProgressDialog();
                    break;
                }
                // Setting the flag stops the catch block in downloadUpdateFile from sending code 3
                // again until the next pause.
                case STATE_RECEIVED_CMD: {
                    mHasSentCmd = true;
                    sendAction(STATE_RECEIVED_CMD);

                    break;
                }
                //超过最大重连次数
                case 4: {
                    //将后台下载状态改为下载暂停或者下载已取消
                    mDownloadState = STATE_DOWNLOAD_PAUSED;
                    // Updates the tap intent so that opening the notification shows the paused
                    // state.
                    setStateInIntent(mDownloadState);
                    sendAction(STATE_EXCEED_MAXTIME);
                    break;
                }
            }
        }
    };


    /**
     * The notification stays while downloading; a tap opens SimpleBackActivity on the download
     * manager page with the current state, and clearing it sends NOTIFI_DOWNLOAD_CANCEL to
     * CancelNotificationReceiver.
     */
    private void setUpNotification() {
        //下载图标  下载信息  下载时间
        int ico = R.mipmap.ic_launcher;
        String tickTip = "开始下载";
        long when = System.currentTimeMillis();
        mNotification = getNotification(ico, tickTip, when);

        // 点一下下载通知时不会消失
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        //点击通知时打开下载管理界面
        Intent intentFull = new Intent(this, SimpleBackActivity.class);
        Bundle argumentsDownload = new Bundle();
        argumentsDownload.putInt("state", mDownloadState);
        intentFull.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, argumentsDownload);
        //在activity.java中切换界面
        intentFull.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, SimpleBackPage.DOWNLOAD_MANAGER.getVal());
        //使用FLAG_UPDATE_CURRENT ，否则信息不能够被更新
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intentFull, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        Intent intentDelete = new Intent();
        intentDelete.setAction("NOTIFI_DOWNLOAD_CANCEL");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent for every
        // rebuild.
        PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(this, 0, intentDelete, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.deleteIntent = pendingIntentDelete;

        mNotificationManager.notify(0, mNotification);
    }

    CancelNotificationReceiver mCancelNotificationReceiver;

    /**
     * Only a paused download gets its cleared notification back; in other states it stays gone
     * until the next notify, such as the next progress update.
     */
    private class CancelNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("NOTIFI_DOWNLOAD_CANCEL")) {
                        //暂停状态下通知被清除时重新显示
                        if (mDownloadState == STATE_DOWNLOAD_PAUSED) {
                            if (mNotificationManager != null && mNotification != null) {
                                mNotificationManager.notify(0, mNotification);
                            } else {
                                setUpNotification();
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Runs on the main thread; only the file checks and setup happen here, and the network
        // work is on the thread that startDownload starts.
        startDownload(intent);
        return new DownloadBinder();
    }

    /**
     * Opens the installer for the path if the file exists, without the package and signature
     * check.
     */
    private void installApk(String fullPath) {
        File apkfile = new File(fullPath);
        if (!apkfile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(),
                    "com.birdfire.firedata.fileProvider",
                    apkfile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * The check reads the path from mDownloadDir and fullApkName, and both callers in this class
     * pass a File for that path. An unusable file is deleted so that the next attempt downloads
     * again. True means the check passed and the installer was started; an exception from
     * startActivity is only printed.
     */
    public boolean installApk(File updateFile) {
        boolean bsucc = false;
        if (updateFile.exists()) {
            if (!isApkUsable(this, mDownloadDir + fullApkName)) {
                updateFile.delete();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(),
                            "com.peltarel.house.fileProvider",
                            updateFile);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(updateFile),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // 捕获启动安装界面时的异常
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bsucc = true;
            }
        }
        return bsucc;
    }

    /**
     * 安装已下载的APK
     *
     * @return 安装包存在且可用时返回true
     */
    public static boolean installApp(Context context) {
        String apkPath = mDownloadDir + fullApkName;
        File fullApkFile = new File(apkPath);
        boolean bsucc = false;
        if (fullApkFile.exists()) {
            if (isApkUsable(context, apkPath)) {
                installApk(context, fullApkFile);
                bsucc = true;
            } else fullApkFile.delete();
        }
        return bsucc;
    }

    // 检测APK安装包是否可用，避免因取到其它无效内容而导致升级失败。
    public static boolean isApkUsable(Context context, String apkPath) {
        boolean res = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (info != null && context.getPackageName().equals(info.packageName)) {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                res = hasSameSignatures(installed.signatures, info.signatures);
            } else {
                res = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.debugLog("MINA1", "Exception isApkUsable: " + e.toString());
        }
        return res;
    }

    /**
     * Compares the arrays as sets once null, empty and length cases are ruled out; e.g. [s, s]
     * against [s, t] has equal lengths, but {s} differs from {s, t}, so the result is false.
     */
    private static boolean hasSameSignatures(Signature[] a, Signature[] b) {
        if (a == null || b == null || a.length == 0 || a.length != b.length) {
            return false;
        }
        return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }

    /**
     * Same check and intent as the instance installApk, but on API 24 and up the intent carries
     * only the read grant, without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void installApk(Context context, File updateFile) {
        if (updateFile.exists() && isApkUsable(context, mDownloadDir + fullApkName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uriForFile = FileProvider.getUriForFile(context.getApplicationContext(),
                        "com.birdfire.firedata.fileProvider",
                        updateFile);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(updateFile),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * SDK version>=24 时使用 Notification.Builder 创建带自定义视图的通知
     */
    @TargetApi(24)
    private Notification initNotification(int ico, String tickTip, long when) {
        Notification.Builder builder = new Notification.Builder(this);
        //设置状态栏图标
        builder.setSmallIcon(ico);
        //在statusbar的文本，
        builder.setTicker(tickTip);
        //显示的时间
        builder.setWhen(when);
        //下载时会出现不能取消的消息
        builder.setOngoing(true);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_layout_notification);
        contentView.setTextViewText(R.id.tv_download_process, mTitle);
        builder.setCustomContentView(contentView);
        return builder.build();
    }

    /**
     * Both branches attach the same custom layout, so handler case 1 can edit
     * mNotification.contentView on every API level.
     */
    private Notification getNotification(int ico, String tickTip, long when) {
        Notification managerNotification;
        if (Build.VERSION.SDK_INT >= 24) {
            managerNotification = initNotification(ico, tickTip, when);
        } else {
            managerNotification = new Notification(ico, tickTip, when);
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_layout_notification);
            contentView.setTextViewText(R.id.tv_download_process, mTitle);
            //noinspection deprecation
            managerNotification.contentView = contentView;
        }
        return managerNotification;
    }

    /**
     * Rebuilds the tap intent with the new state; the same request code with FLAG_UPDATE_CURRENT
     * replaces the extras of the existing PendingIntent, and the notification is posted again.
     */
    private void setStateInIntent(int state) {
        Intent intentFull = new Intent(this, SimpleBackActivity.class);
        Bundle argumentsDownload = new Bundle();
        argumentsDownload.putInt("state", state);
        intentFull.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, argumentsDownload);
        //在activity.java中切换界面
        intentFull.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, SimpleBackPage.DOWNLOAD_MANAGER.getVal());
        //使用FLAG_UPDATE_CURRENT ，否则信息不能够被更新
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intentFull, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(0, mNotification);
    }

    /**
     * 以下是DownloadService观察者模式部分实现
     */
    public interface ActionInterface {
        /**
         * Receives 0 when the download finished, 3 when a command was received or a paused
         * download failed, and -3 when retries ran out.
         */
        void action(int action);
    }

    /**
     * Registered listeners, called in the order they were added.
     */
    private List<ActionInterface> mListAction = new ArrayList<>();
    /**
     * Listeners waiting for removal, applied at the start of the next sendAction.
     */
    private List<ActionInterface> mTmpDirtyListAction = new ArrayList<>();

    /**
     * Pending removals are applied before the loop, so a listener that calls removeAction inside
     * action() does not change the list being iterated.
     */
    private void sendAction(int action) {
        if (mTmpDirtyListAction != null && mTmpDirtyListAction.size() > 0) {
            mListAction.removeAll(mTmpDirtyListAction);
            mTmpDirtyListAction = new ArrayList<>();
        }
        synchronized (this) {
            if (mListAction != null && mListAction.size() > 0) {
                for (ActionInterface actionInterface : mListAction) {
                    actionInterface.action(action);
                }
            }
        }
    }

    public void removeAction(ActionInterface actionInterface) {
        //防止出现java.util.ConcurrentModificationException
        synchronized (this) {
            if (mListAction != null && mListAction.size() > 0) {
                // A removal is queued only when listeners exist, and it takes effect on the next
                // sendAction.
                mTmpDirtyListAction.add(actionInterface);
            }
        }
    }

    /**
     * The same listener added twice is called twice; removeAll in sendAction removes every copy.
     */
    public void setAction(ActionInterface actionInterface) {
        synchronized (this) {
            mListAction.add(actionInterface);
        }
    }
}
