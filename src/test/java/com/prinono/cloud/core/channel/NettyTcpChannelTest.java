/*
 * Exercises the TCP channel of a signed-in core against the local gateway, and tests the frame
 * codec and the RSA helper on their own. setUp signs in afresh before each test and tearDown signs
 * out. The request helper sends a MsgRequest and waits until its listener holds the reply. The
 * codec and RSA tests use no server: one passes frames through Netty EmbeddedChannels, and the
 * other makes its own key pair.
 */
package com.prinono.cloud.core.channel;

import static com.prinono.cloud.core.SignedIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ld.cloud.core.LdMessage;
import com.bralavan.connect.ConnectApplication;
import com.prinono.cloud.core.ErrorCodes;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.SignedIn;
import com.prinono.cloud.core.channel.netty.impl.NettyTcpClientImpl;
import com.prinono.cloud.core.channel.tcp.TCPRequest;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.core.channel.tcp.codec.DecodeHandler;
import com.prinono.cloud.core.channel.tcp.codec.EncodeHandler;
import com.prinono.cloud.core.channel.tcp.message.ChangeResponseBody;
import com.prinono.cloud.core.channel.tcp.util.Base64Utils;
import com.prinono.cloud.core.channel.tcp.util.RSAUtils;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.PlayerOperations;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;
import standin.CloudServer;

