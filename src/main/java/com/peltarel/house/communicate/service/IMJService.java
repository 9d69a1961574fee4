/*
 * Keeps a user's instant-messaging link alive: on login-type actions it reads the stored phone
 * number, requests the user's topics over HTTP, merges them with mergeTopic and connects an
 * MNClientHelper with the result. It binds to CoreService over AIDL and reports login state
 * (success, processing, failed) and alarm messages to it; connection results and alarms reach this
 * service as EventBus events. The field stateRequestTopic is shared by handleIntent,
 * requestMyTopic and the job callbacks, and its PROCESSING value blocks a second request while one
 * is in flight. The job scheduler drives it as well: the JOB_ID job fires about once a minute and
 * reschedules itself while a user is logged in, and other job ids carry extras that turn into
 * subscribe or reload messages on the open client.
 */
package com.peltarel.house.communicate.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.peltarel.house.api.remote.HouseApi;
import com.peltarel.house.bean.TopicBean;
import com.peltarel.house.bean.base.ResultBean;
import com.peltarel.house.communicate.service.base.BaseJobService;
import com.peltarel.house.communicate.service.bean.CommandWrapper;
import com.peltarel.house.communicate.service.resolver.ConResolver;
import com.peltarel.house.mima.MNClientHelper;
import com.peltarel.house.mima.bean.aidl.EventWithIMService;
import com.peltarel.house.mima.protocol.CommMsg;
import com.peltarel.house.service.ICoreService;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.DebugHelper;
import com.peltarel.house.utils.gson.GsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import static com.peltarel.house.communicate.service.ConstantState.STATE_FAILED;
import static com.peltarel.house.communicate.service.ConstantState.STATE_IDLE;
import static com.peltarel.house.communicate.service.ConstantState.STATE_PROCESSING;
import static com.peltarel.house.communicate.service.ConstantState.STATE_SUCCESS;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs both as a started, sticky service (start and stop deliver actions to handleIntent) and as
 * the target of JobScheduler jobs (onStartJob), so one instance's fields serve both paths.
 */
public class IMJService extends BaseJobService {
    public static final String TAG = "IMJService";
    /**
     * Read from ConResolver on each login-type action and set to null on logout; it is the client
     * id passed to MNClientHelper, and outgoing messages put "M" in front of it.
     */
    private String mRegPhone;
    /**
     * Set in requestMyTopic once the PROCESSING guard passes, even when there is no internet;
     * onStartJob reschedules the routing job only while this is true, so clearUserExit ends the
     * chain.
     */
    private boolean mbUserHasLogin;

    private MNClientHelper clientHelper;
    /**
     * Raw topic values from the last topic response; sharedTopic can be replaced later by a
     * JOB_ID_NEW_BESHARED_TOPIC job.
     */
    String subTopic;
    String sharedTopic;
    /**
     * Holds one of the ConstantState STATE_* values; IDLE or FAILED lets the network and
     * auto-login actions retry.
     */
    private int stateRequestTopic;/*1.正在请求中  2.请求成功 3.请求失败*/

    /**
     * Built once in initData for the routing job and reused by every scheduleIM call.
     */
    private JobInfo.Builder builder = null;
    private JobScheduler jobScheduler = null;



    /**
     * 60 000 ms, used as both minimum latency and override deadline, so each routing job runs
     * about one minute after it is scheduled.
     */
    private static final int ROUTING_INTERVAL = 1000 * 60;


