/*
 * Gives callers one shared client for the push-server socket connection, backed by an
 * MNBaseHelper. getInstance builds and initializes the connector on the first call. Every call
 * then overwrites src and topic on both objects. connect starts a fresh MNThreadHelper that runs
 * the blocking connect loop off the caller's thread. sendMsg writes only while connected.
 * stopClient and close end the session through userExit, which also stops reconnection.
 */
package com.peltarel.house.mima;

import com.peltarel.house.mima.base.Constant;
import com.peltarel.house.mima.base.MNBaseHelper;
import com.peltarel.house.mima.base.MNThreadHelper;

public class MNClientHelper {
    private String src;
    private String topic;
    /**
     * reset only clears this reference; the next getInstance builds and initializes a new
     * connector.
     */
    private static MNClientHelper clientHelper;
    private MNBaseHelper minaHelper;
    public MNThreadHelper threadHelper;
    /**
     * Picks which default hostname init uses; it is read once, when the singleton is built.
     */
    public static boolean MINA_PUBLISHED = false;

    public static void reset(){
        clientHelper = null;
    }

    public static synchronized MNClientHelper getInstance(String src, String topic){

        if (clientHelper == null){
            clientHelper = new MNClientHelper(src,topic);
            clientHelper.init();
        }
        // These setters need minaHelper, so on the first call init must run before them.
        clientHelper.setSrc(src);
        clientHelper.setTopic(topic);

        return clientHelper;
    }
    private MNClientHelper(String src, String topic){
        this.src = src;
        this.topic = topic;
    }

    public void setSrc(String src) {
        this.src = src;
        minaHelper.setSrc(this.src);
    }

    public void setTopic(String topic) {
        this.topic = topic;
        minaHelper.setTopic(this.topic);
    }

    //初始化socket
    private void init(){
        minaHelper = new MNBaseHelper(src,topic);
        if (MINA_PUBLISHED){
            // A "house.server.host" system property, when set, overrides the constant hostname.
            minaHelper.init(System.getProperty("house.server.host", Constant.PUBLISH_HOSTNAME),Constant.SOCKET_PORT);
        }else {
            minaHelper.init(System.getProperty("house.server.host", Constant.DEBUG_HOSTNAME),Constant.SOCKET_PORT);
        }
    }
    /**
     * A Java Thread can be started only once, so each restart builds a new one; its init also sets
     * userOnLining back to true after an earlier userExit.
     */
    private void restartThread(){
        threadHelper = new MNThreadHelper();
        threadHelper.init(minaHelper);
        threadHelper.start();
    }

    /**
     * Returns false and drops the message when not connected; nothing is queued for later.
     */
    public synchronized boolean sendMsg(String msg){
        boolean bSend = false;
        if (minaHelper.isConnect()){
            bSend = true;
            minaHelper.send_msg(msg);
        }
        return bSend;
    }

    public void connect(){
        if (!minaHelper.isConnect()){
            try{
                if (threadHelper != null && threadHelper.isAlive()){
                    threadHelper.stop();
                }
                restartThread();
                // The background loop waits RECONNECTED_INTERVAL (10 s) before its first attempt,
                // so this 2 s pause returns before any connection exists.
                Thread.sleep(2000);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean isConnect(){
        if (clientHelper == null ||!minaHelper.isConnect()){
            return false;
        }

        return true;
    }

    public boolean isConnecting(){
        // True while the base helper is connecting, either in its first loop or after a session
        // close.
        if (clientHelper == null||minaHelper.mStateConn !=MNBaseHelper.STATE_CONNECTING){
            return false;
        }
        return true;
    }
    private void free(){
        minaHelper.free();
    }

    /**
     * Unlike close, this calls userExit even while connecting, so a pending connect loop also
     * stops.
     */
    public void stopClient(){
        if (minaHelper!=null)
            minaHelper.userExit();
    }

    public void close(){
        if(isConnect()){
            minaHelper.userExit();
        }
    }
}
