/*
 * Asks the server for the newest app version and then either tells the user the app is current or
 * offers an update. The constructor prepares an optional progress dialog that cannot be cancelled,
 * and the response handler shows it when the request starts and hides it when the request
 * finishes. On success the JSON becomes a result holding a list of versions, and only the first
 * entry is compared with the installed version code. Accepting the update dialog hands that
 * version to the caller registered through setCaller, so setCaller has to be called before the
 * user can tap the button. The update dialog is shown even when dialogs are turned off.
 */
package com.peltarel.house.houseProtect.appupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.HouseProApplication;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 检测更新
 */
public class CheckUpdateManager {

    private Context mContext;
    /**
     * When false the check runs quietly, with no progress dialog, no failure toast and no
     * up-to-date message, though a newer version is still offered.
     */
    private boolean mIsShowDlg;
    private ProgressDialog mWaitingDlg;

    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Receives the chosen version when the user accepts the update.
     */
    private RequestUpdate mCaller;


    public CheckUpdateManager(Context context, boolean isShowDlg) {
        mContext = context;
        mIsShowDlg = isShowDlg;
        if (mIsShowDlg) {
            mWaitingDlg = DialogHelper.getProgressDialog(mContext);
            mWaitingDlg.setMessage("正在检查中...");
            mWaitingDlg.setCancelable(false);
            mWaitingDlg.setCanceledOnTouchOutside(false);
        }

    }


    /**
     * Shows the status code in the toast, so a 404 response ends with "(404)". When this is
     * reached from the parsing path below, errorNo is the success status, for example 200.
     */
    protected void onFailureTip(Throwable t, int errorNo) {
        if (t != null) {
            t.printStackTrace();
        }
        HouseProApplication.showToast("网络请求失败,请重试(" + errorNo + ")");
    }


    /**
     * The request is asynchronous, so the method returns null at once and every outcome is handled
     * in the callbacks below.
     */
    public String requestUpdate() {
        try {

            HouseApi.checkUpdate(CommonUtils.getVersionCode(), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    if (mIsShowDlg)
                        mWaitingDlg.show();
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    if (mIsShowDlg)
                        mWaitingDlg.dismiss();
                    super.onFinish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failures are reported only when dialogs are enabled, so a quiet check fails
                    // without notice.
                    if (mIsShowDlg)
                        onFailureTip(throwable, statusCode);
                }


                @Override
                public void onSuccess(final int statusCode, Header[] headers, final String responseString) {
                    CommonUtils.debugLog("TAG", responseString);
                    try {
                        // TypeToken keeps the generic ResultBean<Version> type, so Gson fills the
                        // list with Version objects instead of maps.
                        Type type = new TypeToken<ResultBean<Version>>() {
                        }.getType();
                        ResultBean<Version> resultBean = GsonHelper.createGson().fromJson(responseString, type);

                        // An unsuccessful result is read as "no newer version", not as an error.
                        if (!resultBean.isSuccess()) {
                            if (mIsShowDlg)
                                DialogHelper.getMessageDialog(mContext, "已经是最新版本了").show();
                            return;
                        }
                        final List<Version> versions = resultBean.getData();
                        // An empty list ends the check silently, even when dialogs are enabled.
                        if (versions.size() <= 0) return;


                        final Version version = versions.get(0);

                        int curCode = CommonUtils.getVersionCode();    //获取当前版本号
                        try {
                            // Only a strictly higher server code offers an update. An installed 12
                            // against a server 13 prompts, while 13 against 13 reports up to date.
                            if (curCode < version.getCode()) {
                                // 信息提示
                                String msg = version.getDescr();
                                AlertDialog.Builder dialog =
                                        DialogHelper.getConfirmDialog(mContext,
                                                "有更新了！", formatString(msg, "<br>"), "立即更新"
                                                , false, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                mCaller.cbUpdate(version);
                                                Toast.makeText(mContext, "后台更新中... 请留意通知栏~~", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                dialog.show();
                            } else {
                                if (mIsShowDlg)
                                    DialogHelper.getMessageDialog(mContext, "已经是最新版本了").show();
                            }
                        } catch (Exception e) {
                            // An exception while comparing versions or building the dialog goes to
                            // the failure path, using the success status code.
                            onFailure(statusCode, headers, responseString, e);
                        }

                    } catch (Exception e) {
                        // A parsing failure, such as malformed JSON or missing data, is only
                        // logged.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setCaller(RequestUpdate caller) {
        mCaller = caller;
    }

    public interface RequestUpdate {
        public void cbUpdate(Version version);
    }


    /**
     * The description uses "<br>" as its line break. replaceAll reads lineBreak as a regex, which
     * matches "<br>" literally, so "a<br>b" becomes "a\nb".
     */
    private String formatString(String src, String lineBreak) {
        return src.replaceAll(lineBreak, "\n");
    }
}
