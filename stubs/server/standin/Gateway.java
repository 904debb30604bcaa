// Stand-in for the TCP gateway that relays LdMessage requests to the cloud devices (simulated here by SimDevice).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ld.cloud.core.LdMessage;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frames: a 72-byte big-endian header (size incl. header, requestSeqId, responseSeqId, messageId, clientId, destinationId,
 * error, sendTime, version, compress, massMessage, sourceId, bodyMessageId, 3 reserved) and a body. messageId 1 is the
 * handshake (JSON {token} in, {secretKey} out: RSA/PKCS1 with the session's key pair, Base64; its last 16 characters
 * are the AES key), 2 the heartbeat, 10001 an LdMessage.Msg, GZIP-compressed from 2048 bytes, then AES/ECB/PKCS5.
 * A request goes to the device whose channel id is destinationId if the account may use it, else error 105.
 */
public class Gateway {
    static final int HANDSHAKE = 1, HEARTBEAT = 2, MESSAGE = 10001;
    static final int ERR_TOKEN = 101, ERR_SIGNED_IN_ELSEWHERE = 103, ERR_OFFLINE = 105;
    private static final int HEADER = 72, COMPRESS_FROM = 2048;

    final Store store;
    final Map<String, String> tokens = new LinkedHashMap<>(); // gateway token -> uid
    final Map<String, String> clients = new LinkedHashMap<>(); // gateway token -> the app's device id
    final Map<Long, SimDevice> devices = new LinkedHashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final KeyPair keys;
    private final AtomicInteger seq = new AtomicInteger(1_000_000);
    private EventLoopGroup group;
    private Channel server;
    int port;

