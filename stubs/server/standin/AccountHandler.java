// Stand-in for the account (user centre) HTTP API: user/*, userRelat/*, msg/*, coupon/*, signed JSON bodies.
package standin;

import static standin.Http.*;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each body carries the caller's fields, the common fields, timestamp and sign, where sign is the upper-case MD5 of
 * the Gson JSON of all fields (null as "") sorted by key, plus appkey = the app secret. Password fields arrive already
 * transformed by the client and are compared as they come.
 */
class AccountHandler {
    private final Store store;
    private final String appKey;
    private final Gateway gateway;

    AccountHandler(Store store, String appKey, Gateway gateway) {
        this.store = store;
        this.appKey = appKey;
        this.gateway = gateway;
    }

    /** Tells the account's apps of its new name and portrait (10007, changeType 1). */
    private void userChanged(Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("changeType", 1);
        o.addProperty("portrait", a.portraiturl);
        o.addProperty("username", a.username);
        gateway.push(a.uid, 10007, o);
    }

    boolean signed(JsonObject body) {
        String sign = str(body, "sign");
        if (empty(sign) || appKey == null) return false;
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equals("sign")) continue;
            String v = str(body, e.getKey());
            sorted.put(e.getKey(), v == null ? "" : v);
        }
        sorted.put("appkey", appKey);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(sorted);
        return sign.equalsIgnoreCase(md5(json.getBytes()));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject handle(String path, JsonObject body) {
        if (!signed(body)) return fail(BAD_SIGN, "sign error");
        synchronized (store) {
            switch (path) {
                case "user/initGame": return initGame(body);
                case "user/login": return login(body);
                case "user/regUser": return register(body);
                case "user/sendSms": return sendSms(body);
                case "user/verifySms": return checkSms(str(body, "phone"), str(body, "auth"), false) ? ok(null) : fail(WRONG_SMS_CODE, "wrong code");
                case "user/forgetPwd": return resetPassword(body);
                case "user/bindPhone": return bindPhone(body);
                case "user/loginQRcode": return createQrcode();
                case "user/loginQRcodeScan": return qrcode(body, "new", "scanned", OK); // the phone has read the code
                case "user/loginQRcodeVerify": return qrcode(body, "scanned", "confirmed:" + str(body, "uid"), 21); // its user allowed the sign-in
                case "user/loginQRcodeRefuse": return qrcode(body, null, "refused", OK);
                default: return withSession(path, body);
            }
        }
    }

    private JsonObject withSession(String path, JsonObject body) {
        Store.Account a = store.session(str(body, "uid"), str(body, "token"));
        if (a == null) return fail(NOT_SIGNED_IN, "token invalid");
        switch (path) {
            case "user/getUserInfo":
            case "userRelat/getUserVipInfo":
                return ok(userData(a, null));
            case "user/modifyPwd":
                if (!String.valueOf(a.auth).equals(str(body, "oldpwd"))) return fail(WRONG_PASSWORD, "wrong password");
                a.auth = str(body, "newpwd");
                return ok(null);
            case "user/modifyPhone": {
                String newPhone = str(body, "newphone");
                if (!a.phone.equals(str(body, "phone"))) return fail(BAD_REQUEST, "phone mismatch");
                if (!checkSms(newPhone, str(body, "auth"), true)) return fail(WRONG_SMS_CODE, "wrong code");
                if (store.findAccount(newPhone) != null) return fail(ACCOUNT_EXISTS, "phone taken");
                a.phone = newPhone;
                return ok(null);
            }
            case "user/editUserInfo": {
                String name = str(body, "username");
                if (empty(name)) return fail(BAD_REQUEST, "empty name");
                Store.Account other = store.findAccount(name);
                if (other != null && other != a) return fail(ACCOUNT_EXISTS, "name taken");
                a.username = name;
                userChanged(a);
                return ok(null);
            }
            case "user/modifyUser":
                if (str(body, "nickname") != null) a.nickname = str(body, "nickname");
                if (str(body, "portraiturl") != null) a.portraiturl = str(body, "portraiturl");
                userChanged(a);
                return ok(null);
            case "user/editUserPushswitch":
                a.pushswitch = (int) num(body, "pushswitch", a.pushswitch);
                return ok(item("pushswitch", a.pushswitch));
            case "user/editUserFlowswitch":
                a.saveflowswitch = (int) num(body, "saveflowswitch", a.saveflowswitch);
                return ok(item("saveflowswitch", a.saveflowswitch));
            case "user/reportControlTime":
                a.usedLimitTime += num(body, "duration", 0);
                return ok(item("duration", a.usedLimitTime));
            case "user/getVipInfo": {
                JsonObject vip = new JsonObject();
                vip.addProperty("viptype", a.vipGift != null && a.vipGift[1] > System.currentTimeMillis() / 1000 ? 1 : 0); // VIP only as a gift
                vip.addProperty("viplevel", 0);
                vip.addProperty("cutofftime", 0);
                return ok(vip);
            }
            case "user/loginout":
                store.sessions.remove(str(body, "token"));
                return ok(null);
            case "user/tovoidUser":
                store.accounts.remove(a.uid);
                store.sessions.values().removeIf(a.uid::equals);
                store.devices.values().removeIf(d -> a.uid.equals(d.ownerUid));
                return ok(null);
            case "userRelat/getUserVipChangePopup": {
                JsonArray list = new JsonArray();
                for (java.util.Map.Entry<Long, String[]> e : store.vipPopups.entrySet()) {
                    if (!a.uid.equals(e.getValue()[0])) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.getKey());
                    o.addProperty("changeType", Integer.parseInt(e.getValue()[1]));
                    o.addProperty("popupText", e.getValue()[2]);
                    list.add(o);
                }
                return ok(list); // only what changed (a gift, say): nothing is ever bought
            }
            case "msg/myMsg":
            case "msg/notifyMsg":
                return ok(new JsonArray()); // nothing was bought, so nothing changed and nothing is on offer
            case "userRelat/userVipChangePopupAck":
                store.vipPopups.remove(num(body, "popupid", -1)); // shown once
                return ok(null);
            default:
                return GroupBuy.handle(store, path, body, a); // group buy, coupons and lottery, or no such endpoint
        }
    }

    private JsonObject initGame(JsonObject body) {
        JsonObject init = new JsonObject();
        init.addProperty("gameid", str(body, "gameid"));
        init.addProperty("isupdate", 0);
        init.addProperty("appcode", str(body, "clientversion"));
        init.addProperty("appdownloadurl", "");
        init.addProperty("ispaylimit", 0);
        init.addProperty("isrealauth", 0);
        init.addProperty("oneClickPhoneSecretAndroid", "");
        return ok(init);
    }

    private JsonObject login(JsonObject body) {
        String mode = String.valueOf(str(body, "loginmode"));
        Store.Account a;
        boolean created = false;
        switch (mode) {
            case "username":
                a = store.findAccount(str(body, "username"));
                if (a == null || a.auth == null || !a.auth.equals(str(body, "auth"))) return fail(WRONG_PASSWORD, "wrong account or password");
                break;
            case "phone": {
                String phone = str(body, "phone");
                if (!checkSms(phone, str(body, "auth"), true)) return fail(WRONG_SMS_CODE, "wrong code");
                a = store.findAccount(phone);
                if (a == null) {
                    a = store.createAccount("", null, phone);
                    created = true;
                }
                break;
            }
            case "auto": {
                a = store.session(str(body, "uid"), str(body, "auth"));
                if (a == null) return fail(NOT_SIGNED_IN, "token invalid");
                return ok(userData(a, str(body, "auth")));
            }
            default:
                return fail(REFUSED, "sign-in with " + mode + " is not available");
        }
        JsonObject data = userData(a, store.signIn(a));
        data.addProperty("isreg", created ? 1 : 0);
        return ok(data);
    }

    private JsonObject register(JsonObject body) {
        String name = str(body, "username");
        String auth = str(body, "auth");
        if (empty(name) || empty(auth)) return fail(BAD_REQUEST, "name and password needed");
        if (store.findAccount(name) != null) return fail(ACCOUNT_EXISTS, "account exists");
        Store.Account a = store.createAccount(name, auth, null);
        JsonObject data = userData(a, store.signIn(a));
        data.addProperty("isreg", 1);
        return ok(data);
    }

    private JsonObject sendSms(JsonObject body) {
        String phone = str(body, "phone");
        if (empty(phone) || !phone.matches("\\+?[0-9]{5,15}")) return fail(BAD_REQUEST, "bad phone number");
        String type = String.valueOf(str(body, "smstype"));
        Store.Account owner = store.findAccount(phone);
        if (type.equals("pwd") && owner == null) return fail(NOT_FOUND, "no account with this phone");
        if ((type.equals("bindphone") || type.equals("modifyphone")) && owner != null && !owner.uid.equals(str(body, "uid"))) return fail(ACCOUNT_EXISTS, "phone taken");
        store.issueSms(phone);
        return ok(null);
    }

    private boolean checkSms(String phone, String code, boolean spend) {
        return store.useSms(phone, code, spend);
    }

    private JsonObject resetPassword(JsonObject body) {
        String phone = str(body, "phone");
        Store.Account a = store.findAccount(phone);
        if (a == null) return fail(NOT_FOUND, "no account with this phone");
        if (!checkSms(phone, str(body, "auth"), true)) return fail(WRONG_SMS_CODE, "wrong code");
        a.auth = str(body, "newpwd");
        return ok(null);
    }

    private JsonObject bindPhone(JsonObject body) {
        Store.Account a = store.accounts.get(str(body, "uid"));
        String phone = str(body, "phone");
        if (a == null) return fail(NOT_FOUND, "no such account");
        if (!checkSms(phone, str(body, "auth"), true)) return fail(WRONG_SMS_CODE, "wrong code");
        a.phone = phone;
        return ok(null);
    }

    private JsonObject createQrcode() {
        String code = store.newToken();
        store.qrcodes.put(code, "new");
        JsonObject o = new JsonObject();
        o.addProperty("qrcode", code);
        return ok(o);
    }

    /** Moves a QR login from one state to the next for a signed-in account. */
    private JsonObject qrcode(JsonObject body, String from, String to, int code) {
        if (store.session(str(body, "uid"), str(body, "token")) == null) return fail(NOT_SIGNED_IN, "token invalid");
        String qr = str(body, "qrcode");
        String state = store.qrcodes.get(qr);
        if (state == null) return fail(NOT_FOUND, "no such qrcode");
        if (from != null && !from.equals(state)) return fail(BAD_REQUEST, "qrcode is " + state);
        store.qrcodes.put(qr, to);
        return reply(code, "success", null);
    }

    private static JsonObject item(String key, long value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** The account as LoginResultInfo.DataBean: no VIP was bought, so the VIP fields hold only a gift. */
    static JsonObject userData(Store.Account a, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", a.uid);
        if (token != null) d.addProperty("token", token);
        d.addProperty("username", a.username);
        d.addProperty("nickname", a.nickname);
        d.addProperty("phone", a.phone);
        d.addProperty("portraiturl", a.portraiturl);
        d.addProperty("realname", a.realname);
        d.addProperty("cardID", a.cardID);
        d.addProperty("isbindphone", a.phone.isEmpty() ? 0 : 1);
        d.addProperty("isbindwxqq", 0);
        d.addProperty("isadult", 1);
        d.addProperty("pushswitch", a.pushswitch);
        d.addProperty("saveflowswitch", a.saveflowswitch);
        d.addProperty("regtime", a.regtime);
        boolean gifted = a.vipGift != null && a.vipGift[1] > System.currentTimeMillis() / 1000;
        d.addProperty("viptype", gifted ? 1 : 0);
        d.addProperty("viplevel", 0);
        d.addProperty("viplist", "[]");
        d.addProperty("residuetime", gifted ? a.vipGift[1] - System.currentTimeMillis() / 1000 : 0); // seconds of VIP left
        d.addProperty("cutofftime", gifted ? a.vipGift[1] : 0);
        d.addProperty("astrict", 0);
        d.addProperty("othercontroltime", 0);
        d.addProperty("firstlogin", 0);
        d.addProperty("gametimes", 0);
        d.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        return d;
    }
}
