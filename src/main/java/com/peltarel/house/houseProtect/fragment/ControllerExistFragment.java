/*
 * Handles a scanned controller that another user already holds. It reads the serial and controller
 * details from the arguments, shows who registered it, and requires a matching verification code
 * before the page can be used. Each button, once confirmed, sends a force-transfer or force-unbind
 * request. A successful reply stores the chosen action and may ask the messaging service to reload
 * the previous owner's topic. A later CommandWrapper event, handled on the main thread, reads that
 * action to either announce the new owner and close, or reopen the fill-in page for a new
 * controller.
 */
package com.peltarel.house.houseProtect.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.R;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.base.BaseFragment;
import com.peltarel.house.bean.BaseControllerIInfoBean;
import com.peltarel.house.bean.DetailControllerBean;
import com.peltarel.house.bean.NewControllerEvent;
import com.peltarel.house.bean.SimpleBackPage;
import com.peltarel.house.bean.base.ForceControllerBean;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.IMJService;
import com.peltarel.house.communicate.service.base.BaseJobService;
import com.peltarel.house.communicate.service.bean.CommandWrapper;
import com.peltarel.house.databinding.FragmentControllerExistedBinding;
import com.peltarel.house.houseProtect.account.AccountHelper;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DialogHelper;
import com.peltarel.house.utils.UIHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One click handler serves both action buttons, dispatching on the view id.
 */
public class ControllerExistFragment extends BaseFragment<FragmentControllerExistedBinding> implements View.OnClickListener{

    /**
     * 强占
     */
    public static final int ACTION_TRANSFER = 0;

    /**
     * 解绑
     */
    public static final int ACTION_CANCEL = 1;

    /**
     * While action holds this value, onEvent matches no inner case and does nothing.
     */
    public static final int ACTION_UNDEFINE = -1;
    /**
     * Set only inside a successful server reply and read in onEvent; nothing resets it.
     */
    public int action = ACTION_UNDEFINE;

    /**
     * Serial from the arguments, used for the tip text, the checksum and both requests.
     */
    private String psn;
    private BaseControllerIInfoBean controllerBean;

    /**
     * Previous owner's name, copied from the bean in initWidget and compared in onClick.
     */
    private String oldRegUser;
    /**
     * The original arguments, kept so the unbind path can forward the same serial and bean to the
     * fill-in page.
     */
    private Bundle extr;
    /**
     * Derived from psn; the only input the verification dialog accepts.
     */
    private String checkSum;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_controller_existed;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        extr = bundle;
        // With no arguments, controllerBean stays null, so initWidget and initListener skip their
        // work.
        if(bundle != null){
            psn = bundle.getString("psn","");
            boolean hasError = false;
            if(TextUtils.isEmpty(psn)){
                hasError = true;
            }else{
                checkSum = CommonUtils.getCheckSum(psn);
                if(TextUtils.isEmpty(checkSum)){
                    hasError = true;
                }
            }

            // An empty serial or empty checksum closes the activity and leaves controllerBean
            // null. Otherwise the "bean" argument must be a DetailControllerBean, or the cast
            // throws ClassCastException.
            if(hasError){
                showToast("参数错误,请重新扫码");
                getActivity().finish();
            }else
                controllerBean = (DetailControllerBean) bundle.getSerializable("bean");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Guards the paths where argument checking failed or no bean was passed.
        if (controllerBean == null) return;
        // Subscription happens only once a bean exists; onDestroyView unregisters.
        registerEventbus();
        oldRegUser = controllerBean.getRegisterUser();
        // For example, serial A1 held by user bob reads as the controller A1 being registered by
        // bob.
        bindingView.tvTip.setText(String.format("家报[%s]已被用户[%s]所注册",psn,oldRegUser));

    }

    @Override
    public void onDestroyView() {
        unregisterEventbus();
        super.onDestroyView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        bindingView.btnForceTransfer.setOnClickListener(this);
        bindingView.btnForceUnregister.setOnClickListener(this);
        // The verification dialog opens as soon as the listeners are wired, but only when a bean
        // was loaded.
        if (controllerBean != null) getVerifyDlg().show();

    }


