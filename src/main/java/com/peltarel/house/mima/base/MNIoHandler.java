/*
 * Handles decoded messages from the push server as strings. A message other than the
 * acknowledgment is answered with an acknowledgment and posted on EventBus as an alarm event;
 * acknowledgments from the server are dropped. Exceptions are only logged.
 */
package com.peltarel.house.mima.base;

import android.os.Process;
import android.util.Log;

import com.peltarel.house.mima.bean.aidl.EventWithIMService;
import com.peltarel.house.mima.protocol.CommMsg;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.greenrobot.eventbus.EventBus;

public class MNIoHandler extends IoHandlerAdapter {
    public static final String TAG = "IMJService";

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Log.d(TAG, "exceptionCaught: ",cause);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // Relies on the codec filter handing over String messages.
        String msg = (String)message;
        Log.d(TAG, "messageReceived: "+message+" myTid:"+Process.myTid());
        // Acknowledgments are never answered, so the two sides do not keep acknowledging each
        // other's acknowledgments.
        if (!CommMsg.msgCertain().equals(msg)){
            session.write(CommMsg.msgCertain());
            EventWithIMService event = EventWithIMService.newInstance(EventWithIMService.IM_EVENT_MSG_ALARM,msg);
            EventBus.getDefault().post(event);
        }

    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Log.d(TAG, "sessionClosed: ");
    }
}
