/*
 * Lists the controllers the signed-in user owns and lets the user share one with another phone
 * number or deregister it from the cloud. On setup it fetches the owned list by the user's phone
 * and hands it to the inherited fillListData. The adapter reports row actions back through onShare
 * and onCancel. Sharing runs in steps: onShare stores the row's net in curNet, a phone-input
 * dialog stores the typed number in guestPhone, and the shared responseHandler later reads
 * guestPhone to start the service's reload job. Deregistering asks for confirmation first, then on
 * success posts a cancel event, starts the service with a topic-changed action and drops the row.
 */
package com.peltarel.house.houseProtect.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.adapter.ControllerStateRecyclerAdapter;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.BaseControllerIInfoBean;
import com.peltarel.house.bean.ManageControllerBean;
import com.peltarel.house.bean.NewControllerEvent;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.IMJService;
import com.peltarel.house.communicate.service.base.BaseJobService;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备管理
 */
public class ManageOwnDeviceFragment extends BaseDeviceStateFragment implements View.OnClickListener, ControllerStateRecyclerAdapter.HolderListener {
    /**
     * Net of the row whose share button was pressed last. onShare sets it and the share dialog's
     * confirm button reads it; a null or empty value stops the request with an error toast.
     */
    private String curNet;
    /**
     * Phone number typed in the share dialog. It is kept in a field so responseHandler, which runs
     * when the reply arrives, can pass it to the background service.
     */
    private String guestPhone;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The listener is set before the request starts, so it is in place by the time rows arrive
        // from the response.
        adapter.setHolderListener(this);
        requestOwnedData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The only click this fragment handles; it opens the page listing the shares this user has
        // made.
        bindingView.llSharedManager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shared_manager:
                //我的设备分享管理
                UIHelper.showSimpleBackActivity(getActivity(), SimpleBackPage.MY_SHARED_LIST);
                break;
        }
    }

    /**
     * Wraps the guest phone under the key "dest" as the extras for the reload job that follows a
     * successful share.
     */
    private PersistableBundle getBundle(String dest) {
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("dest", dest);
        return persistableBundle;
    }

    /**
     * One handler is reused by every share request, so it reads guestPhone when the reply arrives
     * rather than when the request is sent.
     */
    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            // A wait dialog stays up from start to finish, whether the request succeeds or fails.
            showWaitDialog(R.string.tip_wait_ing);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            onFailureTip(throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Parses the body as a result with untyped data; only its status and message are used.
            // A parse error or any other exception goes to onFailure, so the user sees the same
            // tip as for a network error.
            try {
                Type type = new TypeToken<ResultBean<Object>>() {
                }.getType();
                ResultBean<Object> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                if (resultBean != null) {
                    String msg = resultBean.getMsg();
                    if (resultBean.isOk()) {
                        // On acceptance the background service is asked to run the reload-topic
                        // job with the guest's phone, then the success toast is shown.
                        IMJService.doRemoteWork(getActivity(), BaseJobService.JOB_ID_DEST_RELOAD_TOPIC, getBundle(guestPhone));
                        showToast("分享成功");
                    } else {
                        // A refused share shows the server's own message.
                        showToast(msg);
                    }
                } else {
                    // A body that parses to null gets a generic retry toast.
                    showToast("分享失败，请重新尝试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseString, e);
            }
        }
    };


    /**
     * Opens a new share dialog and shows the reason the input was rejected. Because
     * getSharedAlertDlg builds a new field each time, the reopened dialog starts empty.
     */
    private void onInvalidShare(@StringRes int resId) {
        showSharedAlertDlg();
        showToast(resId);
    }

    /**
     * Builds a new input dialog on each call: one line, at most 15 characters, phone keyboard. On
     * confirm the number must pass the phone check, must differ from the user's own phone, and
     * curNet must be set. For example, typing the user's own number reopens the dialog with the
     * cannot-share-self tip, and no request is sent.
     */
    private AlertDialog.Builder getSharedAlertDlg() {
        final AppCompatEditText editText = new AppCompatEditText(getActivity());
        editText.setMaxLines(1);
        editText.setMaxEms(15);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_login_register));
        editText.setInputType(InputType.TYPE_CLASS_PHONE);


        return DialogHelper.getInputDialog(getActivity(), "输入你想分享人的手机号码", editText, "分享", "取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                guestPhone = editText.getText().toString().trim();
                if (CommonUtils.isPhoneNumber(guestPhone)) {
                    if (guestPhone.equals(AccountHelper.getUser().getPhone())) {
                        onInvalidShare(R.string.tip_can_not_share_self);
                    } else {
                        // The keyboard is hidden only once the input is accepted; rejected input
                        // goes straight back into a new dialog.
                        CommonUtils.hideSoftInput(getActivity(), editText);
                        if (!TextUtils.isEmpty(curNet)) {
                            HouseApi.shareToFriend(curNet, AccountHelper.getUser().getPhone(), guestPhone, responseHandler);
                        } else {
                            showToast("分享异常");
                        }
                    }
                } else {
                    onInvalidShare(R.string.tip_phone_has_invalid);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only hides the keyboard; curNet is left as it is.
                CommonUtils.hideSoftInput(getActivity(), editText);
            }
        });
    }

    private void showSharedAlertDlg() {
        getSharedAlertDlg().show();
    }

    /**
     * Called by the adapter's share action. It stores the row's net before showing the dialog so
     * the confirm handler can use it.
     */
    @Override
    public void onShare(ManageControllerBean bean) {
        curNet = bean.getNet();
        showSharedAlertDlg();
    }

    /**
     * Removes the row at pos from the adapter after a deregister succeeds.
     */
    private void remove(int pos) {
        adapter.removeItem(pos);
    }

    @Override
    public void onCancel(final ManageControllerBean bean, final int pos) {
        // The row's name goes into the confirmation text. bean and pos are captured by the request
        // callback.
        String message = String.format("从云上注销[%s]吗？注销后将无法再收到相关信息！", bean.getName());
        AlertDialog.Builder confirmDialog = DialogHelper.getConfirmDialog(getActivity(), "提示", message, "坚决注销", "取消", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HouseApi.forceGiveupController(bean.getNet(), new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog(R.string.tip_wait_ing);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        onFailureTip(throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The body is not parsed; any success callback counts as done. Subscribers
                        // get a cancel event that carries only the net, then the service is
                        // started with the topic-changed action and the row at the captured pos is
                        // removed.
                        NewControllerEvent event = new NewControllerEvent();
                        event.action = NewControllerEvent.ACTION_CANCEL;
                        BaseControllerIInfoBean infoBean = new BaseControllerIInfoBean();
                        infoBean.setNet(bean.getNet());
                        event.bean = infoBean;
                        EventBus.getDefault().post(event);
                        IMJService.start(getActivity(), "ACTION_TOPIC_CHANGED");

                        remove(pos);
                        showToast("注销控制器成功");
                    }
                });
            }
        }, null);
        confirmDialog.show();

    }

    /**
     * Loads the user's owned controllers by phone. With no connection it only shows the
     * network-error toast and does not touch the list.
     */
    private void requestOwnedData() {
        //执行远程获取时一定要检查网络
        if (CommonUtils.hasInternet()) {
            HouseApi.getRegControllers(AccountHelper.getUser().getPhone(), new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    onFailureTip(throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        CommonUtils.debugLog("TAG", "requestOwnedData: " + responseString);
                        Type type = new TypeToken<ResultBean<ManageControllerBean>>() {
                        }.getType();
                        ResultBean<ManageControllerBean> resultBean = GsonHelper.createGson().fromJson(responseString, type);
                        // A failed status asks the user to sign in again. A successful one passes
                        // the list, even an empty one, to fillListData. A null data list throws at
                        // size() and is routed to onFailure.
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

    @Override
    public void onFirstUserVisible() {
        // The visibility hooks only write debug logs; loading happens in initData.
        CommonUtils.debugLog("TAG", "ManageOwnDeviceFragment onFirstUserVisible: ");
    }

    @Override
    public void onFirstUserInvisible() {
        CommonUtils.debugLog("TAG", "ManageOwnDeviceFragment onFirstUserInvisible: ");
    }

    @Override
    public void onUserInvisible() {
        CommonUtils.debugLog("TAG", "ManageOwnDeviceFragment onUserInvisible: ");

    }

    @Override
    public void onUserVisible() {
        CommonUtils.debugLog("TAG", "ManageOwnDeviceFragment onUserVisible: ");

    }
}
