/*
 * Lists the controllers other users have shared with the signed-in user and lets the user stop
 * following one. The list is fetched by the user's phone on setup and handed to the inherited
 * fillListData, with the adapter switched to its other-owner row type. A cancel press stores the
 * row's name, net and position in curNodeBean, and a confirm dialog then calls requestCancelFocus.
 * The reply handler reads that same object in onSuccess before onFinish clears it. On success the
 * service is sent the returned topic, a cancel event is posted and the row is removed.
 */
package com.peltarel.house.houseProtect.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.adapter.ControllerStateRecyclerAdapter;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.BaseControllerIInfoBean;
import com.peltarel.house.bean.ManageControllerBean;
import com.peltarel.house.bean.NewControllerEvent;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.IMJService;
import com.peltarel.house.communicate.service.base.BaseJobService;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 是我被别人分享的设备
 */
public class MyBeSharedDeviceFragment extends BaseDeviceStateFragment implements ControllerStateRecyclerAdapter.HolderListener {

    /**
     * The row waiting to be cancelled. It is null when no cancel is in progress, and
     * requestCancelFocus checks it before sending.
     */
    private NodeBeSharedBean curNodeBean;

    @Override
    public void onShare(ManageControllerBean bean) {

    }

    @Override
    public void onCancel(ManageControllerBean bean, int pos) {
        // A new holder is made on each press, so a later press replaces an earlier one that was
        // never confirmed.
        curNodeBean = new NodeBeSharedBean();
        curNodeBean.pos = pos;
        curNodeBean.name = bean.getName();
        curNodeBean.net = bean.getNet();
        showDlg();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CommonUtils.debugLog("TAG", "ManageBeSharedDeviceFragment onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Switches the adapter to its other-owner row type and routes row actions to this
        // fragment.
        adapter.flag = ControllerStateRecyclerAdapter.BEAN_TYPE_OTHER;
        adapter.setHolderListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        requestBeSharedData();
    }

    private void showDlg() {
        // The row's name appears in brackets in the question. Confirming sends the request;
        // declining does nothing.
        String tip = "是否取消对家报[" + curNodeBean.name + "]的关注？";
        DialogHelper.getConfirmDialog(getActivity(), "提示", tip, "取消关注", "不取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCancelFocus();
            }
        }, null).show();

    }

    /**
     * Wraps the topic returned by the server under the key "beSharedTopic" for the service job.
     */
    private PersistableBundle getBundle(String beShTopic) {
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("beSharedTopic", beShTopic);
        return persistableBundle;
    }

    private void requestCancelFocus() {
        // The network is checked first. With no connection only a toast is shown, and curNodeBean
        // is left in place.
        if (CommonUtils.hasInternet()) {
            if (curNodeBean == null) {
                showToast("数据异常");
            } else {
                HouseApi.cancelBesharedControllers(curNodeBean.net, AccountHelper.getUser().getPhone(), new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog(R.string.tip_wait_ing);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                        // Cleared after every reply, success or failure. The library calls
                        // onFinish after onSuccess or onFailure, so those callbacks still see the
                        // row.
                        curNodeBean = null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        onFailureTip(throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            Type type = new TypeToken<ResultBean<BeSharedTopicBean>>() {
                            }.getType();
                            ResultBean<BeSharedTopicBean> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                            // The reply must both parse and report success; otherwise a generic
                            // failure toast is shown.
                            if (resultBean != null && resultBean.isSuccess()) {
                                // The first data item carries the topic. The job is requested
                                // whenever the status is success, before isOk is checked. An empty
                                // data list throws here and the exception is routed to onFailure.
                                BeSharedTopicBean bean = resultBean.getData().get(0);
                                IMJService.doRemoteWork(getActivity(), BaseJobService.JOB_ID_NEW_BESHARED_TOPIC, getBundle(bean.beSharedTopic));
                                String msg = resultBean.getMsg();
                                // Only when isOk also holds is the cancel event posted with the
                                // row's net and the row at the stored position removed; otherwise
                                // the server's message is shown.
                                if (resultBean.isOk()) {
                                    NewControllerEvent event = new NewControllerEvent();
                                    event.action = NewControllerEvent.ACTION_CANCEL;
                                    BaseControllerIInfoBean infoBean = new BaseControllerIInfoBean();
                                    infoBean.setNet(curNodeBean.net);
                                    event.bean = infoBean;
                                    EventBus.getDefault().post(event);
                                    showToast("取消关注成功");
                                    adapter.removeItem(curNodeBean.pos);
                                } else {
                                    showToast(msg);
                                }
                            } else {
                                showToast("取消关注失败，请稍后尝试");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(statusCode, headers, responseString, e);
                        }
                    }
                });
            }
        } else {
            showToast(R.string.state_net_error);
        }
    }

    /**
     * Gson fills beSharedTopic from the reply data; only requestCancelFocus reads it.
     */
    private class BeSharedTopicBean {
        private String beSharedTopic;
    }

    /**
     * Same flow as the owned list, but fetched from the shared-with-me endpoint. No connection
     * gives the network toast, a failed status asks the user to sign in again, and any exception
     * ends in onFailure.
     */
    private void requestBeSharedData() {
        if (CommonUtils.hasInternet()) {
            HouseApi.getBesharedControllers(AccountHelper.getUser().getPhone(), new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    onFailureTip(throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        CommonUtils.debugLog("TAG", "requestBeSharedData: " + responseString);
                        Type type = new TypeToken<ResultBean<ManageControllerBean>>() {
                        }.getType();
                        ResultBean<ManageControllerBean> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                        if (resultBean.isSuccess()) {
                            List<ManageControllerBean> datas = resultBean.getData();
                            if (datas.size() > 0) {
                            }

                            fillListData(datas);
                        } else {
                            showToast("数据获取失败，请重新登陆");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(statusCode, headers, responseString, e);
                    }
                }
            });
        } else {
            showToast(R.string.state_net_error);
        }
    }


    /**
     * Copy of the row chosen for cancelling: name for the dialog text, net for the request and the
     * event, pos for removing the row.
     */
    private class NodeBeSharedBean {
        public String name;
        public String net;
        public int pos;
    }


    @Override
    public void onFirstUserVisible() {
        CommonUtils.debugLog("TAG", "ManageBeSharedDeviceFragment onFirstUserVisible: ");
    }

    @Override
    public void onFirstUserInvisible() {
        CommonUtils.debugLog("TAG", "ManageBeSharedDeviceFragment onFirstUserInvisible: ");

    }

    @Override
    public void onUserInvisible() {
        CommonUtils.debugLog("TAG", "ManageBeSharedDeviceFragment onUserInvisible: ");


    }

    @Override
    public void onUserVisible() {
        // All four visibility hooks only log; this one calls Log.d directly.
        Log.d("TAG", "ManageBeSharedDeviceFragment onUserVisible: ");

    }
}
