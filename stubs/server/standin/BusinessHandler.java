// Stand-in for the business HTTP API: rcmnq/* (devices, groups, shares, gateway), rcmnqRoom/*, file/*, push, VIP and pay.
package standin;

import static standin.Http.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call carries uid and token of a session that the account API handed out. Field names are those of the
 * request beans (GroupingReq, HandleShareMsgReq, ModifyDeviceNameBean, DeviceReq, RecycleEumReq, ...). rcmnq/list
 * answers by grouptype: "device" (own devices, the default), "share" (players shared with the account), "sharemsg"
 * (share messages sent to the account), "group" (groups), "groupmnq" (players of groupid), "info" (one player by
 * channelid and mnqsid). rcmnq/share names the other account in shareaccount (user name, phone or uid), the player by
 * rcmac and mnqsid, and shareapp 1 when control is shared too; rcmnq/recovery takes it back from recycleuid.
 * Rooms are addressed by wjroomid, their devices by roomdeviceid; devices put into a room and group members by
 * rcmnqlist [{channelid, rcmac, msid}]; online counts by roomtags "RID-<wjroomid>".
 * Notices are asked for by ids. VIP and pay answer unpaid: orders (orderno) and payments (payid) are created, none is
 * ever paid.
 */
class BusinessHandler {
    private final Store store;
    private final CloudServer server;

    BusinessHandler(Store store, CloudServer server) {
        this.store = store;
        this.server = server;
    }

    JsonObject handle(String path, JsonObject body) {
        synchronized (store) {
            Store.Account a = store.session(str(body, "uid"), str(body, "token"));
            if (a == null) return fail(NOT_SIGNED_IN, "token invalid");
            try {
                if (path.startsWith("rcmnqRoom/")) return room(path.substring(10), body, a);
                return call(path, body, a);
            } catch (Failure f) {
                return fail(f.code, f.getMessage());
            }
        }
    }

