/*
 * Supplies the Mina codec filter with this package's frame encoder and decoder. Both are built
 * once in the constructor, and the same two instances are returned for every session, since the
 * session argument is never consulted.
 */
package com.peltarel.house.mima.fiter.coder;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class DIYProtocolCodecFactory implements ProtocolCodecFactory {

    private RespondDecoder respondDecoder;

    private RespondEncoder respondEncoder;

    public DIYProtocolCodecFactory() {
        respondDecoder = new RespondDecoder();
        respondEncoder = new RespondEncoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return respondEncoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return respondDecoder;
    }

}