    /**
     * Only COMMAND_SENDED_DEST is handled, and what it does depends on which request last
     * succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommandWrapper event){
        switch (event.code){
            case CommandWrapper.COMMAND_SENDED_DEST:
                switch (action){
                    case ACTION_TRANSFER:
                        // The Handler binds to the main looper, since the event arrives on MAIN.
                        // After 3000 ms the runnable finishes the transfer and closes the
                        // activity.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NewControllerEvent event = new NewControllerEvent();
                                // Marks the current user as owner before posting, so subscribers
                                // to NewControllerEvent receive the updated bean.
                                controllerBean.setRegisterUser(AccountHelper.getUser().getUsername());
                                event.bean = controllerBean;
                                EventBus.getDefault().post(event);
                                IMJService.start(getActivity(), "ACTION_TOPIC_CHANGED");
                                showToast("占有成功");
                                hideWaitDialog();
                                getActivity().finish();
                            }
                        },3000);
                        break;

                    // After an unbind, the stored arguments go to the fill-in page, so the user
                    // re-enters this controller's details.
                    case ACTION_CANCEL:
                        showToast("解绑成功,请重新填写家报相关信息");
                        hideWaitDialog();
                        UIHelper.showSimpleBackActivity(getActivity(),extr,
                                SimpleBackPage.FILL_NEW_CONTROLLER);
                        getActivity().finish();
                        break;
                }
                break;
        }
    }



    /**
     * Builds a fresh dialog and edit field on every call. A retry therefore starts with an empty
     * field rather than reusing the old dialog.
     */
    private AlertDialog.Builder getVerifyDlg(){
        final AppCompatEditText editText = new AppCompatEditText(getActivity());
        editText.setMaxLines(1);
        editText.setMaxEms(15);
        // LengthFilter is what caps input at 15 characters; setMaxEms only limits the width.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundDrawable(getResources().
                getDrawable(R.drawable.bg_login_register));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        return DialogHelper.getInputDialog(getActivity(),
                "请先输入家报的NID码(家报'帮助页面'中NID下面的四位字符)", editText,
                "确定", "取消", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed input must equal the checksum exactly, case included; " ab12 "
                        // trims to "ab12".
                        String txt = editText.getText().toString().trim();
                        if(TextUtils.isEmpty(txt) || !txt.equals(checkSum)){
                            showToast("NID码输入有误,请重新输入");
                            // A wrong code reopens the dialog. This repeats until the code matches
                            // or the user cancels.
                            getVerifyDlg().show();
                        }else
                            showToast("NID码验证成功");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling hides the keyboard and closes the whole activity, so the page
                        // cannot be used unverified.
                        CommonUtils.hideSoftInput(getActivity(),editText);
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Refuses either action when the recorded owner equals the logged-in account's nickname.
        if(oldRegUser.equals(AccountHelper.getNickName())){
            showToast("操作无效");
            return;
        }

        switch (v.getId()){
            case R.id.btn_force_transfer:
                // The request is sent only from the positive button; the negative button has no
                // listener.
                DialogHelper.getConfirmDialog(getActivity(), "提示",
                        "确定要占有该家报吗？","占有", "取消", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                forceTransfer();
                            }
                        }, null).show();
                break;

            case R.id.btn_force_unregister:
                DialogHelper.getConfirmDialog(getActivity(), "提示",
                        "确定要解绑该家报吗？先前注册者将无法接收此家报相关消息","解绑", "取消", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                forceUnregister();
                            }
                        }, null).show();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContentView();
    }

    /**
     * 强占
     */
    private void forceTransfer(){
        // Sends the serial together with the login account name as the new owner.
        HouseApi.forceTransfer(psn, AccountHelper.getLoginAccountName(), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog stays up on success and is hidden in onEvent; the failure and
                // rejection paths hide it here.
                showWaitDialog(R.string.tip_wait_ing);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailureTip(throwable);
                hideWaitDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The TypeToken keeps the generic ForceControllerBean type so Gson fills the
                    // data list correctly.
                    Type type = new TypeToken<ResultBean<ForceControllerBean>>(){}.getType();
                    ResultBean<ForceControllerBean>  resultBean = GsonHelper.createGson().
                            fromJson(responseString, type);
                    if(resultBean != null && resultBean.isSuccess()){
                        // Takes the first data entry. An empty list throws, and the catch below
                        // turns that into a failure.
                        ForceControllerBean bean = resultBean.getData().get(0);
                        // Success needs a target topic; the old owner's phone is optional here.
                        if(bean != null && !TextUtils.isEmpty(bean.targetUserTopic)){
                            if(!TextUtils.isEmpty(bean.oldRegPhone)){
                                // Asks the service to reload topics for the old owner's phone,
                                // passed as "dest".
                                IMJService.doRemoteWork(getActivity(), BaseJobService.JOB_ID_DEST_RELOAD_TOPIC,
                                        getBundle(bean.oldRegPhone));
                            }
                            // Records the action and returns early, leaving the wait dialog for
                            // onEvent to close.
                            action = ACTION_TRANSFER;
                            return;
                        }
                    }
                    hideWaitDialog();
                    showToast("占有失败，请稍后重试");
                }catch (Exception ex){
                    // Parse or data errors take the same route as network failures: an error tip
                    // and the dialog hidden.
                    onFailure(statusCode, headers, responseString, ex);
                }
            }
        });
    }

    /**
     * Wraps one destination under the key "dest" for the service job.
     */
    private PersistableBundle getBundle(String dest){
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("dest", dest);
        return bundle;
    }

    private void forceUnregister(){
        // Unbinding sends only the serial; no user name is attached.
        HouseApi.forceGiveupController(psn, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog(R.string.tip_wait_ing);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailureTip(throwable);
                hideWaitDialog();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Type type = new TypeToken<ResultBean<ForceControllerBean>>(){}.getType();
                    ResultBean<ForceControllerBean>  resultBean = GsonHelper.createGson().
                            fromJson(responseString, type);
                    if(resultBean != null && resultBean.isSuccess()){
                        ForceControllerBean bean = resultBean.getData().get(0);
                        // Unlike transfer, unbind counts as successful only when the old owner's
                        // phone is present.
                        if(bean != null && !TextUtils.isEmpty(bean.oldRegPhone)){
                            IMJService.doRemoteWork(getActivity(), BaseJobService.JOB_ID_DEST_RELOAD_TOPIC,
                                    getBundle(bean.oldRegPhone));
                            // Records the action and returns early, leaving the wait dialog for
                            // onEvent to close.
                            action = ACTION_CANCEL;
                            return;
                        }
                    }
                    hideWaitDialog();
                    showToast("解绑失败，请稍后重试");
                }catch (Exception ex){
                    // Errors from parsing or empty data go through onFailure so the dialog is
                    // hidden.
                    onFailure(statusCode, headers, responseString, ex);
                }
            }
        });
    }

}