/** The TCP channel against the stand-in gateway: requests and their replies, pushes, and the frame codec. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class NettyTcpChannelTest {
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }

    /**
     * Set by setUp for each test; the channel and the device controller are reached through it.
     */
    private LinkCoreManager core;

    @Before
    public void setUp() throws Exception {
        core = SignedIn.start();
    }

    @After
    public void tearDown() throws Exception {
        SignedIn.stop();
    }

    /**
     * sendMessage must accept the request, returning true. The listener stores the wrapper it
     * receives, and waitFor idles until that is non-null.
     */
    private MsgWrapper request(String channelId, LdMessage.Msg body) throws InterruptedException {
        MsgRequest request = new MsgRequest();
        request.channelId = channelId;
        request.msgBody = body;
        AtomicReference<MsgWrapper> reply = new AtomicReference<>();
        request.listener = reply::set;
        assertTrue(core.getChannel().sendMessage(request));
        waitFor("the reply to " + body.getType(), () -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void aRequestGetsTheDevicesDecodedReplyAndAnUnknownDeviceAnError() throws Exception {
        // "list3" sent to the account's own PC must come back as a CommandRsp that lists two
        // emulators.
        MsgWrapper reply = request(SignedIn.own(1).deviceId, MessageUtils.getCommand(-1, "list3"));
        assertTrue(reply.isResponseMsg);
        LdMessage.Msg msg = (LdMessage.Msg) reply.msg;
        assertEquals(LdMessage.Msg.Type.CommandRsp, msg.getType());
        assertEquals(2, msg.getCommandRsp().getCmdList3().getEmulatorCount());

        // Sent to channel id "42" instead, the same command must come back with a non-zero value
        // from getMsgError, given the wrapper's error and message.
        MsgWrapper refused = request("42", MessageUtils.getCommand(-1, "list3"));
        assertNotEquals(0, MsgWrapper.getMsgError(refused.error, (LdMessage.Msg) refused.msg));

        // With channel id "PC-1", sendMessage returns false.
        MsgRequest notAChannel = new MsgRequest();
        notAChannel.channelId = "PC-1";
        notAChannel.msgBody = MessageUtils.getCommand(-1, "list3");
        assertFalse(core.getChannel().sendMessage(notAChannel));
    }

    @Test
    public void anUnansweredRequestIsSentAgainAndThenTimesOut() throws Exception {
        MsgRequest request = new MsgRequest();
        request.channelId = SignedIn.own(1).deviceId;
        // a heartbeat that asks for no answer: the device stays silent
        request.msgBody = LdMessage.Msg.newBuilder().setType(LdMessage.Msg.Type.HeartBeat)
                .setHeatBeat(LdMessage.HeartBeat.newBuilder().setResponse(false)).build();
        // With a 300 ms timeout and one retry, and a heartbeat that asks for no answer, the
        // listener must end up with ERROR_TIMEOUT.
        request.timeout = 300;
        request.retryCount = 1;
        AtomicReference<MsgWrapper> reply = new AtomicReference<>();
        request.listener = reply::set;
        assertTrue(core.getChannel().sendMessage(request));
        waitFor("the time-out", () -> reply.get() != null);
        assertEquals(ErrorCodes.ERROR_TIMEOUT, reply.get().error);
    }

    @Test
    public void theChannelComesBackAfterTheConnectionDrops() throws Exception {
        // The gateway drops this user's connection. The test waits for the disconnect and then the
        // reconnect, and a request must still get a CommandRsp afterwards.
        CloudServer.start().gateway().drop(core.getAccountManager().getUserInfo().userId);
        waitFor("the drop", () -> !core.getChannel().isConnected());
        waitFor("the reconnection", () -> core.getChannel().isConnected());
        MsgWrapper reply = request(SignedIn.own(1).deviceId, MessageUtils.getCommand(-1, "list3"));
        assertEquals(LdMessage.Msg.Type.CommandRsp, ((LdMessage.Msg) reply.msg).getType());
    }

    @Test
    public void devicePushesAndListChangesReachTheChannelListeners() throws Exception {
        List<MsgWrapper> received = Collections.synchronizedList(new ArrayList<>());
        // Only onReceive records anything; the connection callbacks are left empty.
        OnChannelListener listener = new OnChannelListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onReceive(MsgWrapper msgWrapper) {
                received.add(msgWrapper);
            }

            @Override
            public void onDisConnect(int errorCode) {
            }
        };
        core.getChannel().addListener(listener);
        try {
            CloudDevice player = SignedIn.own(2).players.values().iterator().next();
            // Quitting the phone's first player must bring an EmulatorStatusNotify push, one with
            // isResponseMsg false. launchPlayer starts the player again for later tests, and its
            // answer is ignored.
            PlayerOperations.quitPlayer(player, (p, r) -> { });
            // The list is copied before streaming: the ArrayList constructor reads a
            // synchronizedList under its lock, while a stream over the list itself would not take
            // that lock.
            waitFor("the player's exit notification", () -> new ArrayList<>(received).stream().anyMatch(w -> w.msg instanceof LdMessage.Msg
                    && ((LdMessage.Msg) w.msg).getType() == LdMessage.Msg.Type.EmulatorStatusNotify && !w.isResponseMsg));
            PlayerOperations.launchPlayer(player, (p, r) -> { });

            Device pc = SignedIn.own(1);
            String name = pc.name;
            // Renaming the PC must push message 10005 with a ChangeResponseBody of
            // TYPE_PERSONAL_CHANGE. The old name is then set back, and the test waits for that
            // result so later tests see the name unchanged.
            core.getDeviceController().renameDevice(pc, "Renamed PC", (d, r) -> { });
            waitFor("the list change", () -> new ArrayList<>(received).stream().anyMatch(w -> w.msgId == 10005
                    && ((ChangeResponseBody) w.msg).changeType == ChangeResponseBody.TYPE_PERSONAL_CHANGE));
            AtomicReference<Integer> back = new AtomicReference<>();
            core.getDeviceController().renameDevice(pc, name, (d, r) -> back.set(r));
            waitFor("the rename back", () -> back.get() != null);
        } finally {
            // The channel outlives the test, so the listener is removed even when an assertion
            // fails.
            core.getChannel().removeListener(listener);
        }
    }

    @Test
    public void framesRoundTripCompressedAndEncryptedButTheHandshakePlain() {
        EncodeHandler encoder = new EncodeHandler(NettyTcpClientImpl.getInstance());
        DecodeHandler decoder = new DecodeHandler();
        // Both handlers get the same 16-character key, so the decoder can reverse what the encoder
        // does.
        encoder.setAesScreteKey("0123456789abcdef");
        decoder.setAesScreteKey("0123456789abcdef");
        EmbeddedChannel out = new EmbeddedChannel(encoder);
        EmbeddedChannel in = new EmbeddedChannel(decoder);

        byte[] body = new byte[5000];
        new Random(7).nextBytes(body);
        // 5000 bytes from a Random seeded with 7 make the same body on every run. The decoded
        // response must carry the same body, sequence id, destination and body message id, with
        // compress set to 1.
        out.writeOutbound(new TCPRequest.Builder().setRequestSeqId(9).setDestinationId(800001005L).setBodyMessageId(33)
                .setBody(body).build(10001));
        ByteBuf frame = out.readOutbound();
        // The first int of the frame equals its readable length, so each frame states its own
        // total size.
        assertEquals(frame.readableBytes(), frame.getInt(0));
        in.writeInbound(frame);
        TCPResponse response = in.readInbound();
        assertArrayEquals(body, response.body());
        assertEquals(9, response.getRequestSeqId());
        assertEquals(800001005L, response.getDestinationId());
        assertEquals(1, response.header().getCompress());
        assertEquals(33, response.header().getBodyMessageId());

        byte[] hello = "{\"token\":\"t\"}".getBytes(StandardCharsets.UTF_8);
        // A frame built with 1 instead of 10001 must carry the JSON unchanged after offset 72:
        // neither compressed nor encrypted.
        out.writeOutbound(new TCPRequest.Builder().setBody(hello).build(1));
        ByteBuf handshake = out.readOutbound();
        byte[] sent = new byte[handshake.readableBytes() - 72];
        handshake.getBytes(72, sent);
        assertArrayEquals(hello, sent);
        // This frame goes through no decoder, so the test releases the buffer itself.
        handshake.release();
    }

    @Test
    public void theSessionKeyIsDecryptedBlockByBlockWithAWrappedPrivateKey() throws Exception {
        // A 1024-bit key with PKCS#1 padding encrypts at most 117 bytes per block. So the 200
        // secret bytes go in as two blocks of 100, each producing 128 bytes, and the 256-byte
        // result has to be decrypted block by block.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        byte[] secret = new byte[200];
        new Random(3).nextBytes(secret);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        byte[] first = rsa.doFinal(secret, 0, 100);
        byte[] second = rsa.doFinal(secret, 100, 100);
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // The private key's encoding is written with the MIME Base64 encoder, which breaks lines,
        // so decodeFromString gets text with line breaks in it.
        String pem = Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded());
        assertArrayEquals(secret, RSAUtils.decryptByPrivateKey(both, Base64Utils.decodeFromString(pem)));
    }
}
