/*
 * Mina filter that hooks session closing: it first forwards the close event down the chain through
 * the adapter, then writes a debug log line under the shared tag.
 */
package com.peltarel.house.mima.fiter;

import android.util.Log;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;

public class IoEventFilter extends IoFilterAdapter {

    public static final String TAG = "IMJService";
    @Override
    public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession session)
            throws Exception {
        super.sessionClosed(nextFilter, session);
        Log.d(TAG,"sessionClosed: IoEventFiter");
    }
}
