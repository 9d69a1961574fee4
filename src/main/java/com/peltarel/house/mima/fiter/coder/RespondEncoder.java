package com.peltarel.house.mima.fiter.coder;

import com.peltarel.house.mima.bean.ProtocalPackage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class RespondEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        String str = message.toString();
        ProtocalPackage respond = new ProtocalPackage(str, str.getBytes("UTF-8").length);
        IoBuffer buff = IoBuffer.allocate(100);


        byte[] len = intToBytes(respond.getLen());
        // Lets bodies larger than the initial 100 bytes fit.
        buff.setAutoExpand(true);
        buff.put((byte)'$');
        buff.put((byte)'$');
        buff.put(len);
        if(respond.getContent()!=null){
            buff.put(respond.getContent().getBytes());
        }
        // Sets the limit to the written size so only this frame is sent.
        buff.flip();
        out.write(buff);

    }

    /**
     * Inverse of RespondDecoder.bytesToInt: 300 gives {0x2C, 0x01, 0, 0}.
     */
    public static byte[] intToBytes(int l) {
        byte[] byte_src = new byte[4];
        byte_src[3] = (byte) ((l & 0xFF000000) >> 24);
        byte_src[2] = (byte) ((l & 0x00FF0000) >> 16);
        byte_src[1] = (byte) ((l & 0x0000FF00) >> 8);
        byte_src[0] = (byte) ((l & 0x000000FF));

        return byte_src;
    }

}