    private JsonObject call(String path, JsonObject body, Store.Account a) {
        switch (path) {
            case "rcmnq/init": {
                JsonObject o = new JsonObject();
                o.addProperty("supportVersion", 0);
                o.addProperty("buyVipSwitch", true); // VIP is on sale; every purchase answers unpaid
                o.addProperty("nonVipLimit", true);
                o.addProperty("freePlayerLimit", 1);
                o.addProperty("qq", "80000001"); // the support group that the service names (mainland customer service)
                o.addProperty("qqGroupKey", "group80000001");
                o.addProperty("qqUriPrefix", "qqgroup://join?key=");
                o.addProperty("qqGroupUrlPrefix", "qqgroup://join?key="); // the games tab's group: its join link, else its number is copied
                o.addProperty("qqGroupNumber", "80000001");
                o.addProperty("gameQqGroup", "80000001");
                o.addProperty("downloadUrl", server.baseUrl() + "pc/setup.exe"); // the PC agent's download, copied by the connect guide
                o.addProperty("pageUrl", server.baseUrl() + "app/index.html"); // the app's page, ending a room's share text
                o.addProperty("installUrl", server.baseUrl() + "pc/install.html"); // the PC's setup page for a phone type it lacks
                o.addProperty("qrCodeUrl", server.baseUrl() + "qq/80000001.png"); // the support group's QR code (help screen)
                o.addProperty("otherQq", "80000002"); // the guide's group: its join link, else its number is copied
                o.addProperty("otherQqGroupKey", "group80000002");
                JsonArray ids = new JsonArray();
                for (Long id : store.notices.keySet()) ids.add(id);
                o.add("noticeIds", ids);
                return ok(o);
            }
            case "rcmnq/regDevice": {
                JsonObject o = new JsonObject();
                o.addProperty("sourceid", a.sourceid);
                if (num(body, "isfirstreg", 0) == 1) server.gateway().signedInElsewhere(a.uid, str(body, "deviceid"));
                return ok(o);
            }
            case "rcmnq/selectRcmnqNetGateway": {
                JsonObject gateway = server.gatewayFor(a, str(body, "sourceid"));
                server.gateway().clients.put(gateway.get("token").getAsString(), str(body, "deviceid"));
                return ok(gateway);
            }
            case "rcmnq/auth": {
                JsonObject o = new JsonObject();
                o.addProperty("appid", Math.abs((long) a.uid.hashCode()));
                o.addProperty("appsign", AccountHandler.md5(("stream-" + a.uid).getBytes()));
                return ok(o);
            }
            case "rcmnq/list":
                return list(body, a);
            case "rcmnq/modify": {
                String mnqname = str(body, "mnqname");
                if (num(body, "isshare", 0) == 1 && !empty(mnqname)) {
                    long channel = channelOf(body);
                    int msid = (int) num(body, "mnqsid", -1);
                    for (Store.Share s : store.sharesTo(a.uid)) {
                        if (s.channelId == channel && s.msid == msid) {
                            s.name = mnqname;
                            return ok(new com.google.gson.JsonPrimitive(mnqname));
                        }
                    }
                    throw new Failure(NOT_FOUND, "no such shared player");
                }
                Store.Device d = ownDevice(body, a);
                if (!empty(mnqname)) {
                    existingPlayer(d, (int) num(body, "mnqsid", num(body, "msid", -1))).name = mnqname;
                    for (String uid : sharees(d.channelId)) change(uid, 1, "update", d.channelId, "");
                    return ok(new com.google.gson.JsonPrimitive(mnqname));
                }
                String name = str(body, "devicename");
                if (empty(name)) throw new Failure(BAD_REQUEST, "no name");
                d.name = name;
                change(a.uid, 2, "update", d.channelId, "");
                return ok(new com.google.gson.JsonPrimitive(name));
            }
            case "rcmnq/delDevice": {
                Store.Device d = ownDevice(body, a);
                JsonObject deleted = device(d);
                for (String uid : sharees(d.channelId)) change(uid, 1, "delete", d.channelId, "");
                store.devices.remove(d.channelId);
                store.shares.removeIf(s -> s.channelId == d.channelId);
                change(a.uid, 2, "delete", d.channelId, "");
                return ok(deleted);
            }
            case "rcmnq/createGroup": {
                String name = str(body, "groupname");
                if (empty(name)) throw new Failure(BAD_REQUEST, "no group name");
                Store.Group g = new Store.Group();
                g.groupid = (int) store.nextId();
                g.ownerUid = a.uid;
                g.name = name;
                store.groups.put(g.groupid, g);
                change(a.uid, 3, "append", g.groupid, "");
                return ok(group(g));
            }
            case "rcmnq/removeGroup": {
                int id = ownGroup(body, a).groupid;
                store.groups.remove(id);
                change(a.uid, 3, "delete", id, "");
                return ok(null);
            }
            case "rcmnq/modifyGroup": {
                String name = str(body, "groupname");
                if (empty(name)) throw new Failure(BAD_REQUEST, "no group name");
                Store.Group g = ownGroup(body, a);
                g.name = name;
                change(a.uid, 3, "update", g.groupid, "");
                return ok(group(g));
            }
            case "rcmnq/addGroupMnq": {
                Store.Group g = ownGroup(body, a);
                for (long[] m : members(body, a)) {
                    for (Store.Group other : store.groups.values()) other.members.removeIf(x -> x[0] == m[0] && x[1] == m[1] && other.ownerUid.equals(a.uid));
                    g.members.add(m);
                }
                change(a.uid, 4, "update", g.groupid, "");
                return ok(group(g));
            }
            case "rcmnq/removeGroupMnq": {
                Store.Group g = ownGroup(body, a);
                for (long[] m : members(body, a)) g.members.removeIf(x -> x[0] == m[0] && x[1] == m[1]);
                change(a.uid, 4, "update", g.groupid, "");
                return ok(group(g));
            }
            case "rcmnq/share":
                return ok(share(body, a));
            case "rcmnq/handleShareMsg": {
                Store.Share s = shareById((int) num(body, "msgid", -1));
                if (!a.uid.equals(s.toUid) || s.status != 1) throw new Failure(BAD_REQUEST, "not a pending share to you");
                s.status = num(body, "isaccept", 0) == 1 ? 2 : 3;
                change(s.fromUid, 2, "update", s.channelId, "");
                change(a.uid, 1, s.status == 2 ? "acceptee" : "update", s.channelId, "");
                return ok(shareMsg(s));
            }
            case "rcmnq/delShareMnq":
            case "rcmnq/recovery":
            case "rcmnq/recoveryAll":
                return ok(unshare(path, body, a));
            case "rcmnq/sfid": {
                JsonArray ids = new JsonArray();
                for (long i = num(body, "sfnum", 1); i > 0; i--) ids.add(String.valueOf(store.nextId() + 700_000_000L));
                return ok(ids);
            }
            case "rcmnq/getMnqOpLog": {
                JsonArray logs = new JsonArray();
                for (long[] m : members(body, a)) {
                    Store.Device d = store.devices.get(m[0]);
                    for (Store.Share s : store.shares) {
                        if (s.channelId != m[0] || s.msid != m[1]) continue;
                        JsonObject o = new JsonObject();
                        o.addProperty("id", s.id);
                        o.addProperty("rcmac", d.rcmac);
                        o.addProperty("msid", s.msid);
                        o.addProperty("uid", s.toUid);
                        o.addProperty("username", name(s.toUid));
                        // Every log entry in this stub carries the fixed loopback address.
                        // `updatetime` simply repeats `createtime`, so a later accept or reject
                        // does not move it, and `optype` is derived only from the share's current
                        // status. A real operation log records each action's own source address
                        // and time.
                        o.addProperty("ip", "127.0.0.1");
                        o.addProperty("createtime", s.createtime);
                        o.addProperty("updatetime", s.createtime);
                        o.addProperty("optype", s.status == 2 ? "share" : s.status == 3 ? "reject" : "invite");
                        logs.add(o);
                    }
                }
                return ok(logs);
            }
            case "rcmnq/getFreezeInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("freezetime", a.frozenUntil);
                // The remaining freeze time is computed on each call from the account's
                // `frozenUntil` in seconds. For example, `frozenUntil` 1000 seconds after now
                // gives `residuetime` 1000, and a past or zero value gives 0. This stub has no
                // call here that freezes or thaws an account.
                o.addProperty("residuetime", Math.max(0, a.frozenUntil - System.currentTimeMillis() / 1000));
                return ok(o);
            }
            case "rcmnq/getNoticeList": {
                JsonArray list = new JsonArray();
                for (String id : String.valueOf(str(body, "ids")).replaceAll("[\\[\\] ]", "").split(",")) {
                    String[] notice = id.matches("\\d+") ? store.notices.get(Long.parseLong(id)) : null;
                    if (notice == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Long.parseLong(id));
                    o.addProperty("noticeTitle", notice[0]);
                    o.addProperty("noticeContent", notice[1]);
                    list.add(o);
                }
                return ok(list);
            }
            case "rcmnq/checkVersion": {
                JsonObject o = new JsonObject();
                long version = num(body, "versionid", store.publishedVersion); // the asked-for one, else the newest published
                o.addProperty("version_code", version);
                o.addProperty("app_update_mode", "app_update_check"); // offered, not forced
                o.addProperty("min_version", 0);
                // For any `versionid` the caller sends, the stub echoes it back as the newest
                // version, with a download named after it. When the field is missing, it uses
                // `publishedVersion`; when that is 0 or less, the URL and text are empty. It never
                // compares the caller's version with what is published.
                o.addProperty("download_url", version > 0 ? server.baseUrl() + "app/" + version + ".apk" : "");
                o.addProperty("update_content", version > 0 ? "version " + version : "");
                return ok(o); // with none published, the running version is the newest
            }
            case "rcmnq/pcZipConf":
                return ok(gameKeyFile(a));
            case "rcmnq/feedbacklog": {
                java.util.Map<String, String> f = new java.util.LinkedHashMap<>();
                for (String k : body.keySet()) f.put(k, str(body, k));
                store.feedback.add(f);
                return ok(null);
            }
            // In this stub, push tokens, aliases and tags are accepted and dropped: nothing is
            // stored, and `change()` and the room invites push over the gateway by uid alone. A
            // real push registration keeps the token so that later notices can reach the device.
            case "rcmnqMPush/uploadPushDevicetoken":
            case "rcmnqMPush/updatePushAliasOrTag":
                return ok(null);
            case "user/reportControlTime":
                a.usedLimitTime += num(body, "duration", 0);
                JsonObject o = new JsonObject();
                // The stub totals the reported durations per account and never resets or caps
                // them. For example, reports of 120 and 60 give 180, with no limit checked against
                // `freePlayerLimit` or VIP.
                o.addProperty("duration", a.usedLimitTime);
                return ok(o);
            case "userRelat/getAllUserVipInfo": {
                JsonArray list = new JsonArray();
                for (String uid : String.valueOf(str(body, "uids")).split(",")) {
                    Store.Account u = store.accounts.get(uid.trim());
                    if (u != null) list.add(AccountHandler.userData(u, null));
                }
                return ok(list);
            }
            case "file/add": return ok(addFile(body, a));
            case "file/get": {
                String md5 = str(body, "fileMd5");
                for (Store.StoredFile f : store.files.values()) if (f.fileMd5.equals(md5)) return ok(file(f));
                return ok(null);
            }
            case "file/all_file": {
                JsonArray list = new JsonArray();
                for (Store.StoredFile f : store.files.values()) if (f.uid.equals(a.uid)) list.add(file(f));
                return ok(list);
            }
            case "file/del": {
                Store.StoredFile f = store.files.get((int) num(body, "id", -1));
                if (f == null || !f.uid.equals(a.uid)) throw new Failure(NOT_FOUND, "no such file");
                store.files.remove(f.id);
                return ok(null);
            }
            default:
                if (path.startsWith("userVip/") || path.startsWith("pay/")) return pay(path, body, a);
                return fail(NOT_FOUND, "no such endpoint: " + path);
        }
    }

    /** Tells the account's app that a list changed (10005): 1 shared players, 2 own devices, 3 groups, 4 group members, 6 rooms, 7 one room. */
    private void change(String uid, int type, String operate, Object listId, String replenish) {
        JsonObject o = new JsonObject();
        o.addProperty("serverTime", System.currentTimeMillis());
        o.addProperty("changeType", type);
        o.addProperty("operate", operate);
        o.addProperty("listId", String.valueOf(listId));
        o.addProperty("replenish", replenish);
        server.gateway().push(uid, 10005, o);
    }

    /** The accounts a device is shared with (accepted). */
    private List<String> sharees(long channel) {
        List<String> list = new ArrayList<>();
        for (Store.Share s : store.shares) if (s.channelId == channel && s.status == 2 && !list.contains(s.toUid)) list.add(s.toUid);
        return list;
    }

    // ---- devices, shares, groups ----

    private JsonObject list(JsonObject body, Store.Account a) {
        String type = String.valueOf(str(body, "grouptype"));
        JsonArray list = new JsonArray();
        switch (type) {
            case "share":
                for (Store.Share s : store.sharesTo(a.uid)) {
                    JsonObject p = player(store.devices.get(s.channelId), s.msid);
                    if (s.name != null) p.addProperty("mnqname", s.name);
                    list.add(p);
                }
                return ok(list);
            case "sharemsg":
                for (Store.Share s : store.shares) if (a.uid.equals(s.toUid)) list.add(shareMsg(s));
                return ok(list);
            case "group":
                for (Store.Group g : store.groups.values()) if (g.ownerUid.equals(a.uid)) list.add(group(g));
                return ok(list);
            case "groupmnq": {
                Store.Group g = ownGroup(body, a);
                for (long[] m : g.members) {
                    Store.Device d = store.devices.get(m[0]);
                    if (d == null || store.player(d, (int) m[1]) == null) continue;
                    JsonObject p = player(d, (int) m[1]);
                    JsonObject o = new JsonObject();
                    o.addProperty("channelid", String.valueOf(d.channelId));
                    o.addProperty("groupid", g.groupid);
                    o.addProperty("isshare", a.uid.equals(d.ownerUid) ? 0 : 1);
                    for (String k : new String[]{"mnqid", "msid", "rcmac", "deviceUID", "nickname", "headportraiturl"}) o.add(k, p.get(k));
                    o.addProperty("mnqname", store.player(d, (int) m[1]).name);
                    o.addProperty("owneruid", d.ownerUid);
                    list.add(o);
                }
                return ok(list);
            }
            case "info": {
                Store.Device d = store.devices.get(num(body, "channelid", -1));
                if (!store.canUse(a.uid, d)) throw new Failure(NOT_FOUND, "no such device");
                return ok(player(d, (int) num(body, "mnqsid", 0)));
            }
            default:
                for (Store.Device d : store.ownedDevices(a.uid)) list.add(device(d));
                return ok(list);
        }
    }

    private JsonObject share(JsonObject body, Store.Account a) {
        Store.Device d = ownDevice(body, a);
        int msid = (int) num(body, "mnqsid", num(body, "msid", -1));
        Store.Player p = existingPlayer(d, msid);
        Store.Account to = store.findAccount(str(body, "shareaccount"));
        if (to == null) throw new Failure(NOT_FOUND, "no such account");
        if (to == a) throw new Failure(BAD_REQUEST, "cannot share with yourself");
        for (Store.Share s : store.shares) {
            if (s.channelId == d.channelId && s.msid == msid && s.toUid.equals(to.uid) && s.status != 3) throw new Failure(ACCOUNT_EXISTS, "already shared");
        }
        Store.Share s = new Store.Share();
        s.id = (int) store.nextId();
        s.channelId = d.channelId;
        s.msid = msid;
        s.mnqid = p.mnqid;
        s.fromUid = a.uid;
        s.toUid = to.uid;
        s.optionauth = (int) num(body, "shareapp", 0);
        store.shares.add(s);
        change(to.uid, 1, "append", d.channelId, "");
        return player(d, msid);
    }

    /** delShareMnq: the receiver gives a share back; recovery: the owner takes it back (from one or all users). */
    private JsonObject unshare(String path, JsonObject body, Store.Account a) {
        long channel = channelOf(body);
        int msid = (int) num(body, "mnqsid", num(body, "msid", -1));
        String other = str(body, "recycleuid");
        List<Store.Share> gone = new ArrayList<>();
        for (Store.Share s : store.shares) {
            boolean samePlayer = s.channelId == channel && (path.endsWith("All") || s.msid == msid);
            boolean mine = path.endsWith("delShareMnq") ? a.uid.equals(s.toUid) : a.uid.equals(s.fromUid) && (empty(other) || other.equals(s.toUid));
            if (samePlayer && mine) gone.add(s);
        }
        if (gone.isEmpty()) throw new Failure(NOT_FOUND, "no such share");
        store.shares.removeAll(gone);
        for (Store.Share s : gone) {
            change(s.toUid, 1, "delete", s.channelId, "");
            change(s.fromUid, 2, "update", s.channelId, "");
        }
        Store.Device d = store.devices.get(channel);
        return d == null || store.player(d, msid) == null ? null : player(d, msid);
    }

    private long channelOf(JsonObject body) {
        long channel = num(body, "channelid", -1);
        if (channel >= 0) return channel;
        String mac = str(body, "rcmac");
        for (Store.Device d : store.devices.values()) if (d.rcmac.equals(mac)) return d.channelId;
        throw new Failure(NOT_FOUND, "no such device");
    }

    private Store.Device ownDevice(JsonObject body, Store.Account a) {
        Store.Device d = store.devices.get(channelOf(body));
        if (d == null || !a.uid.equals(d.ownerUid)) throw new Failure(NOT_FOUND, "no such device");
        return d;
    }

    private Store.Player existingPlayer(Store.Device d, int msid) {
        Store.Player p = playerOrDesktop(d, msid);
        if (p == null) throw new Failure(NOT_FOUND, "no such player");
        return p;
    }

    /** The player, or a PC's own desktop (index 99999), which is none: shared as one named after the PC, with no mnqid. */
    private Store.Player playerOrDesktop(Store.Device d, int msid) {
        if (d.type != 1 || msid != 99999) return store.player(d, msid);
        Store.Player desktop = new Store.Player();
        desktop.msid = msid;
        desktop.name = d.name;
        return desktop;
    }

    private Store.Group ownGroup(JsonObject body, Store.Account a) {
        Store.Group g = store.groups.get((int) num(body, "groupid", -1));
        if (g == null || !g.ownerUid.equals(a.uid)) throw new Failure(NOT_FOUND, "no such group");
        return g;
    }

    private Store.Share shareById(int id) {
        for (Store.Share s : store.shares) if (s.id == id) return s;
        throw new Failure(NOT_FOUND, "no such share message");
    }

    /** The players that rcmnqlist names and the account may use, as {channelId, msid}. */
    private List<long[]> members(JsonObject body, Store.Account a) {
        List<long[]> list = new ArrayList<>();
        JsonElement items = body.get("rcmnqlist");
        if (items == null || !items.isJsonArray()) {
            if (str(body, "rcmac") != null || str(body, "channelid") != null) list.add(new long[]{channelOf(body), num(body, "mnqsid", num(body, "msid", 0))});
        } else {
            for (JsonElement e : items.getAsJsonArray()) list.add(new long[]{channelOf(e.getAsJsonObject()), num(e.getAsJsonObject(), "msid", num(e.getAsJsonObject(), "mnqsid", 0))});
        }
        for (long[] m : list) {
            if (!store.canUse(a.uid, store.devices.get(m[0]))) throw new Failure(NOT_FOUND, "no such device");
        }
        return list;
    }

    private String name(String uid) {
        Store.Account u = store.accounts.get(uid);
        return u == null ? "" : u.nickname;
    }

    private JsonObject device(Store.Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("pcid", d.pcid);
        o.addProperty("deviceUID", d.deviceUID);
        o.addProperty("sourceid", String.valueOf(d.channelId));
        o.addProperty("devicename", d.name);
        o.addProperty("rcmac", d.rcmac);
        streams(o, d);
        o.addProperty("status", server.isOnline(d.channelId) ? 1 : 0);
        o.addProperty("username", name(d.ownerUid));
        Store.Account owner = store.accounts.get(d.ownerUid);
        o.addProperty("headportraiturl", owner == null ? "" : owner.portraiturl);
        o.addProperty("srcid", String.valueOf(d.channelId));
        JsonArray shared = new JsonArray();
        for (Store.Player p : d.players) {
            boolean any = false;
            for (Store.Share s : store.shares) any |= s.channelId == d.channelId && s.msid == p.msid && s.status == 2;
            if (any) shared.add(player(d, p.msid));
        }
        o.add("mnqsharelist", shared);
        return o;
    }

    private void streams(JsonObject o, Store.Device d) {
        o.addProperty("roomId", "room-" + d.channelId);
        o.addProperty("bigStreamId", "big-" + d.channelId);
        o.addProperty("smallStreamId", "small-" + d.channelId);
        o.addProperty("controlStreamId", "control-" + d.channelId);
    }

    /** One player as EumResp, with the shares of it. */
    private JsonObject player(Store.Device d, int msid) {
        Store.Player p = existingPlayer(d, msid);
        JsonObject o = new JsonObject();
        o.addProperty("sourceid", String.valueOf(d.channelId));
        o.addProperty("mnqid", p.mnqid);
        o.addProperty("msid", p.msid);
        o.addProperty("mnqname", p.name);
        o.addProperty("rcmac", d.rcmac);
        streams(o, d);
        o.addProperty("deviceUID", d.deviceUID);
        Store.Account owner = store.accounts.get(d.ownerUid);
        o.addProperty("nickname", owner == null ? "" : owner.nickname);
        o.addProperty("headportraiturl", owner == null ? "" : owner.portraiturl);
        o.addProperty("ownername", owner == null ? "" : owner.nickname);
        o.addProperty("srcid", String.valueOf(d.channelId));
        JsonArray users = new JsonArray();
        for (Store.Share s : store.shares) {
            if (s.channelId != d.channelId || s.msid != msid || s.status == 3) continue;
            JsonObject u = new JsonObject();
            u.addProperty("mnqid", p.mnqid);
            u.addProperty("mnqname", p.name);
            u.addProperty("msid", p.msid);
            u.addProperty("optionauth", s.optionauth);
            u.addProperty("rcmac", d.rcmac);
            u.addProperty("sharedUID", s.toUid);
            u.addProperty("sharedname", name(s.toUid));
            u.addProperty("sharerUID", s.fromUid);
            u.addProperty("sharername", name(s.fromUid));
            u.addProperty("controlStreamId", "control-" + d.channelId);
            users.add(u);
        }
        o.add("userShareList", users);
        return o;
    }

    private JsonObject shareMsg(Store.Share s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("senderuid", s.fromUid);
        o.addProperty("sendername", name(s.fromUid));
        o.addProperty("owneruid", s.toUid);
        o.addProperty("ownername", name(s.toUid));
        o.addProperty("createtime", s.createtime);
        o.addProperty("updatetime", s.createtime);
        o.addProperty("channelid", s.channelId);
        o.addProperty("msgTitle", "share");
        o.addProperty("msgType", "share");
        Store.Device d = store.devices.get(s.channelId);
        Store.Player p = d == null ? null : playerOrDesktop(d, s.msid);
        o.addProperty("msgContent", p == null ? "" : p.name);
        o.addProperty("status", s.status);
        JsonObject content = p == null ? new JsonObject() : player(d, s.msid); // the offer's text: who shares what
        content.addProperty("msgtype", d != null && s.fromUid.equals(d.ownerUid) ? "share" : "other");
        content.addProperty("isDevice", s.msid == 99999 ? 1 : 0); // a PC's desktop: the offer names the PC
        content.addProperty("sharername", name(s.fromUid));
        o.addProperty("msgContentjson", content.toString());
        return o;
    }

    private JsonObject group(Store.Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("owneruid", g.ownerUid);
        o.addProperty("groupname", g.name);
        o.addProperty("groupid", g.groupid);
        o.addProperty("num", g.members.size());
        return o;
    }

    // ---- files ----

    private JsonObject addFile(JsonObject body, Store.Account a) {
        String md5 = str(body, "fileMd5");
        String url = str(body, "url");
        if (empty(md5) || empty(url)) throw new Failure(BAD_REQUEST, "fileMd5 and url needed");
        Store.StoredFile f = new Store.StoredFile();
        f.id = (int) store.nextId();
        f.uid = a.uid;
        f.fileMd5 = md5;
        f.fileName = str(body, "fileName");
        f.size = num(body, "size", 0);
        f.url = url;
        f.exdesc = str(body, "exdesc");
        store.files.put(f.id, f);
        return file(f);
    }

    private static JsonObject file(Store.StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("type", f.type);
        o.addProperty("fileName", f.fileName);
        o.addProperty("url", f.url);
        o.addProperty("size", f.size);
        o.addProperty("fileMd5", f.fileMd5);
        o.addProperty("exdesc", f.exdesc);
        return o;
    }

    // ---- rooms ----

    private JsonObject room(String op, JsonObject body, Store.Account a) {
        switch (op) {
            case "getUserRoomListInfo":
            case "getUserRoomListInfoHasDetail": {
                JsonArray created = new JsonArray(), joined = new JsonArray();
                for (Store.Room r : store.rooms.values()) {
                    if (r.ownerUid.equals(a.uid)) created.add(roomItem(r));
                    else if (r.users.contains(a.uid)) joined.add(roomItem(r));
                }
                JsonObject o = new JsonObject();
                o.add("createroomlist", created);
                o.add("joinroomlist", joined);
                return ok(o);
            }
            case "createRoom": {
                String name = str(body, "roomname");
                if (empty(name)) throw new Failure(BAD_REQUEST, "no room name");
                Store.Room r = new Store.Room();
                r.id = store.nextId();
                r.name = name;
                r.ownerUid = a.uid;
                r.users.add(a.uid);
                r.jointimes.put(a.uid, System.currentTimeMillis() / 1000);
                store.rooms.put(r.id, r);
                change(a.uid, 6, "append", r.id, "");
                return ok(roomItem(r));
            }
            case "getRoomInvitationCode": {
                Store.Room r = memberRoom(body, a);
                if (r.code == null) r.code = store.newCode(8);
                JsonObject o = new JsonObject();
                o.addProperty("invitationCode", r.code);
                o.addProperty("codevalidhour", 24);
                return ok(o);
            }
            case "getRoomInfoByCode":
            case "inRoomByCode": {
                String code = str(body, "code");
                Store.Room found = null;
                for (Store.Room r : store.rooms.values()) if (r.code != null && r.code.equals(code)) found = r;
                if (found == null) throw new Failure(2102, "no room with this code");
                if (op.equals("inRoomByCode")) {
                    if (found.lock == 1) throw new Failure(2109, "room is locked");
                    if (!found.users.contains(a.uid)) joined(found, a);
                }
                return ok(roomItem(found));
            }
            case "getMsgRoomInviteLists": {
                JsonArray list = new JsonArray();
                for (Store.Invite i : store.invites) {
                    if (!i.toUid.equals(a.uid) || i.status != 1 || !store.rooms.containsKey(i.roomId)) continue;
                    Store.Room r = store.rooms.get(i.roomId);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i.id);
                    o.addProperty("msgcode", 1);
                    JsonObject content = new JsonObject(); // as the 10003 push carries it
                    content.addProperty("uname", name(i.fromUid));
                    content.addProperty("roomname", r.name);
                    o.addProperty("msgcontent", content.toString());
                    o.addProperty("msgtitle", "invite");
                    o.addProperty("msgtype", "room");
                    o.addProperty("ownername", name(r.ownerUid));
                    o.addProperty("owneruid", r.ownerUid);
                    o.addProperty("wjroomid", r.id);
                    o.addProperty("senderuid", i.fromUid);
                    o.addProperty("sendername", name(i.fromUid));
                    o.addProperty("status", i.status);
                    list.add(o);
                }
                return ok(list);
            }
            case "getRoomOnlineUserNum": {
                JsonObject o = new JsonObject();
                for (String tag : String.valueOf(str(body, "roomtags")).split(",")) {
                    String id = tag.replaceFirst("^RID-", "");
                    Store.Room r = id.matches("\\d+") ? store.rooms.get(Long.parseLong(id)) : null;
                    if (r == null || !r.users.contains(a.uid)) continue;
                    int online = 0;
                    for (String uid : r.users) online += server.gateway().isConnected(uid) ? 1 : 0;
                    o.addProperty(tag, online);
                }
                return ok(o);
            }
            case "handleRoomMsg": {
                Store.Invite found = null;
                for (Store.Invite i : store.invites) if (i.id == num(body, "id", -1) && i.toUid.equals(a.uid)) found = i;
                if (found == null || found.status != 1) throw new Failure(NOT_FOUND, "no such invite");
                Store.Room r = store.rooms.get(found.roomId);
                if (r == null) throw new Failure(2102, "room is gone");
                found.status = num(body, "isaccept", 0) == 1 ? 2 : 3;
                if (found.status == 2 && !r.users.contains(a.uid)) joined(r, a);
                return ok(null);
            }
        }
        Store.Room r = memberRoom(body, a);
        switch (op) {
            case "getOneRoomDetailInfo":
                return ok(roomItem(r));

            case "modifyName": {
                String nickname = str(body, "nickname");
                String user = empty(str(body, "useruid")) ? a.uid : str(body, "useruid");
                if (!empty(nickname)) {
                    if (!user.equals(a.uid)) ownRoom(r, a);
                    r.nicknames.put(user, nickname);
                } else if (body.has("roomdeviceid")) roomDevice(ownRoom(r, a), num(body, "roomdeviceid", -1)).name = nonEmpty(str(body, "mnqname"));
                else ownRoom(r, a).name = nonEmpty(str(body, "roomname"));
                roomChanged(r, empty(nickname) ? a.uid : null); // the app shows a new nickname only from the notice
                return ok(null);
            }
            case "dissolveRoom":
                store.rooms.remove(ownRoom(r, a).id);
                for (String uid : r.users) if (!uid.equals(a.uid)) change(uid, 6, "delete", r.id, "");
                return ok(null);
            case "onOffRoomLock":
                ownRoom(r, a).lock = (int) num(body, "roomlock", 0);
                roomChanged(r, a.uid);
                return ok(null);
            case "modifyOptionauth":
                if (body.has("roomdeviceid")) roomDevice(ownRoom(r, a), num(body, "roomdeviceid", -1)).optionauth = (int) num(body, "optionauth", 0);
                else ownRoom(r, a).optionauth = (int) num(body, "optionauth", 0);
                roomChanged(r, null); // the owner's tiles show the new right only from the notice
                return ok(null);
            case "userDeviceInRoom":
                for (long[] m : members(body, a)) {
                    r.devices.removeIf(x -> x.channelId == m[0] && x.msid == m[1]);
                    Store.RoomDevice x = new Store.RoomDevice();
                    x.id = (int) store.nextId();
                    x.channelId = m[0];
                    x.msid = (int) m[1];
                    x.optionauth = (int) num(body, "optionauth", r.optionauth);
                    r.devices.add(x);
                }
                roomChanged(r, null); // the adder's app too: its room screen shows the new phones
                return ok(null);
            case "userDeviceOutRoom":
                if (body.get("rcmnqlist") == null) { // the caller leaves the room
                    if (r.ownerUid.equals(a.uid)) throw new Failure(BAD_REQUEST, "the owner dissolves the room instead");
                    r.users.remove(a.uid);
                    change(a.uid, 6, "delete", r.id, "deleteoutme");
                } else {
                    for (JsonElement e : body.getAsJsonArray("rcmnqlist")) {
                        Store.RoomDevice x = roomDevice(r, num(e.getAsJsonObject(), "roomdeviceid", -1));
                        Store.Device d = store.devices.get(x.channelId);
                        if (!r.ownerUid.equals(a.uid) && (d == null || !a.uid.equals(d.ownerUid))) throw new Failure(BAD_REQUEST, "not your device");
                        r.devices.remove(x);
                    }
                }
                roomChanged(r, null); // the remover's room screen drops the phones only on the notice
                return ok(null);
            case "inviteInRoom": {
                Store.Account to = store.findAccount(str(body, "username"));
                if (to == null) throw new Failure(NOT_FOUND, "no such account");
                Store.Invite i = new Store.Invite();
                i.id = store.nextId();
                i.roomId = r.id;
                i.fromUid = a.uid;
                i.toUid = to.uid;
                store.invites.add(i);
                JsonObject content = new JsonObject();
                content.addProperty("uname", a.nickname);
                content.addProperty("roomname", r.name);
                JsonObject push = new JsonObject();
                push.addProperty("msgType", 2);
                push.addProperty("type", 1);
                push.addProperty("msgid", i.id);
                push.addProperty("contentjson", content.toString());
                server.gateway().push(to.uid, 10003, push);
                return ok(null);
            }
            case "inviteOutRoom": {
                String user = str(body, "useruid");
                ownRoom(r, a);
                if (a.uid.equals(user) || !r.users.remove(user)) throw new Failure(NOT_FOUND, "no such member");
                change(user, 6, "delete", r.id, "deleteouthe");
                roomChanged(r, null); // the owner's app too: it drops the member only on the notice
                return ok(null);
            }
            default:
                return fail(NOT_FOUND, "no such endpoint: rcmnqRoom/" + op);
        }
    }

    private static Store.RoomDevice roomDevice(Store.Room r, long id) {
        for (Store.RoomDevice x : r.devices) if (x.id == id) return x;
        throw new Failure(NOT_FOUND, "no such device in the room");
    }

    private void joined(Store.Room r, Store.Account a) {
        r.users.add(a.uid);
        r.jointimes.put(a.uid, System.currentTimeMillis() / 1000);
        change(a.uid, 6, "append", r.id, "");
        roomChanged(r, a.uid);
    }

    /** Tells the members but "by" (null: all of them) that the room changed. */
    private void roomChanged(Store.Room r, String by) {
        for (String uid : r.users) if (!uid.equals(by)) change(uid, 7, "update", r.id, "");
    }

    private long ownOrder(JsonObject body, Store.Account a) {
        long orderNo = num(body, "orderno", -1);
        String[] order = store.orders.get(orderNo);
        if (order == null || !order[0].equals(a.uid)) throw new Failure(NOT_FOUND, "no such order");
        return orderNo;
    }

    private long payment(JsonObject body, Store.Account a) {
        long payId = num(body, "payid", -1);
        Long orderNo = store.payments.get(payId);
        if (orderNo == null || !store.orders.get(orderNo)[0].equals(a.uid)) throw new Failure(NOT_FOUND, "no such payment");
        return payId;
    }

    private static String nonEmpty(String s) {
        if (empty(s)) throw new Failure(BAD_REQUEST, "empty name");
        return s;
    }

    private Store.Room memberRoom(JsonObject body, Store.Account a) {
        Store.Room r = store.rooms.get(num(body, "wjroomid", -1));
        if (r == null) throw new Failure(2102, "no such room");
        if (!r.users.contains(a.uid)) throw new Failure(NOT_FOUND, "not in this room");
        return r;
    }

    private static Store.Room ownRoom(Store.Room r, Store.Account a) {
        if (!r.ownerUid.equals(a.uid)) throw new Failure(BAD_REQUEST, "only the owner may do this");
        return r;
    }

    private JsonObject roomItem(Store.Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("wjroomid", r.id);
        o.addProperty("roomname", r.name);
        o.addProperty("roomlock", r.lock);
        o.addProperty("usernum", r.users.size());
        o.addProperty("devicenum", r.devices.size());
        o.addProperty("zgylroomid", String.valueOf(r.id));
        Store.Account owner = store.accounts.get(r.ownerUid);
        o.addProperty("headportraiturl", owner == null ? "" : owner.portraiturl);
        o.addProperty("owneruid", r.ownerUid);
        o.addProperty("ownername", name(r.ownerUid));
        JsonArray users = new JsonArray();
        for (String uid : r.users) {
            Store.Account u = store.accounts.get(uid);
            if (u == null) continue;
            JsonObject x = new JsonObject();
            x.addProperty("id", Long.parseLong(uid));
            x.addProperty("headportraiturl", u.portraiturl);
            x.addProperty("nickname", r.nicknames.getOrDefault(uid, u.nickname));
            x.addProperty("jointime", r.jointimes.getOrDefault(uid, 0L));
            x.addProperty("useruid", uid);
            x.addProperty("wjroomid", r.id);
            x.addProperty("username", u.username);
            users.add(x);
        }
        o.add("rcRoomUserLists", users);
        JsonArray devices = new JsonArray();
        for (Store.RoomDevice m : r.devices) {
            Store.Device d = store.devices.get(m.channelId);
            Store.Player p = d == null ? null : store.player(d, m.msid);
            boolean desktop = d != null && d.type == 1 && m.msid == 99999; // a PC's own desktop, no player
            if (p == null && !desktop) continue;
            JsonObject x = new JsonObject();
            x.addProperty("roomId", "room-" + d.channelId);
            x.addProperty("roomdeviceid", m.id);
            x.addProperty("wjroomid", r.id);
            x.addProperty("rcmac", d.rcmac);
            x.addProperty("mnqid", desktop ? 0 : p.mnqid);
            x.addProperty("mnqname", m.name != null ? m.name : desktop ? d.name : p.name);
            x.addProperty("sharername", name(d.ownerUid));
            x.addProperty("channelid", String.valueOf(d.channelId));
            x.addProperty("msid", m.msid);
            x.addProperty("shareruid", d.ownerUid);
            x.addProperty("optionauth", m.optionauth);
            x.addProperty("sourceid", String.valueOf(d.channelId));
            devices.add(x);
        }
        o.add("rcRoomDeviceLists", devices);
        return o;
    }

    // ---- VIP and pay: orders are made, nothing is ever paid ----

    private JsonObject pay(String path, JsonObject body, Store.Account a) {
        switch (path) {
            case "userVip/getVipProductInfoV2": {
                JsonArray list = new JsonArray();
                int[][] catalog = {{1, 30, 3000}, {2, 90, 8000}, {3, 365, 28000}};
                for (int[] c : catalog) {
                    JsonObject p = new JsonObject();
                    p.addProperty("productid", c[0]);
                    p.addProperty("productname", "VIP " + c[1] + " days");
                    p.addProperty("period", c[1]);
                    p.addProperty("periodunit", "day");
                    p.addProperty("cardtitle", c[1] + " days");
                    p.addProperty("downtitle", ""); // no offer is running
                    p.addProperty("price", c[2]);
                    p.addProperty("actualprice", c[2]);
                    // Prices are fixed in the stub's three-entry catalog and given in cents. The
                    // yuan fields divide by 100, so 3000 gives 30.0, and `actualprice` always
                    // equals `price` because no discount is ever applied.
                    p.addProperty("priceyuan", c[2] / 100f);
                    p.addProperty("actualpriceyuan", c[2] / 100f);
                    p.addProperty("viptype", 1);
                    p.addProperty("googlepid", "vip_" + c[1]);
                    list.add(p);
                }
                return ok(list);
            }
            case "userVip/getWjHwPayChannelInfo": { // the regions with a MYCARD channel
                JsonObject areas = new JsonObject();
                for (String region : new String[]{"TW", "HK", "WORLD"}) {
                    JsonObject channel = new JsonObject(), sub = new JsonObject();
                    channel.addProperty("payName", "MYCARD");
                    channel.addProperty("districtCode", region);
                    sub.addProperty("payName", "MyCard");
                    sub.addProperty("payIcon", "");
                    sub.addProperty("payNo", "mycard");
                    JsonArray subs = new JsonArray(), list = new JsonArray();
                    subs.add(sub);
                    channel.add("subPayChannelList", subs);
                    list.add(channel);
                    areas.add(region, list);
                }
                return ok(areas);
            }
            case "userVip/createVipOrder": {
                long productId = num(body, "productid", -1);
                if (productId < 1 || productId > 3) throw new Failure(NOT_FOUND, "no such product");
                long orderNo = store.nextId() + 9_000_000_000L;
                store.orders.put(orderNo, new String[]{a.uid, String.valueOf(productId)});
                JsonObject o = new JsonObject();
                o.addProperty("id", orderNo - 9_000_000_000L);
                o.addProperty("orderno", orderNo);
                o.addProperty("productid", productId);
                o.addProperty("useruid", a.uid);
                o.addProperty("status", 0);
                return ok(o);
            }
            case "pay/unified/create":
            case "pay/unified/newCreate": {
                long orderNo = ownOrder(body, a);
                long payId = store.nextId();
                store.payments.put(payId, orderNo);
                JsonObject o = new JsonObject();
                o.addProperty("id", payId);
                o.addProperty("orderno", orderNo);
                o.addProperty("payname", str(body, "payname"));
                // The payment record only links `payId` to its order. `payname` is echoed and not
                // checked, and nothing in this stub ever moves the status away from 0.
                o.addProperty("status", 0);
                return ok(o);
            }
            case "pay/alipay/create": // the order string that the payment SDK is handed
                return ok(new com.google.gson.JsonPrimitive("orderno=" + ownOrder(body, a) + "&payid=" + payment(body, a)));
            case "pay/wechat/create": {
                JsonObject o = new JsonObject();
                o.addProperty("redirect", server.baseUrl() + "pay/page?payid=" + payment(body, a));
                return ok(o);
            }
            case "userVip/getHwSDKPayHtmlUrl": {
                JsonObject o = new JsonObject();
                o.addProperty("hwSDKPayHtmlUrl", "/pay/page?orderno=" + ownOrder(body, a)); // a path: the app puts the pay site before it
                return ok(o);
            }
            case "pay/unified/query": {
                long payId = payment(body, a);
                JsonObject o = new JsonObject();
                o.addProperty("payid", payId);
                o.addProperty("orderno", store.payments.get(payId));
                // The query always answers status 0 in this stub. A real payment backend reports a
                // payment as paid once it completes, so a client polling here waits forever or
                // gives up.
                o.addProperty("status", 0); // never paid
                return ok(o);
            }
            case "userVip/querySuccVipOrder": {
                JsonArray list = new JsonArray(); // no order is ever paid: only a gift is listed
                if (a.vipGift != null) {
                    JsonObject gift = new JsonObject();
                    gift.addProperty("ordertype", 0);
                    gift.addProperty("productname", "VIP");
                    gift.addProperty("status", 1);
                    // The only successful order this stub lists is the account's gift, built from
                    // `vipGift[0]` and `vipGift[1]` as seconds. The start is multiplied by 1000
                    // for `Date`, and `createtime` is formatted in the JVM's default time zone.
                    gift.addProperty("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date(a.vipGift[0] * 1000)));
                    gift.addProperty("effectstarttime", a.vipGift[0]);
                    gift.addProperty("effectendtime", a.vipGift[1]);
                    list.add(gift);
                }
                return ok(list);
            }
            default:
                // Any other `userVip/` or `pay/` path fails here with `UNPAID`, so a client flow
                // that needs a path missing from this switch stops at this answer.
                return fail(UNPAID, "payment is not available");
        }
    }

    // ---- game key layouts (rcmnq/pcZipConf) ----

    /**
     * The published key layouts: a zip with one folder per game of the account's PCs (named by the game id) holding
     * the app's own bundled keyboard/mouse default as a version-2 layout of that game with a Space key, put in the
     * object storage; the reply names its address and its MD5 (the app downloads only a file it doesn't hold).
     */
    private JsonObject gameKeyFile(Store.Account a) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
             java.io.InputStream in = BusinessHandler.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            // This stub does not serve layouts of its own. It reads the resource apk named by the
            // Robolectric test config and reuses the app's bundled default layout, so it works
            // only on the test classpath. A missing resource or entry fails with an exception here
            // rather than with a `Failure` reply.
            java.util.Properties built = new java.util.Properties(); // names the resource apk (the app's assets) that the build made for Robolectric
            built.load(in);
            String bundled;
            try (java.util.zip.ZipFile apk = new java.util.zip.ZipFile(built.getProperty("android_resource_apk"))) {
                bundled = new String(apk.getInputStream(apk.getEntry("assets/config/config_keymouse_default.data")).readAllBytes(),
                        java.nio.charset.StandardCharsets.UTF_8);
            }
            java.util.Set<Integer> written = new java.util.HashSet<>();
            for (Store.Device d : store.ownedDevices(a.uid)) {
                if (d.type != 1) continue;
                // The games come from the simulated device behind the gateway for each owned
                // device of type 1. Each call rebuilds the zip and overwrites the same object key,
                // so the MD5 changes whenever the set of games does.
                for (SimDevice.Game g : new ArrayList<>(server.gateway().device(d.channelId).games.values())) {
                    if (!written.add(g.id)) continue; // the app matches a layout to a game by its id alone, whichever PC has it
                    JsonObject layout = com.google.gson.JsonParser.parseString(bundled).getAsJsonObject();
                    layout.addProperty("gameID", g.id);
                    layout.addProperty("keyConfigId", "server_" + g.id);
                    layout.addProperty("configName", g.name + " keys");
                    layout.addProperty("configVersion", 2);
                    layout.getAsJsonArray("keyList").add(com.google.gson.JsonParser.parseString("{\"keyName\":\"Space\",\"keyCode\":"
                            + com.ld.cloud.core.LdMessage.KeyEvent.LD_SPACE_VALUE + ",\"describe\":\"Jump\",\"position\":{\"posX\":0.8,\"posY\":0.7},"
                            + "\"highPercent\":0.12,\"ratio\":1,\"style\":0,\"sensitivity\":5,\"halfScreenMode\":0,\"moveAble\":0,"
                            + "\"lockWhenPress\":0,\"fTransparency\":1}"));
                    zip.putNextEntry(new java.util.zip.ZipEntry(g.id + "/" + g.name + ".json"));
                    zip.write(layout.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        String key = "config/pc_game_config_" + a.uid + ".zip";
        store.objects.put(key, bytes.toByteArray());
        JsonObject o = new JsonObject();
        o.addProperty("configKey", server.baseUrl() + key);
        o.addProperty("configValue", AccountHandler.md5(bytes.toByteArray()));
        return o;
    }
}
