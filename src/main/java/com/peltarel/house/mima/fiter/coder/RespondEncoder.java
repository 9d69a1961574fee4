/*
 * Frames each outgoing message as '$$', a four-byte little-endian length and the message text, the
 * layout the decoder reads. Messages become text through toString, and the length is taken as
 * their UTF-8 byte count.
 */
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


        byte[] lenBytes = intToBytes(respond.getLen());
        // Auto-expand lets the initial 100-byte buffer grow when the body is longer.
        buff.setAutoExpand(true);
        buff.put((byte)'$');
        buff.put((byte)'$');
        buff.put(lenBytes);
        if(respond.getContent()!=null){
            buff.put(respond.getContent().getBytes());
        }
        // Flip sets the limit to the bytes written and the position to zero, so exactly the frame
        // is sent.
        buff.flip();
        out.write(buff);

    }

    /**
     * Lowest byte goes first: 272 becomes 0x10, 0x01, 0x00, 0x00, the inverse of bytesToInt.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((value & 0xFF000000) >> 24);
        bytes[2] = (byte) ((value & 0x00FF0000) >> 16);
        bytes[1] = (byte) ((value & 0x0000FF00) >> 8);
        bytes[0] = (byte) ((value & 0x000000FF));

        return bytes;
    }

}
