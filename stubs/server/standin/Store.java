// Stand-in for the servers' data: accounts, sessions, SMS codes, devices, groups, shares, rooms and files, in memory.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** All state of the stand-in. Every method is called under the store's lock by the handlers. */
public class Store {
    public static class Account {
        public String uid, username, auth, phone = "", nickname = "", portraiturl = "", realname = "", cardID = "";
        public String sourceid;
        public long regtime = System.currentTimeMillis() / 1000;
        public int pushswitch = 1, saveflowswitch = 0;
        public long usedLimitTime;
        public long[] vipGift; // {from, until} in seconds: VIP given (a gift that a test hands out), never bought
        public long frozenUntil; // in seconds: the account's devices are frozen until then (a test freezes it)
    }

    /** A remote box (PC or phone) that runs players; its channel id is its address on the gateway. */
    public static class Device {
        public long channelId;
        public String ownerUid, name, rcmac, deviceUID;
        public int pcid;
        public int type; // 1 PC, 2 phone
        public final List<Player> players = new ArrayList<>();
    }

    /** One player (emulator instance) on a device. */
    public static class Player {
        public int mnqid, msid;
        public String name;
        public boolean running;
        public String resolution = "1280x720";
        public final Map<String, String> settings = new LinkedHashMap<>();
        public final List<String> apps = new ArrayList<>();
    }

    public static class Share {
        public int id;
        public long channelId;
        public int msid, mnqid;
        public String fromUid, toUid;
        public int status = 1; // 1 sent, 2 accepted, 3 rejected
        public String name; // the receiver's own name for the player
        public int optionauth;
        public String createtime = now();
    }

    public static class Group {
        public int groupid;
        public String ownerUid, name;
        public final List<long[]> members = new ArrayList<>(); // {channelId, msid}
    }

    public static class Room {
        public long id;
        public String name, ownerUid, code;
        public int lock, optionauth;
        public final List<String> users = new ArrayList<>();
        public final List<RoomDevice> devices = new ArrayList<>();
        public final Map<String, String> nicknames = new LinkedHashMap<>();
        public final Map<String, Long> jointimes = new LinkedHashMap<>(); // uid -> when they joined, in seconds
    }

    /** A player put into a room; optionauth 1 lets the members control it. */
    public static class RoomDevice {
        public int id, msid, optionauth;
        public long channelId;
        public String name;
    }

    public static class Invite {
        public long id;
        public long roomId;
        public String fromUid, toUid;
        public int status = 1;
    }

    public static class StoredFile {
        public int id;
        public String uid, fileName, fileMd5, url, exdesc, type = "apk";
        public long size;
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> sessions = new LinkedHashMap<>(); // token -> uid
    public final Map<String, String> smsCodes = new LinkedHashMap<>(); // phone -> last code issued
    public final Map<Long, Device> devices = new LinkedHashMap<>();
    public final List<Share> shares = new ArrayList<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    public final List<Invite> invites = new ArrayList<>();
    public final Map<Integer, StoredFile> files = new LinkedHashMap<>();
    public final Map<String, byte[]> objects = new LinkedHashMap<>(); // "bucket/key" -> bytes
    public final Map<String, String> qrcodes = new LinkedHashMap<>(); // qrcode -> state ("new", "scanned", "confirmed:<uid>", "refused")
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final Map<Long, String[]> orders = new LinkedHashMap<>(); // orderno -> {uid, productid}
    public final Map<Long, Long> payments = new LinkedHashMap<>(); // payid -> orderno
    public final Map<Long, String[]> notices = new LinkedHashMap<>(); // id -> {title, content}
    public final Map<Long, String[]> vipPopups = new LinkedHashMap<>(); // id -> {uid, changeType, popupText}: VIP changes not yet shown
    public long publishedVersion; // the newest app version that the service publishes (0: none newer than a running app)
    // group buy, coupons and lottery (GroupBuy)
    public final java.util.Set<String> lotteryDrawn = new java.util.HashSet<>(); // uids that drew the lottery
    public final Map<Long, String[]> coupons = new LinkedHashMap<>(); // id -> {uid, "used"/"unused"}
    public final Map<String, List<String>> spellGroups = new LinkedHashMap<>(); // code -> member uids, the opener first

    public long nextId() {
        return ids.incrementAndGet();
    }

    public String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    public Account findAccount(String name) {
        for (Account a : accounts.values()) {
            if (name != null && (name.equals(a.username) || name.equals(a.phone) || name.equals(a.uid))) return a;
        }
        return null;
    }

    public Account createAccount(String username, String auth, String phone) {
        Account a = new Account();
        a.uid = String.valueOf(nextId() + 10_000_000L);
        a.username = username == null ? "" : username;
        a.auth = auth;
        a.phone = phone == null ? "" : phone;
        a.nickname = a.username.isEmpty() ? "user" + a.uid : a.username;
        a.sourceid = String.valueOf(nextId() + 500_000_000L);
        accounts.put(a.uid, a);
        return a;
    }

    /** Issues a new session token for the account. */
    public String signIn(Account a) {
        String token = newToken();
        sessions.put(token, a.uid);
        return token;
    }

    /** The account whose session the uid/token pair is, or null. */
    public Account session(String uid, String token) {
        if (token == null || uid == null || !uid.equals(sessions.get(token))) return null;
        return accounts.get(uid);
    }

    public String issueSms(String phone) {
        String code = newCode(6);
        smsCodes.put(phone, code);
        return code;
    }

    /** True when the code is the last one issued to the phone; a used code is spent. */
    public boolean useSms(String phone, String code, boolean spend) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return false;
        if (spend) smsCodes.remove(phone);
        return true;
    }

    public Device addDevice(String ownerUid, String name, int type, int players) {
        Device d = new Device();
        d.channelId = nextId() + 800_000_000L;
        d.ownerUid = ownerUid;
        d.name = name;
        d.type = type;
        d.pcid = (int) nextId();
        d.rcmac = String.format("02:00:00:%02x:%02x:%02x", (d.pcid >> 16) & 0xff, (d.pcid >> 8) & 0xff, d.pcid & 0xff);
        d.deviceUID = ownerUid; // the app takes it for the uid of the players' owner (CloudDevice.isOwnedByMe)
        for (int i = 0; i < players; i++) addPlayer(d, name + "-" + i);
        devices.put(d.channelId, d);
        return d;
    }

    public Player addPlayer(Device d, String name) {
        Player p = new Player();
        for (Player x : d.players) p.msid = Math.max(p.msid, x.msid + 1);
        p.mnqid = (int) nextId();
        p.name = name;
        p.apps.add("com.android.settings");
        d.players.add(p);
        return p;
    }

    public Player player(Device d, int msid) {
        for (Player p : d.players) if (p.msid == msid) return p;
        return null;
    }

    /** Devices the account owns. */
    public List<Device> ownedDevices(String uid) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) if (uid.equals(d.ownerUid)) list.add(d);
        return list;
    }

    /** Accepted shares to the account. */
    public List<Share> sharesTo(String uid) {
        List<Share> list = new ArrayList<>();
        for (Share s : shares) if (uid.equals(s.toUid) && s.status == 2) list.add(s);
        return list;
    }

    /** True when the account owns the device or has an accepted share of one of its players. */
    public boolean canUse(String uid, Device d) {
        if (d == null) return false;
        if (uid.equals(d.ownerUid)) return true;
        for (Share s : sharesTo(uid)) if (s.channelId == d.channelId) return true;
        return false;
    }
}