    Gateway(Store store) {
        this.store = store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One signed-in app connection. */
    class Session {
        final Channel channel;
        String uid, aesKey, client;
        long sourceId;

        Session(Channel channel) {
            this.channel = channel;
        }

        /** Sends a reply (responseSeq of the request) or, with responseSeq 0, a notification from the device. */
        void send(long fromChannel, int responseSeq, int error, LdMessage.Msg msg) {
            int requestSeq = seq.incrementAndGet();
            frame(channel, MESSAGE, requestSeq, responseSeq == 0 ? requestSeq : responseSeq, fromChannel, sourceId, error,
                    msg == null ? 0 : msg.getTypeValue(), msg == null ? new byte[0] : msg.toByteArray(), aesKey);
        }
    }

    void listen(InetAddress address) {
        group = new NioEventLoopGroup(2, new DefaultThreadFactory("standin-gateway", true));
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(4 * 1024 * 1024, 0, 4, -4, 0), new FrameHandler());
                    }
                }).bind(new InetSocketAddress(address, 0)).syncUninterruptibly().channel();
        port = ((InetSocketAddress) server.localAddress()).getPort();
        // an online device's agent beats every 10 s; the app takes a device silent for 45 s for offline
        group.scheduleAtFixedRate(this::beat, 10, 10, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void beat() {
        List<SimDevice> online = new java.util.ArrayList<>();
        synchronized (store) {
            for (SimDevice d : devices.values()) if (d.online && System.currentTimeMillis() - d.rebootedAt > 5000) online.add(d);
        }
        LdMessage.Msg beat = LdMessage.Msg.newBuilder().setType(LdMessage.Msg.Type.HeartBeat).setUniIndexEmu(-1)
                .setHeatBeat(LdMessage.HeartBeat.getDefaultInstance()).build();
        for (SimDevice d : online) broadcast(d.device, beat);
    }

    void stop() {
        if (server != null) server.close().syncUninterruptibly();
        if (group != null) group.shutdownGracefully();
    }

    /** A device is online while its simulation is connected to the gateway (all devices unless a test disconnects one). */
    public boolean isOnline(long channelId) {
        SimDevice d = device(channelId);
        return d != null && d.online;
    }

    /** The simulation of a device, made when first asked for. */
    public SimDevice device(long channelId) {
        synchronized (store) {
            Store.Device d = store.devices.get(channelId);
            if (d == null) return null;
            return devices.computeIfAbsent(channelId, k -> new SimDevice(this, d));
        }
    }

    /** The NetGatewayResp for a signed-in account. */
    JsonObject session(Store.Account a, String sourceid) {
        String token = store.newToken();
        tokens.put(token, a.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", 1);
        o.addProperty("ip", "127.0.0.1");
        o.addProperty("url", "127.0.0.1");
        o.addProperty("port", port);
        o.addProperty("token", token);
        o.addProperty("rsaPrivateKey", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        return o;
    }

    /** Sends a notification from the device to every connection of the accounts that may use it. */
    void broadcast(Store.Device d, LdMessage.Msg msg) {
        for (Session s : sessions) {
            boolean allowed;
            synchronized (store) {
                allowed = s.uid != null && store.canUse(s.uid, d);
            }
            if (allowed) s.send(d.channelId, 0, 0, msg);
        }
    }

    /** Closes the account's connections, as a network drop does (the app then reconnects). */
    public void drop(String uid) {
        for (Session s : sessions) if (uid.equals(s.uid)) s.channel.close();
    }

    // --- session end ---

    /**
     * The account signed in on the client {@code deviceid}: its connections from other clients get account code 103
     * (signed in elsewhere, in a handshake frame) and hear nothing more. Called under the store's lock.
     */
    void signedInElsewhere(String uid, String deviceid) {
        if (deviceid == null || deviceid.isEmpty()) return;
        tokens.keySet().removeIf(t -> uid.equals(tokens.get(t)) && !deviceid.equals(clients.get(t))); // their reconnects are refused
        for (Session s : sessions) {
            if (uid.equals(s.uid) && !deviceid.equals(s.client)) {
                s.uid = null;
                frame(s.channel, HANDSHAKE, 0, 0, 0, s.sourceId, ERR_SIGNED_IN_ELSEWHERE, 0, new byte[0], null);
            }
        }
    }

    /** True while the account has a signed-in connection. */
    boolean isConnected(String uid) {
        for (Session s : sessions) if (uid.equals(s.uid)) return true;
        return false;
    }

    /** Sends a JSON push (10003 push, 10005 list change, ...) to every connection of the account. */
    void push(String uid, int messageId, JsonObject body) {
        for (Session s : sessions) {
            if (uid.equals(s.uid)) {
                int n = seq.incrementAndGet();
                frame(s.channel, messageId, n, n, 0, s.sourceId, 0, 0, body.toString().getBytes(StandardCharsets.UTF_8), s.aesKey);
            }
        }
    }

    private class FrameHandler extends SimpleChannelInboundHandler<ByteBuf> {
        private Session session;

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            session = new Session(ctx.channel());
            sessions.add(session);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            sessions.remove(session);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
            in.skipBytes(4);
            int requestSeq = in.readInt();
            in.readInt();
            int messageId = in.readInt();
            in.readShort();
            long destination = in.readLong();
            in.readInt();
            in.readLong();
            in.readInt();
            boolean compressed = in.readByte() == 1;
            in.readByte();
            long source = in.readLong();
            in.skipBytes(4 + 4 + 8 + 4);
            byte[] body = new byte[in.readableBytes()];
            in.readBytes(body);
            if (messageId == HANDSHAKE) {
                handshake(requestSeq, source, body);
            } else if (messageId == HEARTBEAT) {
                frame(session.channel, HEARTBEAT, requestSeq, requestSeq, 0, source, 0, 0, new byte[0], null);
            } else if (messageId == MESSAGE && session.uid != null) {
                body = decrypt(session.aesKey, body);
                LdMessage.Msg msg = LdMessage.Msg.parseFrom(compressed ? gunzip(body) : body);
                SimDevice device = device(destination);
                boolean allowed;
                synchronized (store) {
                    allowed = device != null && device.online && store.canUse(session.uid, device.device);
                }
                if (!allowed) session.send(destination, requestSeq, ERR_OFFLINE, null);
                else device.handle(session, requestSeq, msg);
            }
        }

        private void handshake(int requestSeq, long source, byte[] body) throws Exception {
            String token = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("token").getAsString();
            String uid, client;
            synchronized (store) {
                uid = tokens.get(token);
                client = clients.get(token);
            }
            if (uid == null) {
                frame(session.channel, HANDSHAKE, requestSeq, requestSeq, 0, source, ERR_TOKEN, 0, new byte[0], null);
                return;
            }
            String secret = store.newToken();
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, keys.getPublic());
            JsonObject reply = new JsonObject();
            reply.addProperty("secretKey", Base64.getEncoder().encodeToString(rsa.doFinal(secret.getBytes(StandardCharsets.UTF_8))));
            session.uid = uid;
            session.client = client;
            session.sourceId = source;
            session.aesKey = secret.substring(secret.length() - 16);
            frame(session.channel, HANDSHAKE, requestSeq, requestSeq, 0, source, 0, 0, reply.toString().getBytes(StandardCharsets.UTF_8), null);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }
    }

    /** Writes one frame; the body of a messageId other than 1 is compressed (from 2048 bytes) and encrypted. */
    static void frame(Channel channel, int messageId, int requestSeq, int responseSeq, long source, long destination, int error,
                      int bodyMessageId, byte[] body, String aesKey) {
        boolean compress = body.length >= COMPRESS_FROM;
        try {
            if (compress) body = gzip(body);
            if (messageId != HANDSHAKE && aesKey != null && body.length > 0) body = crypt(Cipher.ENCRYPT_MODE, aesKey, body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ByteBuf out = Unpooled.buffer(HEADER + body.length);
        out.writeInt(HEADER + body.length).writeInt(requestSeq).writeInt(responseSeq).writeInt(messageId).writeShort(1)
                .writeLong(destination).writeInt(error).writeLong(System.currentTimeMillis()).writeInt(1)
                .writeByte(compress ? 1 : 0).writeByte(0).writeLong(source).writeInt(bodyMessageId).writeInt(0).writeLong(0).writeInt(0)
                .writeBytes(body);
        channel.writeAndFlush(out);
    }

    private static byte[] decrypt(String key, byte[] body) throws Exception {
        return body.length == 0 ? body : crypt(Cipher.DECRYPT_MODE, key, body);
    }

    private static byte[] crypt(int mode, String key, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return aes.doFinal(data);
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return z.readAllBytes();
        }
    }
}
