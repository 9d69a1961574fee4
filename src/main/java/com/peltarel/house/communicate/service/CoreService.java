/*
 * Runs a sticky Android service that keeps a bound connection to IMJService and bridges it to the
 * UI over the default EventBus. Start intents set a login flag, and the binder handed to clients
 * receives login progress and incoming alarm messages, storing alarms in the database and
 * reposting them as events. When the IMJService connection drops while the user is still flagged
 * as logged in, the service restarts it and binds again. onCreate registers with EventBus and
 * onDestroy unregisters and unbinds, so onUIEvent gets events only between those two calls.
 */
package com.peltarel.house.communicate.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.peltarel.house.communicate.service.base.BaseNormalService;
import com.peltarel.house.communicate.service.bean.CommandWrapper;
import com.peltarel.house.communicate.service.bean.EventWithCoreService;
import com.peltarel.house.communicate.uitils.DataParserUtil;
import com.peltarel.house.db.HPAlarmDbUtil;
import com.peltarel.house.db.bean.DBAlarmBean;
import com.peltarel.house.event.EventAlarmData;
import com.peltarel.house.mima.bean.aidl.EventWithIMService;
import com.peltarel.house.service.ICoreService;
import com.peltarel.house.utils.CommonUtils;
import com.peltarel.house.utils.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoreService extends BaseNormalService{
    public static final String TAG = "CommService";
    /**
     * Created on the first onBind and reused for every later bind.
     */
    private CoreBinder coreBinder;

    /**
     * Set only by the connection callbacks; it decides whether onStartCommand binds and whether
     * onDestroy unbinds.
     */
    private boolean mbBindIMJService = false;
    /**
     * Starts true, so a disconnect before any start intent still triggers a restart; the logout
     * action or userExitAction clears it.
     */
    private boolean mbUserHasLogin = true;
    /**
     * Set when the UI reports UI_EVENT_CREATED; until then received alarms are stored but neither
     * posted nor notified.
     */
    private boolean mbUICreated = false;

    public CoreService() {

    }

    public static void start(Context context,String action){
        Intent intent = new Intent();
        intent.setClass(context,CoreService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * Sends the logout action through startService rather than stopping the service; it only
     * clears the login flag, so IMJService is not restarted after it next disconnects.
     */
    public static void stop(Context context){
        Intent intent = new Intent();
        intent.setClass(context,CoreService.class);
        intent.setAction("HOUSE_ACTION_USER_LOGIN_OUT");
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets onUIEvent receive events before any client binds.
        initEventBus();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command checks the flag, so a service the system recreated rebinds on its
        // first command.
        if(!mbBindIMJService){
            bindIMJService();
        }

        // A sticky restart delivers a null intent, and in that case the action handling is
        // skipped.
        if (intent != null) {
            handleIntent(intent);
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        releaseEventBus();
        // Unbinding only while bound avoids the IllegalArgumentException thrown for an
        // unregistered connection.
        if (mbBindIMJService) {
            unbindService(mSConnWithIMJService);
        }
        super.onDestroy();
    }

    /**
     * Maps the start action onto the login flag: logout clears it, the manual, automatic and
     * keep-alive login actions set it, and a null or other action leaves it unchanged.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if ("HOUSE_ACTION_USER_LOGIN_OUT".equals(action)) {
                CommonUtils.debugLog(TAG, "ACTION_USER_LOGIN_OUT");
                mbUserHasLogin = false;
            } else if ("ACTION_MANUAL_LOGIN_IN".equals(action) || "ACTION_AUTO_LOGIN_IN".equals(action)
                    || "ACTION_START_BY_KEEP_ALIVE".equals(action)) {
                mbUserHasLogin = true;
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if(coreBinder == null){
            coreBinder = new CoreBinder();
        }
        return coreBinder;
    }

    /**
     * Binder implementation of ICoreService; the login callbacks become sticky events, so a UI
     * that subscribes later still receives the latest one.
     */
    public class CoreBinder extends ICoreService.Stub{
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void printTid() throws RemoteException {
            CoreService.this.printTid();
        }

        //通知CoreService用户已经退出登录
        @Override
        public void userExitAction() throws RemoteException {
            mbUserHasLogin = false;
            CommonUtils.debugLog(TAG,"userExitAction: ");
        }

        @Override
        public void loginIngRemoteServer() throws RemoteException {

        }

        //登录业务成功
        @Override
        public void successLoginRemoteServer() throws RemoteException {
            postStickyEvent(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_SUCC_LOGIN_REMOTE));
        }

        //正在登陆（认证中）
        @Override
        public void processingLoginRemoteServer() throws RemoteException {
            postStickyEvent(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_PROCESSING_LOGIN_REMOTE));
        }

        //登录业务失败
        @Override
        public void failedLoginRemoteServer() throws RemoteException {
            postStickyEvent(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_FAILED_LOGIN_REMOTE));
        }

        //添加接受到的数据到CoreService
        @Override
        public void addRecvMsg(EventWithIMService msgWrapper) throws RemoteException {
            // Null wrappers are ignored, and any flag other than the alarm flag falls through the
            // switch and is dropped.
            if(msgWrapper == null) return;

            switch (msgWrapper.getFlag()){
                case EventWithIMService.IM_EVENT_MSG_ALARM:    //长连接接收到的数据
                    // Parsed results come back through the two callbacks below.
                    DataParserUtil.parseIMMsg(msgWrapper.getDescr(), new DataParserUtil.INFDealAlarm() {
                        @Override
                        public void dealPieceAlarm(final DBAlarmBean alarm) {

                            // The alarm is written to the database before the UI check, so it is
                            // kept even when no UI is there to show it.
                            HPAlarmDbUtil.insertAlarm(alarm);

                            if(mbUICreated){

                                //发送到MainUI进行界面更新
                                EventAlarmData eventAlarmData = new EventAlarmData();
                                eventAlarmData.setDbAlarmBean(alarm);
                                postEvent(eventAlarmData);

                                //发送通知
                                NotificationHelper.instance().notifyInfo(CoreService.this,alarm.descr);
                            }
                        }

                        //用来显示刚接收到的报警数据
                        @Override
                        public void sendMsgToMainUI(EventWithCoreService coreInfo) {
                            // Posted sticky so the main UI receives it even if it subscribes after
                            // this call.
                            EventBus.getDefault().postSticky(coreInfo);
                        }

                    });
                    break;
            }
        }

        @Override
        public void sendCommand(int cmd) throws RemoteException {
            // Only COMMAND_SENDED_DEST is forwarded, as a plain non-sticky event; other command
            // codes are ignored.
            switch (cmd){
                case CommandWrapper.COMMAND_SENDED_DEST:
                    CommandWrapper wrapper = new CommandWrapper(CommandWrapper.COMMAND_SENDED_DEST);
                    EventBus.getDefault().post(wrapper);
                    break;

            }
        }
    }

    public void printTid(){
        CommonUtils.debugLog(TAG, "printTid: " + " myTid:" + android.os.Process.myTid());
    }

    /**
     * POSTING mode runs this on the thread that posted the event, with no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUIEvent(EventWithCoreService event){
        CommonUtils.debugLog("TAG","onUIEvent: " + event.getFlag());
        if(event == null) return;

        switch (event.getFlag()){
            // Records that the UI exists so later alarms get forwarded, then answers with a sticky
            // UI_EVENT_OK.
            case EventWithCoreService.UI_EVENT_CREATED:  //MainUI已经创建
                mbUICreated = true;
                postStickyEvent(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_OK));
                break;


            // Answers with the current IMJService binding state as a non-sticky event, so only
            // subscribers registered at that moment see it.
            case EventWithCoreService.COMMAND_ACTION_IS_BIND: //用于MainUI与CoreService绑定
                if(mbBindIMJService){
                    postEvent(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_BINDED_CORESERVICE));
                }else {
                    postEvent(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_UN_BIND_CORESERVICE));

                }
                break;



        }
    }

    private void initEventBus(){
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void releaseEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void postStickyEvent(Object obj){
        EventBus.getDefault().postSticky(obj);
    }

    private void postEvent(Object obj){
        EventBus.getDefault().post(obj);
    }

    /**
     * Tracks the IMJService binding; each connect is also posted to the UI as a bound event.
     */
    private ServiceConnection mSConnWithIMJService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mbBindIMJService = true;
            postEvent(EventWithCoreService.newInstance(EventWithCoreService.UI_EVENT_BINDED_CORESERVICE));
            CommonUtils.debugLog(TAG, "IMJService onServiceConnected: ");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the login flag still set, a disconnect restarts IMJService with the keep-alive
            // action and binds again; after logout it stays down.
            mbBindIMJService = false;
            if(mbUserHasLogin){
                CommonUtils.debugLog(TAG, "重启IMJService: ");
                ServiceManager.startIMJobService(CoreService.this, "ACTION_START_BY_KEEP_ALIVE");

                bindIMJService();
            }
        }
    };

    private void bindIMJService(){
        Intent intent = new Intent(this, IMJService.class);
        // BIND_ABOVE_CLIENT asks the system to treat IMJService as more important than this
        // service when choosing what to kill under memory pressure.
        bindService(intent, mSConnWithIMJService, BIND_ABOVE_CLIENT);
    }
}
