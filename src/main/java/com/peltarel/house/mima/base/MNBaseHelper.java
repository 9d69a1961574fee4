/*
 * Manages one TCP push connection over an Apache MINA NIO connector. init builds the connector
 * with a reconnection filter first, a codec filter last and MNIoHandler as its handler. connect,
 * run on MNThreadHelper's thread, retries until a session opens or userOnLining drops, then sends
 * a subscribe message and posts "success" on EventBus. When a session closes, IoEventFilter posts
 * "failed" and, if the user is still online, starts a ReconnThread that runs the same retry loop.
 * The state fields are shared by the caller, connect, reconnect and MINA I/O threads without
 * locking.
 */
package com.peltarel.house.mima.base;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.peltarel.house.mima.bean.aidl.EventWithIMService;
import com.peltarel.house.mima.fiter.coder.DIYProtocolCodecFactory;
import com.peltarel.house.mima.protocol.CommMsg;

import java.net.InetSocketAddress;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;

public class MNBaseHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNED = 3;
    /**
     * In milliseconds. Every connection attempt waits this long first.
     */
    public static final int RECONNECTED_INTERVAL = 10000;

    public static final String TAG = "IMJService";
    /**
     * 当前连接状态<br>
     * '0'  空闲
     * '1'  已连接
     * '2'  重连中
     * '3'  正在断开(等待连接状态)
     */
    public int mStateConn = STATE_DISCONNED;

    private InetSocketAddress remoteAddr;
    private IoSession session;
    private NioSocketConnector ioService;
    private IoHandler ioHandler;
    private String remoteIp;
    private int remotePort;
    /**
     * Kept in step with mStateConn reaching STATE_CONNECTED; isConnect reads only this flag.
     */
    private boolean bConnected = false;
    private Thread reconThread;

    /**
     * Controls the connect and reconnect loops; MNThreadHelper.init sets it true, and userExit
     * sets it false.
     */
    public boolean userOnLining = true;

    private String src;
    private String topic;


    public MNBaseHelper(String src, String topic) {
        this.src = src;
        this.topic = topic;
    }
    public void setSrc(String src) {
        this.src = src;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }


    public boolean isConnect(){
        return bConnected;
    }

    /**
     * A disposed connector cannot connect again; init must build a new one.
     */
    public void free(){
        if(ioService != null){
            ioService.dispose();
        }
    }
    /**
     * The flag must drop before closing: closing fires IoEventFilter.sessionClosed, which starts a
     * ReconnThread only while the flag is true.
     */
    public void userExit(){
        userOnLining = false;
        bConnected = false;
        closeSession();
    }

    /**
     * closeNow drops unflushed writes, and the close fires IoEventFilter.sessionClosed.
     */
    public void closeSession(){
        Log.d(TAG,"session.close: myTid over:"+Process.myTid());
        if (session != null){
            session.closeNow();
        }
    }

    /**
     * Built only on the first call; a later init with another host keeps the first address.
     */
    public synchronized void setAddr(){
        if (remoteAddr == null){
            remoteAddr = new InetSocketAddress(remoteIp,remotePort);
        }
    }

    /**
     * Must run before connect, since connect uses ioService and remoteIp.
     */
    public void init(String host,int port){
        mStateConn = STATE_IDLE;
        remoteIp = host;
        remotePort = port;
        /*session handler than receive data*/
        ioHandler = new MNIoHandler();
        /*socket service delegate*/
        ioService = new NioSocketConnector();
        // Each attempt can block up to 20 s in awaitUninterruptibly.
        ioService.setConnectTimeoutMillis(20*1000L);
        IoEventFilter ioEventFilter = new IoEventFilter();
        ProtocolCodecFilter codecFilter = new ProtocolCodecFilter(
                new DIYProtocolCodecFactory());
        // Added first so this filter sees sessionClosed before the codec does.
        ioService.getFilterChain().addFirst("reconnection",ioEventFilter);
        ioService.getFilterChain().addLast("codec",codecFilter);
        ioService.setHandler(ioHandler);

    }

    private void sleepXs(String tip){
        SystemClock.sleep(RECONNECTED_INTERVAL);
        Log.d(TAG,"sleep 10000s then "+tip+" myTid:"+Process.myTid());
    }

    private void debugSleep() throws InterruptedException {
        Thread.sleep(5000);
    }

    /**
     * Throws IllegalStateException if a session is already open; otherwise it blocks until
     * connected or the user exits.
     */
    public void connect() throws InterruptedException {
        setAddr();
        if (session != null && session.isConnected()){
            throw new IllegalStateException("session already connected ");
        }
        Log.d(TAG,"connected: myTid:"+Process.myTid());
        mStateConn = STATE_CONNECTING;
        bConnected = false;
        // A failed attempt costs 10 s sleep, up to 20 s connect and another 10 s sleep, so up to
        // 40 s per round.
        while (userOnLining){
            try {
                sleepXs("connect socket");
                // userExit may run during the 10 s sleep, so the flag is checked again before
                // dialing.
                if (!userOnLining){
                    Log.d(TAG,"用户已退出 不执行connect: myTid:"+Process.myTid());
                    break;
                }
                ConnectFuture future = ioService.connect(remoteAddr);
                future.awaitUninterruptibly();
                if (!future.isConnected()){
                    sleepXs("reconnect socket");
                    continue;
                }
                session = future.getSession();
                // No extra sleep here; the next pass still waits 10 s at its top.
                if (session ==null){
                    continue;
                }
                mStateConn = STATE_CONNECTED;
                bConnected = true;
                // Runs only after session is assigned, because startGoLogin writes to it.
                startGoLogin();
                break;
            } catch (RuntimeIoException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG,"connecting exception : myTid:"+Process.myTid());
            }
        }
    }

    /**
     * Each session close starts a new thread; the field keeps only the latest one.
     */
    private void restartReconnThread(){
        reconThread = new ReconnThread() ;
        reconThread.start();
    }
    /**
     * It waits 10 s once, then 10 s before each attempt, so the first redial comes about 20 s
     * after a close; a failed connect retries with no extra pause.
     */
    private class ReconnThread extends Thread {
        @Override
        public void run() {
            MNBaseHelper.this.sleepXs("ReconnThread");
            if(userOnLining){
                Log.d(TAG,"开始断线重连: myTid:"+Process.myTid());
            }else {
                Log.d(TAG,"用户已退出 不执行断线重连: myTid:"+Process.myTid());
            }
            while (userOnLining){
                try {
                    MNBaseHelper.this.sleepXs("断线reconnect socket");
                    ConnectFuture future = MNBaseHelper.this.ioService.connect(remoteAddr);
                    future.awaitUninterruptibly();
                    if (!future.isConnected()){
                        continue;
                    }
                    MNBaseHelper.this.session = future.getSession();
                    if (MNBaseHelper.this.session == null){
                        continue;
                    }
                    MNBaseHelper.this.mStateConn = STATE_CONNECTED;
                    MNBaseHelper.this.bConnected = true;
                    MNBaseHelper.this.startGoLogin();
                    break;
                } catch (RuntimeIoException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG,"connecting exception : myTid:"+Process.myTid());
                }
            }
        }
    }


    /**
     * subscribe src to topic after connecting
     */
    private void startGoLogin(){
        // The sender id is src prefixed with "M"; src "42" gives "M42".
        String from = "M"+src;
        String welcome = CommMsg.msgSubscribe(from,topic);
        session.write(welcome);
        EventWithIMService event = EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MINA_COMMUNICATE,"success");
        EventBus.getDefault().post(event);
    }

    private void updateTopic(String newTopic){
        String from = "M"+src;
        String welcome = CommMsg.msgUpdateSubscribe(from,newTopic);
        session.write(welcome);
        EventWithIMService event = EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MINA_COMMUNICATE,"success");
        EventBus.getDefault().post(event);
    }

    /**
     * 用户消息
     */
    public void send_msg(String str){
        // session stays null until the first successful connect; MNClientHelper.sendMsg calls this
        // only while bConnected is true.
        session.write(str);
    }

    /**
     * 调试用
     */
    public void test_msg(String str){

        session.write(str);
    }


    public class IoEventFilter extends IoFilterAdapter {
        public static final String TAG = "IMJService";
        @Override
        public void sessionClosed(NextFilter nextFilter, IoSession session) {
            Log.d(TAG, "sessionClosed: IoEventFiter");
            // Marked as connecting so isConnecting reports true while a reconnect waits.
            mStateConn = STATE_CONNECTING;
            bConnected = false;
            EventWithIMService event = EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MINA_COMMUNICATE,"failed");
            EventBus.getDefault().post(event);

            if (userOnLining) {
                restartReconnThread();
            }
            // Passing the event on lets MNIoHandler.sessionClosed still run.
            nextFilter.sessionClosed(session);
        }
    }
}
