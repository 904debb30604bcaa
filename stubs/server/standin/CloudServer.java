// Stand-in for the app's servers (account API, business API, object storage, TCP gateway), on free loopback ports.
package standin;

import com.google.gson.JsonObject;
import com.ld.projectcore.AgreementUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.EncryptUtils;

/**
 * Starts the HTTP API (account, business and object storage on one port) and sets the system property
 * {@link #SETTING} to its base URL, which the app reads instead of its own hosts. The gateway's address reaches the
 * app in the rcmnq/selectRcmnqNetGateway reply. Run {@code main} to keep it up for a manual start.
 */
public class CloudServer {
    /** The one setting: base URL of the stand-in, e.g. http://127.0.0.1:PORT/ . */
    public static final String SETTING = "connect.server";
    public static final String DEMO_USER = "demo";
    public static final String DEMO_PASSWORD = "demo1234";
    public static final String DEMO_PHONE = "13800000000";
    public static final String FRIEND_PHONE = "13900000000";

    private static final java.util.Set<String> ACCOUNT_APIS = java.util.Set.of("user", "userRelat", "msg", "coupon", "package");
    /** First path segments of the business API, and the two paths it shares with the account API (sent unsigned). */
    private static final java.util.Set<String> BUSINESS_APIS = java.util.Set.of("rcmnq", "rcmnqRoom", "rcmnqMPush", "file", "userVip",
            "pay", "user/reportControlTime", "userRelat/getAllUserVipInfo");
    private static CloudServer running;
    /** Business API paths out of reach, as without a network: their requests go unanswered. */
    public final java.util.Set<String> unreachable = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private final Store store = new Store();
    private final AccountHandler account;
    private final BusinessHandler business;
    private final ObjectStorage storage;
    private final Gateway gateway;
    private HttpServer http;
    private ExecutorService executor;

    public CloudServer(String appKey) {
        gateway = new Gateway(store);
        account = new AccountHandler(store, appKey, gateway);
        business = new BusinessHandler(store, this);
        storage = new ObjectStorage(store);
    }

    /** The running stand-in of this class loader, checking signatures with the app's own secret. */
    public static CloudServer start() throws IOException {
        return start(AgreementUrls.APP_KEY);
    }

    /** The running stand-in of this class loader, started with the seed data on first use. */
    public static synchronized CloudServer start(String appKey) throws IOException {
        if (running == null) {
            CloudServer server = new CloudServer(appKey);
            server.listen();
            server.seed();
            running = server;
        }
        System.setProperty(SETTING, running.baseUrl());
        return running;
    }

    public void listen() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        gateway.listen(loopback);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        gateway.stop();
        synchronized (CloudServer.class) {
            if (running == this) running = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public Gateway gateway() {
        return gateway;
    }

    /** The SMS code last sent to the phone (what the user reads on the phone). */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Seed: demo (password demo1234 or SMS) owns two devices and has a third one shared by friend (SMS only); the pages and QR code that rcmnq/init names. */
    public void seed() {
        synchronized (store) {
            Store.Account demo = store.createAccount(DEMO_USER, clientPassword(DEMO_PASSWORD), DEMO_PHONE);
            Store.Account friend = store.createAccount("friend", null, FRIEND_PHONE);
            store.addDevice(demo.uid, "PC-1", 1, 2);
            store.addDevice(demo.uid, "Phone-1", 2, 1);
            Store.Device lent = store.addDevice(friend.uid, "PC-friend", 1, 1);
            Store.Share share = new Store.Share();
            share.id = (int) store.nextId();
            share.channelId = lent.channelId;
            share.mnqid = lent.players.get(0).mnqid;
            share.fromUid = friend.uid;
            share.toUid = demo.uid;
            share.status = 2;
            store.shares.add(share);
            for (Store.Device d : store.devices.values()) for (Store.Player p : d.players) p.running = true;
            store.notices.put(store.nextId(), new String[]{"Welcome", "Your cloud devices are ready."});
            store.objects.put("app/index.html", "<html><body>Bralavan: your cloud phones</body></html>".getBytes(StandardCharsets.UTF_8));
            store.objects.put("pc/install.html", "<html><body>Install the phone type on your PC</body></html>".getBytes(StandardCharsets.UTF_8));
            store.objects.put("qq/80000001.png", solidPng());
        }
    }

    /** A plain black square as a PNG (the stand-in's QR code picture). */
    private static byte[] solidPng() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The password as the app's client sends it (the server keeps and compares it in that form). */
    static String clientPassword(String password) {
        return EncryptUtils.encrypt(password);
    }

    JsonObject gatewayFor(Store.Account a, String sourceid) {
        return gateway.session(a, sourceid);
    }

    boolean isOnline(long channelId) {
        return gateway.isOnline(channelId);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = read(ex.getRequestBody());
            String top = path.split("/", 2)[0];
            boolean api = ACCOUNT_APIS.contains(top) || BUSINESS_APIS.contains(top);
            JsonObject request = api ? Http.parse(new String(body, StandardCharsets.UTF_8)) : null;
            if (ACCOUNT_APIS.contains(top) && (request.has("sign") || !BUSINESS_APIS.contains(path))) {
                json(ex, account.handle(path, request));
            } else if (api) {
                if (unreachable.contains(path)) { // the connection drops without an answer
                    ex.close();
                    return;
                }
                for (Map.Entry<String, String> e : query(ex.getRequestURI().getRawQuery()).entrySet()) request.addProperty(e.getKey(), e.getValue());
                json(ex, business.handle(path, request));
            } else if (path.equals("aliyun/oss/policy")) {
                json(ex, storage.policy());
            } else if (path.contains("/")) {
                storage.handle(ex, path, body);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private static void json(HttpExchange ex, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    /** Runs the stand-in until the process is stopped; prints the setting to pass to the app. */
    public static void main(String[] args) throws Exception {
        CloudServer server = start();
        System.out.println("-D" + SETTING + "=" + server.baseUrl());
        Thread.currentThread().join();
    }
}
