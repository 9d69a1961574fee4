/*
 * Lists the shared controllers that the logged-in user has shared with guests, and lets the user
 * revoke one. On initData it registers itself with the adapter built by the parent, then fetches
 * the list and hands the rows to the parent's fillListData. When the adapter reports a cancel tap,
 * the row is copied into curNodeBean and a confirm dialog is shown. On confirmation a cancel
 * request is sent. A successful reply triggers a remote reload job for the guest's phone and
 * removes the row at the saved position. curNodeBean is the only state linking tap, dialog and
 * response, and it is cleared when the cancel request finishes.
 */
package com.peltarel.house.houseProtect.fragment;

import android.content.DialogInterface;
import android.os.PersistableBundle;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.adapter.MySharedControllerRecyclerAdapter;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.IMJService;
import com.peltarel.house.communicate.service.base.BaseJobService;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.houseProtect.bean.MySharedControllerBean;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

public class MySharedControllerFragment extends SharedGuestListFragment
        implements MySharedControllerRecyclerAdapter.HolderListener {

    /**
     * The row picked for cancellation. onCancelShared sets it, the dialog and the success handler
     * read it, and onFinish nulls it, so it lives for one cancel round trip.
     */
    private NodeSharedBean curNodeBean;
    
    @Override
    public void onCancelShared(MySharedControllerBean bean,int pos) {
        // Copies only the fields needed later, plus the adapter position used for removal. A
        // second tap before the dialog is answered replaces this snapshot.
        curNodeBean = new NodeSharedBean();
        curNodeBean.pos = pos;
        curNodeBean.net = bean.getNet();
        curNodeBean.name = bean.getName();
        curNodeBean.guestPhone = bean.getGuestPhone();
        showDlg();
    }

    /**
     * super.initData must run first because it creates the adapter that this line registers on.
     */
    @Override protected void initData() {
        super.initData();
        adapter.setHolderListener(this);
        requestMyShare();
    }

    @Override protected void initListener() {
        super.initListener();
    }

    /**
     * The dialog names the guest phone and the node name. Only the positive button sends the
     * request; the other button has a null listener and just closes the dialog.
     */
    private void showDlg(){
        String tip ="是否取消用户[" + curNodeBean.guestPhone + "]对["
                + curNodeBean.name + "]的分享？";
        DialogHelper.getConfirmDialog(getActivity(), "提示", tip,
                "取消分享", "不取消", false, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        requestCancelMyShare();
                    }
                }, null).show();
    }
    
    /**
     * Wraps the destination as the "dest" string extra that the remote job receives.
     */
    private PersistableBundle getBundle(String dest){
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("dest",dest);
        return bundle;
    }

    private void requestCancelMyShare(){
        if (CommonUtils.hasInternet()) {
            // Stops a request with no selected row, for example after an earlier request's
            // onFinish has cleared the selection.
            if (curNodeBean == null){
                showToast("数据异常");
                return;
            }
            // Sends the node's net, the owner's phone taken from the logged-in user, and the
            // guest's phone.
            HouseApi.cancelMySharedController(curNodeBean.net, 
                    AccountHelper.getUser().getPhone(),curNodeBean.guestPhone,
                    new TextHttpResponseHandler() {
                        @Override public void onStart() {
                            super.onStart();
                            showWaitDialog(R.string.tip_wait_ing);
                        }

                        @Override public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                            // The handler calls onFinish after onSuccess or onFailure, so the
                            // success branch below still sees the selection before it is cleared
                            // here.
                            curNodeBean = null;
                        }

                        @Override public void onFailure(int statusCode, Header[] headers,
                                                        String responseString, Throwable throwable) {
                            onFailureTip(throwable);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                Type type = new TypeToken<ResultBean<Object>>() {}.getType();
                                ResultBean<Object> resultBean
                                        = GsonHelper.createGson().fromJson(responseString, type);
                                // A null result, as Gson returns for an empty body, gets a generic
                                // failure toast instead of being dereferenced.
                                if (resultBean != null){
                                    String msg = resultBean.getMsg();
                                    if (resultBean.isOk()){
                                        // Schedules the reload-topic job with the guest's phone as
                                        // "dest", then removes the row at the position saved when
                                        // it was tapped.
                                        IMJService.doRemoteWork(getActivity(),
                                                BaseJobService.JOB_ID_DEST_RELOAD_TOPIC,
                                                getBundle(curNodeBean.guestPhone));
                                        showToast("分享取消成功");
                                        adapter.removeItem(curNodeBean.pos);
                                    }else{
                                        showToast(msg);
                                    }
                                }else{
                                    showToast("分享取消失败，请稍后尝试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse errors go through onFailure, so the user gets the same
                                // failure tip as for network errors.
                                onFailure(statusCode, headers, responseString, e);
                            }
                        }
                    });
        } else {
            showToast(R.string.state_net_error);
        }
    }
    
    /**
     * Loads every controller shared under the current user's phone, each time initData runs.
     */
    private void requestMyShare(){
        if (CommonUtils.hasInternet()) {
            HouseApi.getMySharedControllers(AccountHelper.getUser().getPhone(),
                    new TextHttpResponseHandler() {
                        @Override public void onStart() {
                            super.onStart();
                            showWaitDialog(R.string.tip_wait_ing);
                        }

                        @Override public void onFinish() {
                            super.onFinish();
                            hideWaitDialog();
                        }

                        @Override public void onFailure(int statusCode, Header[] headers,
                                                        String responseString, Throwable throwable) {
                            onFailureTip(throwable);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                CommonUtils.debugLog("TAG", "requestOwnedData: " + responseString);
                                Type type = new TypeToken<ResultBean<MySharedControllerBean>>() {

                                }.getType();
                                ResultBean<MySharedControllerBean> resultBean
                                        = GsonHelper.createGson().fromJson(responseString, type);
                                // A null result or a null data list throws here, and the catch
                                // block turns that into onFailure.
                                if (resultBean.isSuccess()) {
                                    List<MySharedControllerBean> datas = resultBean.getData();
                                    if (datas.size() > 0){
                                    }
                                    // An empty list is still passed on, so the adapter gets its
                                    // no-more footer state either way.
                                    fillListData(datas);
                                } else {
                                    // Any non-success reply is shown as a prompt to log in again.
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
     * Snapshot of the selected row. pos is an adapter index, so it matches the right row only
     * while the list is unchanged.
     */
    private class NodeSharedBean{
        public String net;
        public String name;
        public String guestPhone;
        public int pos;
    }
    
}
