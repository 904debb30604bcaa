// Stand-in for the account API's group buy, coupons and lottery (userRelat/*): computed from each account's draw, coupons and group; grants nothing paid.
package standin;

import static standin.Http.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lottery (activity 1002) is open to an account until it draws; a draw wins a group-buy coupon; using the coupon
 * opens a group of GROUP_SIZE that other accounts join by its code. A full group stays full: the VIP it leads to is paid.
 */
final class GroupBuy {
    static final long LOTTERY = 1002;
    static final int GROUP_SIZE = 3;

    private GroupBuy() {
    }

    static JsonObject handle(Store store, String path, JsonObject body, Store.Account a) {
        switch (path) {
            case "userRelat/getUserSGCombine":
                return ok(combine(store, a));
            case "userRelat/getActivityByUser": {
                JsonArray list = new JsonArray();
                if (!store.lotteryDrawn.contains(a.uid)) list.add(activity());
                return ok(list);
            }
            case "userRelat/lotteryActivityAck": {
                if (num(body, "activityid", -1) != LOTTERY) return fail(NOT_FOUND, "no such activity");
                if (!store.lotteryDrawn.add(a.uid)) return fail(BAD_REQUEST, "already drawn");
                store.coupons.put(store.nextId(), new String[]{a.uid, "unused"});
                JsonObject prize = new JsonObject();
                prize.add("couponConfig", couponConfig());
                return ok(prize);
            }
            case "userRelat/openSG": {
                String[] coupon = store.coupons.get(num(body, "usercouponid", -1));
                if (coupon == null || !coupon[0].equals(a.uid) || !coupon[1].equals("unused")) return fail(NOT_FOUND, "no such coupon");
                if (groupOf(store, a) != null) return fail(BAD_REQUEST, "already in a group");
                coupon[1] = "used";
                List<String> members = new ArrayList<>();
                members.add(a.uid);
                store.spellGroups.put(store.newCode(8), members);
                return ok(combine(store, a));
            }
            case "userRelat/getuserSGInfo": {
                Map.Entry<String, List<String>> group = groupOf(store, a);
                return group == null ? fail(NOT_FOUND, "not in a group") : ok(info(store, group));
            }
            case "userRelat/joinSG": {
                List<String> members = store.spellGroups.get(str(body, "groupcode"));
                if (members == null) return fail(NOT_FOUND, "no such group");
                if (groupOf(store, a) != null) return fail(BAD_REQUEST, "already in a group");
                if (members.size() >= GROUP_SIZE) return fail(BAD_REQUEST, "the group is full");
                members.add(a.uid);
                return ok(info(store, groupOf(store, a)));
            }
            default:
                return fail(NOT_FOUND, "no such endpoint: " + path);
        }
    }

    /** sgType 1: in a group; 2: holds an unused coupon; 3: neither (the lottery is shown). */
    private static JsonObject combine(Store store, Store.Account a) {
        JsonObject o = new JsonObject();
        Long unused = null;
        for (Map.Entry<Long, String[]> c : store.coupons.entrySet()) {
            if (c.getValue()[0].equals(a.uid) && c.getValue()[1].equals("unused")) unused = c.getKey();
        }
        o.addProperty("sgType", groupOf(store, a) != null ? 1 : unused != null ? 2 : 3);
        if (unused != null) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", unused);
            coupon.add("couponConfig", couponConfig());
            o.add("userCouponList", coupon);
        }
        return o;
    }

    private static JsonObject activity() {
        JsonObject o = new JsonObject();
        o.addProperty("activityId", LOTTERY);
        return o;
    }

    private static JsonObject couponConfig() {
        JsonObject o = new JsonObject();
        o.addProperty("couponShow", "1");
        o.addProperty("couponRight", "a group buy of " + GROUP_SIZE);
        return o;
    }

    private static Map.Entry<String, List<String>> groupOf(Store store, Store.Account a) {
        for (Map.Entry<String, List<String>> g : store.spellGroups.entrySet()) if (g.getValue().contains(a.uid)) return g;
        return null;
    }

    private static JsonObject info(Store store, Map.Entry<String, List<String>> group) {
        JsonObject o = new JsonObject();
        o.addProperty("spellGroupCode", group.getKey());
        o.addProperty("beenInNum", group.getValue().size());
        o.addProperty("groupTotalNum", GROUP_SIZE);
        JsonArray members = new JsonArray();
        for (String uid : group.getValue()) {
            Store.Account m = store.accounts.get(uid);
            JsonObject member = new JsonObject();
            member.addProperty("username", m == null ? "" : m.username);
            member.addProperty("headPortraitUrl", m == null ? "" : m.portraiturl);
            members.add(member);
        }
        o.add("spellGroupDetailList", members);
        return o;
    }
}