    /**
     * Starting an already running service does not create a new instance; the intent reaches
     * onStartCommand and then handleIntent, which dispatches on the action.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent();
        intent.setClass(context, IMJService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Does not stop the service: it delivers the logout action, so handleIntent tells CoreService
     * and runs clearUserExit, while the service itself keeps running.
     */
    public static void stop(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IMJService.class);
        intent.setAction("HOUSE_ACTION_USER_LOGIN_OUT");
        context.startService(intent);
    }

    /**
     * Becomes true only after the remote printTid call in onServiceConnected succeeds, and false
     * on disconnect; onStartCommand rebinds while it is false.
     */
    private boolean mbBindCore=false;
    private ICoreService coreService;
    private void bindCoreService() {
        Intent service=new Intent(this,CoreService.class);
        // The flags lack BIND_AUTO_CREATE, so the connection arrives only while CoreService is
        // running; BIND_ABOVE_CLIENT ranks CoreService's importance above this service's.
        bindService(service, mSConnWithCoreService, Context.BIND_ABOVE_CLIENT);
    }

    private ServiceConnection mSConnWithCoreService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DebugHelper.sleep5ToDebug();
            coreService= ICoreService.Stub.asInterface(service);
            try {
                // The remote call works as a liveness check: on RemoteException mbBindCore stays
                // false, so the next start command binds again.
                coreService.printTid();
                printTid();
                CommonUtils.debugToast("CoreService Connected");
                mbBindCore=true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mbBindCore=false;
            CommonUtils.debugLog(TAG,"onServiceDisconnected: ");
            CommonUtils.debugToast("CoreService被杀死");
            // CoreService is started again with the keep-alive action before rebinding, because
            // the bind alone would not bring it back.
            ServiceManager.startCoreService(IMJService.this,"ACTION_START_BY_KEEP_ALIVE");
            bindCoreService();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initData();
        // Schedules the first routing job on each creation; later ticks come from scheduleIM in
        // onStartJob.
        startRouting(this);
        // Registration must be in place before MNClientHelper connects, because connection results
        // and alarms arrive only as EventBus events.
        initEventBus();
        CommonUtils.debugLog(TAG, "onCreate: myTid:" + android.os.Process.myTid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mbBindCore){
            bindCoreService();
        }
        // START_STICKY lets the system recreate the service after it is killed and call this
        // method again with a null intent, which is skipped here.
        if (intent != null) {
            handleIntent(intent);
        }

        return Service.START_STICKY;
    }

    private Handler mHandler=new Handler();
    /**
     * Polls every 500 ms on the main-thread handler until coreService is set, then reports the
     * failed login; onDestroy drops any pending polls.
     */
    private void notifyMainOffline() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(this);
                if (coreService == null){
                    CommonUtils.debugLog(TAG,"wait coreService == null");
                    mHandler.postDelayed(this,500);
                }
                else{
                    try {
                        coreService.failedLoginRemoteServer();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        },500);
    }

    private void requestMyTopic(final String regPhoneNum) {
        // A request already in flight makes this call a no-op, so repeated actions cannot start
        // parallel topic requests.
        if (stateRequestTopic != STATE_PROCESSING) {
            mbUserHasLogin=true;
            if (CommonUtils.hasInternet()) {
                // The state goes from PROCESSING to SUCCESS or FAILED in the callbacks below; with
                // no internet it goes straight to FAILED and CoreService is not told.
                stateRequestTopic = STATE_PROCESSING;
                HouseApi.requestTopic(regPhoneNum, new TextHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // FAILED lets a later ACTION_NETWORK_STATE_CONNECT or ACTION_AUTO_LOGIN_IN
                        // retry the request.
                        stateRequestTopic = STATE_FAILED;
                        notifyMainOffline();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        CommonUtils.debugLog(TAG, "IM onSuccess: " + responseString);
                        try {
                            Type type = new TypeToken<ResultBean<TopicBean>>() {
                            }.getType();
                            ResultBean<TopicBean> retBean = GsonHelper.createGson()
                                    .fromJson(responseString, type);
                            // Only the first element of the data list is used; an empty list
                            // throws in get(0), and the catch below turns that into the onFailure
                            // path.
                            if (retBean.isSuccess()) {
                                stateRequestTopic = STATE_SUCCESS;

                                TopicBean topicBean = retBean.getData().get(0);
                                subTopic = topicBean.subscribeTopic;
                                sharedTopic =  topicBean.beSharedTopic;
                                // This local shadows the field, so the merged topic goes to the
                                // client while the field keeps the raw shared value for later
                                // merges in onStartJob.
                                String sharedTopic = mergeTopic(subTopic, IMJService.this.sharedTopic);
                                // SUCCESS set above is downgraded when neither topic is usable, as
                                // mergeTopic returns null in that case.
                                if (TextUtils.isEmpty(sharedTopic)) {
                                    stateRequestTopic = STATE_FAILED;
                                    notifyMainOffline();
                                } else {
                                    // The outcome of the connection comes back as an
                                    // IM_EVENT_MINA_COMMUNICATE event handled in onIMSerEvent.
                                    clientHelper = MNClientHelper.getInstance(mRegPhone, sharedTopic);
                                    clientHelper.connect();
                                }
                            } else {
                                stateRequestTopic = STATE_FAILED;
                                notifyMainOffline();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Parse errors and a missing list element go through the same path as
                            // an HTTP failure: state FAILED and CoreService is told.
                            onFailure(statusCode, headers, responseString, ex);
                        }

                    }
                });
            } else {
                stateRequestTopic = STATE_FAILED;
            }
        }
    }

    @Override
    public void onDestroy() {
        CommonUtils.debugLog(TAG, "onDestroy: ");
        releaseEventBus();
        mHandler.removeCallbacksAndMessages(null);
        if (mbBindCore) {
            unbindService(mSConnWithCoreService);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread. The descriptions "success" and "failed" map to CoreService calls
     * and any other value is ignored; alarm events are forwarded only while the bind is live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMSerEvent(EventWithIMService imServiceEvent) {
        switch (imServiceEvent.getFlag()) {
            case EventWithIMService.IM_EVENT_MINA_COMMUNICATE:
                if (coreService == null) break;
                try {
                    if (imServiceEvent.getDescr().equals("success")){
                        coreService.successLoginRemoteServer();
                    }else if (imServiceEvent.getDescr().equals("failed")){
                        coreService.failedLoginRemoteServer();
                    }
                    //else connecting
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case EventWithIMService.IM_EVENT_MSG_ALARM:

                if ( mbBindCore && imServiceEvent != null){
                    try {
                        coreService.addRecvMsg(imServiceEvent);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void releaseEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Unlike clearUserExit, this keeps mRegPhone, mbUserHasLogin and the routing job, so a topic
     * change reconnects the same user.
     */
    private void resetCommBaseData() {
        if (clientHelper != null && clientHelper.isConnect()) {
            clientHelper.close();
        }
        stateRequestTopic = STATE_IDLE;
        subTopic = null;
        sharedTopic = null;
        MNClientHelper.reset();
    }

    /**
     * Full logout: it cancels the periodic job, deletes the stored data through ConResolver and
     * clears the phone, so later login actions read whatever ConResolver holds after the delete.
     */
    private void clearUserExit() {
        subTopic = null;
        sharedTopic = null;
        jobScheduler.cancel(JOB_ID);
        ConResolver.delete(this);
        stateRequestTopic = STATE_IDLE;
        mbUserHasLogin=false;
        mRegPhone=null;
        if (clientHelper != null && clientHelper.isConnect()) {
            clientHelper.close();
        }
        MNClientHelper.reset();
    }

    /**
     * Login-type actions first check ConResolver.isLoginNonLocal and do nothing when the account
     * is logged in elsewhere; only ACTION_RE_LOGIN_WHEN_NONLOCAL, manual login or keep-alive start
     * a request regardless of the current state.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null ) {
            if ("HOUSE_ACTION_USER_LOGIN_OUT".equals(action)) {
                if ( coreService  != null){
                    try {
                        coreService.userExitAction();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                CommonUtils.debugLog(TAG, "IMJService ACTION_USER_LOGIN_OUT");
                clearUserExit();
            } else if ("ACTION_NETWORK_STATE_CONNECT".equals(action)) {
                // 如果网络恢复需要重新尝试
                if (isNoLocalLogined()) {
                    CommonUtils.debugLog(TAG, "根据网络状态登录失败 异地登录:" + mRegPhone);
                } else {
                    // IDLE or FAILED means no topics yet, so they are requested again; PROCESSING
                    // or SUCCESS keeps the topics and only reconnects an existing client that is
                    // not already connecting.
                    if (stateRequestTopic == STATE_IDLE || stateRequestTopic == STATE_FAILED) {
                        CommonUtils.debugLog(TAG, "re RequestTopic " + stateRequestTopic + "mRegPhone" + mRegPhone);
                        if (!TextUtils.isEmpty(mRegPhone)) {
                            // onStartCommand runs on the main thread, so this pauses it for 3 s
                            // before the request.
                            SystemClock.sleep(3000);
                            CommonUtils.debugLog(TAG, "网络已连接 requestMyTopic");
                            requestMyTopic(mRegPhone);
                        }
                    } else if (clientHelper != null && !clientHelper.isConnecting()) {
                        clientHelper.connect();
                        CommonUtils.debugLog(TAG, "re connect");
                    }
                    CommonUtils.debugLogAndToast("IM 网络连接");
                }
            } else if ("ACTION_AUTO_LOGIN_IN".equals(action)) {
                // 如果是自动登录则重新尝试 只重新请求Topic
                if (isNoLocalLogined()) {
                    CommonUtils.debugLog(TAG, "自动登录失败 异地登录:" + mRegPhone);
                } else {
                    CommonUtils.debugLog(TAG, "自动登录");
                    // Auto login leaves a request in flight or a successful one alone, whereas the
                    // manual branch below calls requestMyTopic in any state and relies on its
                    // PROCESSING guard.
                    if (stateRequestTopic == STATE_IDLE || stateRequestTopic == STATE_FAILED) {
                        mRegPhone = ConResolver.getRegPhone(this);
                        if (!TextUtils.isEmpty(mRegPhone)) {
                            try {
                                requestMyTopic(mRegPhone);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        CommonUtils.debugLog(TAG, "mRegPhone:" + mRegPhone);
                    }
                }
            } else if ("ACTION_RE_LOGIN_WHEN_NONLOCAL".equals(action)
                    || "ACTION_MANUAL_LOGIN_IN".equals(action)
                        ||"ACTION_START_BY_KEEP_ALIVE".equals(action)) {
                if (isNoLocalLogined()) {
                    CommonUtils.debugLog(TAG, "手动登录失败 异地登录:" + mRegPhone);
                } else {
                    CommonUtils.debugLog(TAG, "手动登录:" + action);
                    mRegPhone = ConResolver.getRegPhone(this);
                    if (!TextUtils.isEmpty(mRegPhone)) {
                        requestMyTopic(mRegPhone);
                    }
                    CommonUtils.debugLog(TAG, "mRegPhone:" + mRegPhone);
                }
            } else if ("ACTION_TOPIC_CHANGED".equals(action)) {
                // reset 请求Topic返回结果
                // 重置原来订阅的Topic
                // 使用新的用户信息去请求Topic并初始化其他数据
                resetCommBaseData();
                // The phone is read again, since the topic change may come with new user data in
                // ConResolver.
                mRegPhone = ConResolver.getRegPhone(this);
                if (!TextUtils.isEmpty(mRegPhone)) {
                    // 延迟3秒后再请求Topic
                    SystemClock.sleep(3000);
                    requestMyTopic(mRegPhone);
                }
            } else if ("ACTION_LOGIN_NONLOCAL".equals(action)) {
                // 异地登录 停止客户端
                if (clientHelper != null) clientHelper.stopClient();
            } else if ("ACTION_REFRESH_APP_ONLINE_STATE".equals(action)) {
                // Reports connected as success, an open request as processing and anything else as
                // failed; nothing is sent when either the client or CoreService is missing.
                if (clientHelper != null && coreService != null) {
                    try {
                        if (clientHelper.isConnect()) {
                            coreService.successLoginRemoteServer();
                        } else if (stateRequestTopic == STATE_PROCESSING) {
                            coreService.processingLoginRemoteServer();
                        } else {
                            coreService.failedLoginRemoteServer();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }



        }
    }

    private boolean isNoLocalLogined() {
        return ConResolver.isLoginNonLocal(this);
    }

    /**
     * A topic counts as usable when it starts with "home/" and is longer than that. Usable sub and
     * shared topics are joined (sub "home/a/" and shared "home/b" give "home/a/b"), a single
     * usable one is returned as is, and null is returned when neither is usable.
     */
    private String mergeTopic(String subTopic, String sharedTopic) {
        if (TextUtils.isEmpty(subTopic)) {
            if (TextUtils.isEmpty(sharedTopic) || sharedTopic.equals("home/")) {
                sharedTopic = null;
            } else if (sharedTopic.startsWith("home/") && !sharedTopic.equals("home/")) {

            } else {
                sharedTopic = null;
            }
        } else {
            if (TextUtils.isEmpty(sharedTopic) || sharedTopic.equals("home/")) {
                if (subTopic.startsWith("home/") && !subTopic.equals("home/")) {

                    sharedTopic = subTopic;
                } else {
                    sharedTopic = null;
                }
            } else {
                if (subTopic.startsWith("home/") && !subTopic.equals("home/")) {
                    if (sharedTopic.startsWith("home/") && !sharedTopic.equals("home/")) {
                        // replace removes every "home/" in the shared topic, not only its prefix.
                        String newTopic = subTopic + sharedTopic.replace("home/", "");
                        Log.d(TAG, "newTopic: " + newTopic);
                        sharedTopic = newTopic;
                    } else {
                        sharedTopic = subTopic;
                    }

                } else {
                    if (sharedTopic.startsWith("home/") && !sharedTopic.equals("home/")) {

                    } else {
                        sharedTopic = null;
                    }
                }
            }
        }
        return sharedTopic;
    }


    public void printTid() {
        CommonUtils.debugLog(TAG, "printTid:  IM myTid:" + android.os.Process.myTid());
    }


    /**
     * Leaves the state IDLE and prepares the persisted routing job that scheduleIM reuses; the
     * null checks keep repeated calls from rebuilding them.
     */
    private void initData() {
        stateRequestTopic = STATE_IDLE;
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        }
        if (builder == null) {
            builder = new JobInfo.Builder(JOB_ID, new ComponentName(getPackageName(),
                    IMJService.class.getName()));
            builder.setPersisted(true);
            builder.setMinimumLatency(ROUTING_INTERVAL);
            builder.setOverrideDeadline(ROUTING_INTERVAL);
        }
    }

    /**
     * Returning false tells the scheduler the work finished inside this call. JOB_ID continues the
     * one-minute chain only while logged in; the topic job merges the new shared topic with the
     * current subTopic and sends a subscribe update; the reload job sends a reload request and
     * notifies CoreService.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extra = params.getExtras();
        int jobId = params.getJobId();
        if (JOB_ID == jobId) {
            if (mbUserHasLogin){
                scheduleIM();
            }
        } else if (JOB_ID_EXTRA == jobId) {
            CommonUtils.debugLog(TAG, "onStartJob:  bundle:" + extra.getString("remote") + " getJobId " + params.getJobId() + " myTid:" + android.os.Process.myTid());
        } else if (JOB_ID_NEW_BESHARED_TOPIC == jobId) {
            sharedTopic = extra.getString("beSharedTopic");
            CommonUtils.debugLog(TAG, "onStartJob:  JOB_ID_NEW_BESHARED_TOPIC:" + sharedTopic + " getJobId " + params.getJobId() + " myTid:" + android.os.Process.myTid());
            String newTopic = mergeTopic(IMJService.this.subTopic, IMJService.this.sharedTopic);
            // Outgoing ids are the registered phone with "M" in front, the same form applied to
            // dest in the reload branch.
            String from = "M" + mRegPhone;
            String msg = CommMsg.msgUpdateSubscribe(from, newTopic);
            if (clientHelper != null) clientHelper.sendMsg(msg);
        } else if (JOB_ID_DEST_RELOAD_TOPIC == jobId) {
            String dest = extra.getString("dest");
            CommonUtils.debugLog(TAG, "onStartJob:  JOB_ID_DEST_RELOAD_TOPIC:" + dest + " getJobId " + params.getJobId() + " myTid:" + android.os.Process.myTid());
            String from = "M" + mRegPhone;
            dest = "M" + dest;
            String msg = CommMsg.msgReloadSubscribe(from, dest);
            if (clientHelper != null) clientHelper.sendMsg(msg);
            try {
                if (coreService != null) coreService.sendCommand(CommandWrapper.COMMAND_SENDED_DEST);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        CommonUtils.debugLog(TAG, "onStopJob: ");
        // False means the scheduler does not reschedule a job that is stopped early.
        return false;
    }


    /**
     * Scheduling with the same JOB_ID replaces any pending routing job, so repeated calls leave
     * only one pending; exceptions are swallowed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void scheduleIM() {
        try {
            jobScheduler.schedule(builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static, so other components can hand work to this service without a running instance; jobId
     * picks the onStartJob branch and bs becomes its extras. The job runs after about 2 s and is
     * not persisted.
     */
    public static void doRemoteWork(Context cxt, int jobId, PersistableBundle bs) {
        try {
            JobScheduler scheduler = (JobScheduler) cxt.getSystemService(JOB_SCHEDULER_SERVICE);
            String pgName = cxt.getPackageName();
            String clxName = IMJService.class.getName();
            ComponentName comName = new ComponentName(pgName, clxName);
            JobInfo.Builder builder = new JobInfo.Builder(jobId, comName);
            builder.setMinimumLatency(1000 * 2);
            builder.setOverrideDeadline(1000 * 2);
            builder.setExtras(bs);
            scheduler.schedule(builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Schedules the same persisted one-minute routing job as initData's builder but from any
     * Context, without needing a service instance.
     */
    public static void startRouting(Context cxt) {
        try {
            JobScheduler scheduler = (JobScheduler) cxt.getSystemService(JOB_SCHEDULER_SERVICE);
            String pgName = cxt.getPackageName();
            String clxName = IMJService.class.getName();
            ComponentName comName = new ComponentName(pgName, clxName);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, comName);
            builder.setPersisted(true);
            builder.setMinimumLatency(ROUTING_INTERVAL);
            builder.setOverrideDeadline(ROUTING_INTERVAL);
            scheduler.schedule(builder.build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
