/*
 * Splits the incoming byte stream into frames of a two-byte '$$' marker, a four-byte little-endian
 * body length and a body, emitting each body as a UTF-8 decoded String.
 */
package com.peltarel.house.mima.fiter.coder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class RespondDecoder extends CumulativeProtocolDecoder {


    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

        boolean hasMore = false;

        int remaining = in.remaining();
        // Needs more than six buffered bytes, that is a header plus at least one byte; with fewer,
        // false is returned and the base class waits for more data.
        if (remaining > 6) {
            byte[] header  = new byte[6];
            in.mark();
            in.get(header, 0, 6);
            if (header[0] == '$' && header[1] == '$') {
                //判断包体大小；
                int lenJson = bytesToInt(header, 2);
                remaining = in.remaining();

                if (lenJson >= 0) {
                    if(lenJson <= remaining){
                        byte[] json = new byte[lenJson];
                        in.get(json, 0, lenJson);
                        String str = new String(json, "UTF-8");
                        out.write(str);
                        // Returning true makes the cumulative decoder call doDecode again for the
                        // next frame still in the buffer.
                        hasMore = in.remaining() > 0;
                    }else {
                        // Rewinds to the mark before the header so the partial frame stays
                        // buffered and is decoded again once the rest of the body arrives.
                        in.reset();
                    }
                }
            }
        }
        return hasMore;
    }

    /**
     * Little-endian: bytes 0x10, 0x01, 0x00, 0x00 give 16 + 256 = 272.
     */
    public static int bytesToInt(byte[] src, int offset) {
        return  ((src[offset] & 0xFF) | ((src[offset + 1] << 8) & 0xFF00)
                | ((src[offset + 2] << 16) & 0xFF0000) |  ((src[offset + 3] << 24) & 0xFF000000));
    }
}
