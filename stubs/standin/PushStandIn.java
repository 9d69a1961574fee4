package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stand-in for the app's push server (push.server.example:41238), written from the app's
 * RespondEncoder/RespondDecoder, CommMsg, MNIoHandler, IMJService and DataParserUtil. Frames are
 * "$$", a 4-byte little-endian length and that many bytes of UTF-8 JSON (its own codec, so a
 * broken app codec shows). It keeps each session's "M<phone>" and topic from subscribe and
 * update_subscribe, tells an older session of the same "M<phone>" {"status":-1,"info":1} when a
 * newer one subscribes, relays status 132 reload_subscribe to the sessions of dest, acks every
 * message but an ack with {"status":3}, and pushes alarms to the sessions whose topic names the net.
 */
class PushStandIn extends IoHandlerAdapter {
    static final String ACK = "{\"status\":3}";
    static final String KICK = "{\"status\":-1,\"info\":1}";

    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    private final List<Map<String, String>> log = new ArrayList<>();

    PushStandIn(int port) throws IOException {
        Codec codec = new Codec();
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec, codec));
        acceptor.setHandler(this);
        acceptor.setReuseAddress(true);
        try {
            acceptor.bind(new InetSocketAddress(port));
        } catch (IOException e) { // MINA reports a taken port so
            acceptor.dispose();
            throw new BindException(e.getMessage());
        }
    }

    void stop() {
        acceptor.unbind();
        acceptor.dispose(true);
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        String text = (String) message;
        JsonObject m = new JsonParser().parse(text).getAsJsonObject();
        int status = m.get("status").getAsInt();
        if (status != 3) {
            session.write(ACK);
            handle(session, m, status, text);
        }
        synchronized (log) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("from", String.valueOf(session.getAttribute("src")));
            entry.put("msg", text);
            log.add(entry);
        }
    }

    private void handle(IoSession session, JsonObject m, int status, String text) {
        String info = string(m, "info");
        if (status == 0 && ("subscribe".equals(info) || "update_subscribe".equals(info))) {
            String src = string(m, "net");
            if ("subscribe".equals(info)) {
                for (IoSession older : sessionsOf(src)) {
                    if (older == session) continue;
                    older.write(KICK);
                    older.removeAttribute("src");
                    older.removeAttribute("topic");
                }
            }
            session.setAttribute("src", src);
            session.setAttribute("topic", string(m, "topic"));
        } else if (status == 132 && "reload_subscribe".equals(string(m, "descr"))) {
            for (IoSession dest : sessionsOf(string(m, "dest"))) dest.write(text);
        }
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        System.out.println("stand-in push: " + cause + ", closing " + session.getRemoteAddress());
        session.closeNow();
    }

    /** Writes json to every session whose topic names net; returns how many. */
    int toNet(String net, String json) {
        int n = 0;
        for (IoSession s : acceptor.getManagedSessions().values()) {
            Object topic = s.getAttribute("topic");
            if (topic != null && topic.toString().startsWith("home/")
                    && Arrays.asList(topic.toString().substring(5).split("/")).contains(net)) {
                s.write(json);
                n++;
            }
        }
        return n;
    }

    /** Closes the link of every session of src, as a server going away would. */
    int drop(String src) {
        List<IoSession> sessions = sessionsOf(src);
        for (IoSession s : sessions) s.closeNow();
        return sessions.size();
    }

    void forget() {
        for (IoSession s : acceptor.getManagedSessions().values()) {
            s.removeAttribute("src");
            s.removeAttribute("topic");
        }
        synchronized (log) {
            log.clear();
        }
    }

    List<Map<String, String>> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private List<IoSession> sessionsOf(String src) {
        List<IoSession> found = new ArrayList<>();
        for (IoSession s : acceptor.getManagedSessions().values()) {
            if (src != null && src.equals(s.getAttribute("src"))) found.add(s);
        }
        return found;
    }

    private static String string(JsonObject m, String key) {
        return m.has(key) && m.get(key).isJsonPrimitive() ? m.get(key).getAsString() : null;
    }

    /** "$$", length as 4 bytes little-endian, UTF-8 JSON. */
    private static class Codec extends CumulativeProtocolDecoder implements ProtocolEncoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            if (in.remaining() < 6) return false;
            in.mark();
            if (in.get() != '$' || in.get() != '$') throw new ProtocolDecoderException("frame without $$");
            int len = (in.get() & 0xFF) | (in.get() & 0xFF) << 8 | (in.get() & 0xFF) << 16 | (in.get() & 0xFF) << 24;
            if (len < 0) throw new ProtocolDecoderException("frame length " + len);
            if (in.remaining() < len) {
                in.reset();
                return false;
            }
            byte[] body = new byte[len];
            in.get(body);
            out.write(new String(body, StandardCharsets.UTF_8));
            return true;
        }

        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
            IoBuffer buf = IoBuffer.allocate(6 + body.length);
            buf.put((byte) '$').put((byte) '$');
            buf.put((byte) body.length).put((byte) (body.length >> 8)).put((byte) (body.length >> 16)).put((byte) (body.length >> 24));
            buf.put(body).flip();
            out.write(buf);
        }
    }
}
