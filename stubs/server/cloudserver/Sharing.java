/* Stands in for the cloud's sharing area (the cloud can't be reached here): a lock's members and their
   permissions, its guests and their windows, the keys a guest shares on, the requests for access, and
   the key each member and guest is issued for the lock (a binding key of their own in an sninfo their
   phone decodes with the lock's appKey; the lock takes it as devices.Grants says). */
package cloudserver;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

final class Sharing {
    /** Each permission a member can be given: its id, the codes that offer it (a lock's, a controller's, a gateway's), its name. */
    private static final String[][] PERMISSIONS = {{"1", "1012", "Guests"}, {"2", "1013 2004 3002", "Members"},
            {"3", "1016", "Records"}, {"4", "1015 2006", "Fingerprints"}, {"5", "1014 2005", "Passwords"},
            {"6", "1005", "Bluetooth unlock"}, {"7", "1017 2007 3003", "Settings"}, {"8", "1011", "Share links"}};

    private final ServerState state;
    /** The last guest, share and request id given. */
    private int seq;

    Sharing(CloudServer cloud) {
        state = cloud.state;
        cloud.on("api/lock/getPermissonsList", (me, p) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalogue.Made m : state.catalogue.made.values()) {
                if (m.model.deviceType.equals(p(p, "lockType")) && list.isEmpty()) {
                    for (String[] perm : PERMISSIONS) {
                        if (Arrays.stream(perm[1].split(" ")).anyMatch(m.model::has)) {
                            list.add(row("permissionId", perm[0], "permissionName", perm[2]));
                        }
                    }
                }
            }
            return list.isEmpty() ? fail(10062, "Unknown lock type " + p(p, "lockType")) : ok(list);
        });
        cloud.on("api/lock/getAppendList", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null || !me.userId.equals(d.ownerId) && ServerState.rowOf(d.members, me.userId) == null) {
                return fail(10013, "No permission for this device");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(person(state.accounts.get(d.ownerId), d.sn, Devices.OWNER, "", true));
            for (Map<String, Object> m : d.members) {
                list.add(person(state.accounts.get(m.get("userId")), d.sn, m.get("permissions"), m.get("remark"), false));
            }
            return ok(list);
        });
        cloud.on("api/lock/addMember", (me, p) -> {
            ServerState.Device d = managed(me, p(p, "lockSn"), "2");
            ServerState.Account a = invited(p);
            if (d == null || a == null) {
                return d == null ? fail(10013, "No permission for this device") : noAccount(p);
            }
            return addMember(d, a, p(p, "permissions"), p(p, "remark"));
        });
        cloud.on("api/lock/operateMember", this::operateMember);
        cloud.on("api/lock/getAllUserNew", (me, p) -> {
            // mark 1 looks for a new member, 2 for the lock's next owner
            if ((num(p(p, "mark")) == 2 ? state.owned(me, p(p, "sn")) : managed(me, p(p, "sn"), "2")) == null) {
                return fail(10013, "No permission for this device");
            }
            ServerState.Account a = state.find(p(p, "searchInfo").trim(), "");
            List<Map<String, Object>> list = new ArrayList<>();
            if (a != null) {
                list.add(row("userId", a.userId, "userName", a.userName, "headPic", a.headPic, "contact", contact(a)));
            }
            return ok(list);
        });
        cloud.on("api/lock/getLocksBeforeCopyAppends", (me, p) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ServerState.Device d : state.devices.values()) {
                if (me.userId.equals(d.ownerId)) {
                    list.add(row("lockName", d.info.get("deviceName"), "num", String.valueOf(d.members.size()), "lockSn", d.sn));
                }
            }
            return ok(list);
        });
        cloud.on("api/lock/copyMember", (me, p) -> {
            ServerState.Device to = state.owned(me, p(p, "lockSn")), from = state.owned(me, p(p, "lockSnCopy"));
            if (to == null || from == null) {
                return fail(10013, "Only the owner of both locks can copy members");
            }
            for (String userId : p(p, "list").isEmpty() ? new String[0] : new Gson().fromJson(p(p, "list"), String[].class)) {
                Map<String, Object> m = ServerState.rowOf(from.members, userId);
                if (m != null && ServerState.rowOf(to.members, userId) == null && !userId.equals(to.ownerId)) {
                    addMember(to, state.accounts.get(userId), (String) m.get("permissions"), (String) m.get("remark"));
                }
            }
            return ok("");
        });
        cloud.on("api/lock/getGuestList", (me, p) -> {
            ServerState.Device d = managed(me, p(p, "lockSn"), "1");
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : d.guests) {
                if (g.get("sharedBy") == null) {
                    ServerState.Account a = state.accounts.get(g.get("userId"));
                    Map<String, Object> r = row("userName", a.userName, "headPic", a.headPic,
                            "mark", (long) g.get("endTime") < System.currentTimeMillis() ? 2 : 1);
                    for (String k : new String[]{"guestId", "contact", "remark", "startTime", "endTime", "lockTimeZoneSend",
                            "openLog", "keyEffective"}) {
                        r.put(k, g.get(k));
                    }
                    list.add(r);
                }
            }
            return ok(list);
        });
        cloud.on("api/lock/addGuest1", (me, p) -> {
            ServerState.Device d = managed(me, p(p, "lockSn"), "1");
            ServerState.Account a = invited(p);
            long start = time(p(p, "startTime")), end = time(p(p, "endTime"));
            if (d == null || a == null) {
                return d == null ? fail(10013, "No permission for this device") : noAccount(p);
            }
            if (end < start) {
                return fail(400, "The end time is before the start time");
            }
            guest(d, a, p(p, "contact"), start, end, num(p(p, "openLog")), p(p, "offlineUseable"), p(p, "remark"));
            return ok("");
        });
        cloud.on("api/lock/editGuest", this::editGuest);
        cloud.on("api/lock/deleteGuest", (me, p) -> {
            ServerState.Device d = managed(me, p(p, "lockSn"), "1");
            Map<String, Object> g = d == null ? null : byId(d, p(p, "guestId"));
            if (g == null) {
                return fail(10013, "No such guest of this lock");
            }
            d.guests.remove(g);
            d.guests.removeIf(s -> g.get("guestId").equals(s.get("sharedBy")));
            return ok("");
        });
        cloud.on("api/lock/resetTodayKey", (me, p) -> {
            ServerState.Device d = managed(me, p(p, "lockSn"), "1");
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            d.info.put("todayKey", String.valueOf(100000 + Math.abs(state.hex(4).hashCode()) % 900000));
            return ok(row("key", d.info.get("todayKey")));
        });
        cloud.on("api/lock/shareKey", (me, p) -> {
            Map<String, Object> g = shared(me, p);
            ServerState.Account a = invited(p);
            if (g == null || a == null || a == me) {
                return g == null ? fail(10013, "This key is not yours to share")
                        : a == null ? noAccount(p) : fail(400, "You hold this key already");
            }
            ServerState.Device d = state.devices.get(p(p, "lockSn"));
            guest(d, a, p(p, "contact"), (long) g.get("startTime"), (long) g.get("endTime"), 2,
                    (String) g.get("offlineUseable"), "").put("sharedBy", g.get("guestId"));
            return ok("");
        });
        cloud.on("api/lock/getShareKeyList", (me, p) -> {
            Map<String, Object> g = shared(me, p);
            if (g == null) {
                return fail(10013, "This key is not yours to share");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> s : state.devices.get(p(p, "lockSn")).guests) {
                if (g.get("guestId").equals(s.get("sharedBy"))) {
                    ServerState.Account a = state.accounts.get(s.get("userId"));
                    list.add(row("name", a.userName, "contact", s.get("contact"), "headPic", a.headPic,
                            "keyEffective", s.get("keyEffective")));
                }
            }
            return ok(list);
        });
        cloud.on("api/lock/operateShareKey", (me, p) -> {
            Map<String, Object> g = shared(me, p);
            List<Map<String, Object>> guests = g == null ? new ArrayList<>() : state.devices.get(p(p, "lockSn")).guests;
            for (Iterator<Map<String, Object>> it = guests.iterator(); it.hasNext(); ) {
                Map<String, Object> s = it.next();
                if (g.get("guestId").equals(s.get("sharedBy")) && p(p, "contact").equals(s.get("contact"))) {
                    int mark = num(p(p, "mark"));
                    if (mark == 3) {
                        it.remove();
                    } else {
                        s.put("keyEffective", mark == 1 ? 1 : 2);
                    }
                    return ok("");
                }
            }
            return fail(10013, "No such share of this key");
        });
        cloud.on("api/lock/applyShareLock", (me, p) -> {
            ServerState.Device d = state.devices.get(p(p, "lockSn"));
            long start = time(p(p, "startTime")), end = time(p(p, "endTime"));
            if (d == null || d.ownerId == null || me.userId.equals(d.ownerId)) {
                return fail(10050, "This lock does not exist");
            }
            if (end < start || end <= 0) {
                return fail(400, "The end time is before the start time");
            }
            d.requests.add(row("id", String.valueOf(++seq), "userId", me.userId, "userName", me.userName, "headPic", me.headPic,
                    "contact", contact(me), "orderSTime", String.valueOf(start), "orderETime", String.valueOf(end), "sn", d.sn,
                    "offlineUseable", num(p(p, "offlineUseable")) == 1 ? "1" : "0"));
            return ok("");
        });
        cloud.on("api/lock/getLockApplyMessage", (me, p) -> {
            ServerState.Device d = managed(me, p(p, "lockSn"), "1");
            return d == null ? fail(10013, "No permission for this device") : ok(d.requests);
        });
        cloud.on("api/lock/getAllLockApplyMessage", (me, p) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ServerState.Device d : state.devices.values()) {
                if (me.userId.equals(d.ownerId)) {
                    list.addAll(d.requests);
                }
            }
            return ok(list);
        });
        cloud.on("api/lock/operateLockApplyMessage", (me, p) -> {
            ServerState.Device d = managed(me, p(p, "lockSn"), "1");
            Map<String, Object> r = null;
            for (Map<String, Object> q : d == null ? new ArrayList<Map<String, Object>>() : d.requests) {
                r = p(p, "recordId").equals(q.get("id")) ? q : r;
            }
            if (r == null) {
                return fail(10013, "No such request for this lock");
            }
            d.requests.remove(r);
            ServerState.Account a = state.accounts.get(r.get("userId"));
            if (num(p(p, "mark")) == 0 && a != null) {
                guest(d, a, (String) r.get("contact"), Long.parseLong((String) r.get("orderSTime")) * 60000L,
                        Long.parseLong((String) r.get("orderETime")) * 60000L, 2, (String) r.get("offlineUseable"), "");
            }
            return ok("");
        });
    }

    /** operateMember: mark 1 adds the user appendageUserId, 2 deletes the member, 3 saves its permissions and remark. */
    private MockResponse operateMember(ServerState.Account me, Map<String, String> p) {
        ServerState.Device d = managed(me, p(p, "lockSn"), "2");
        ServerState.Account a = state.accounts.get(p(p, "appendageUserId"));
        int mark = num(p(p, "mark"));
        if (d == null || a == null) {
            return fail(10013, d == null ? "No permission for this device" : "No such user");
        }
        if (mark == 1) {
            return addMember(d, a, p(p, "permissions"), p(p, "remark"));
        }
        Map<String, Object> m = ServerState.rowOf(d.members, a.userId);
        if (m == null || mark != 2 && mark != 3) {
            return fail(400, m == null ? "This user is not a member of this lock" : "Unknown operation " + mark);
        }
        if (mark == 2) {
            d.members.remove(m);
        } else {
            m.putAll(row("permissions", p(p, "permissions"), "remark", p(p, "remark")));
        }
        return ok("");
    }

    /** editGuest: the window ("yyyy-MM-dd HH:mm" in the zone lockTimeZoneSend, else the server's), daily code, key on or off. */
    private MockResponse editGuest(ServerState.Account me, Map<String, String> p) {
        ServerState.Device d = managed(me, p(p, "lockSn"), "1");
        Map<String, Object> g = d == null ? null : byId(d, p(p, "guestId"));
        if (g == null) {
            return fail(10013, "No such guest of this lock");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String zone = p(p, "lockTimeZoneSend").replace("+", "");
        if (!zone.isEmpty()) {
            f.setTimeZone(TimeZone.getTimeZone("GMT" + (zone.startsWith("-") ? zone : "+" + zone)));
        }
        long start, end;
        try {
            start = f.parse(p(p, "startTime")).getTime();
            end = f.parse(p(p, "endTime")).getTime();
        } catch (ParseException e) {
            return fail(400, "The time is not valid");
        }
        if (end < start) {
            return fail(400, "The end time is before the start time");
        }
        g.putAll(row("openLog", num(p(p, "openLog")), "keyEffective", num(p(p, "keyEffective")),
                "lockTimeZoneSend", p(p, "lockTimeZoneSend")));
        for (Map<String, Object> s : d.guests) {
            if (s == g || g.get("guestId").equals(s.get("sharedBy"))) {
                s.putAll(row("startTime", start, "endTime", end));
            }
        }
        return ok("");
    }

    /** The bound device the user owns, or is a member of with the permission; null otherwise. */
    private ServerState.Device managed(ServerState.Account me, String sn, String permission) {
        ServerState.Device d = state.usable(me, sn);
        Map<String, Object> m = d == null ? null : ServerState.rowOf(d.members, me.userId);
        boolean allowed = m != null && String.valueOf(m.get("permissions")).contains(permission);
        return d != null && (me.userId.equals(d.ownerId) || allowed) ? d : null;
    }

    /** The guest row of guestId of the lock, if it is the user's own or the user owns the lock. */
    private Map<String, Object> shared(ServerState.Account me, Map<String, String> p) {
        ServerState.Device d = state.usable(me, p(p, "lockSn"));
        Map<String, Object> g = d == null ? null : byId(d, p(p, "guestId"));
        return g != null && (me.userId.equals(g.get("userId")) || me.userId.equals(d.ownerId)) ? g : null;
    }

    private MockResponse addMember(ServerState.Device d, ServerState.Account a, String permissions, String remark) {
        if (a.userId.equals(d.ownerId) || ServerState.rowOf(d.members, a.userId) != null) {
            return fail(10061, a.userName + " can open this lock already");
        }
        Map<String, Object> m = row("userId", a.userId, "permissions", permissions, "remark", remark, "type", 2);
        m.putAll(key(d.sn));
        d.members.add(m);
        return ok("");
    }

    /** Adds a guest with its own key: the window in ms, openLog 1 with a daily code, offlineUseable "1" or "0". */
    private Map<String, Object> guest(ServerState.Device d, ServerState.Account a, String contact, long start, long end,
                                      int openLog, String offlineUseable, String remark) {
        String id = String.valueOf(++seq);
        Map<String, Object> g = row("guestId", id, "userId", a.userId, "contact", contact, "remark", remark, "startTime", start,
                "endTime", end, "openLog", openLog, "keyEffective", 1, "offlineUseable", "1".equals(offlineUseable) ? "1" : "0",
                "lockTimeZoneSend", "", "type", 1, "inviteRecordId", id, "clickTimes", 0, "lastClickTime", 0L);
        g.putAll(key(d.sn));
        d.guests.add(g);
        return g;
    }

    /** A new user key for the lock: a binding key of its own, in the sninfo its holder's phone decodes. */
    private Map<String, Object> key(String sn) {
        Catalogue.Made m = state.catalogue.made.get(sn);
        String bindingKey = state.hex(10);
        String sninfo = Catalogue.sninfo(sn, m.manufactureKey, bindingKey, m.model.deviceType, m.appKey);
        return row("bindingKey", bindingKey, "newSninfo", sninfo, "snInfo", sninfo, "appKey", m.appKey);
    }

    /** A member row of getAppendList (and of the search). */
    private Map<String, Object> person(ServerState.Account a, String sn, Object permissions, Object remark, boolean landlord) {
        return row("userId", a.userId, "userName", a.userName, "headPic", a.headPic, "contact", contact(a),
                "permissions", permissions, "lockSn", sn, "isLandlord", landlord, "isFromMember", !landlord, "remark", remark);
    }

    /** The account the request names by contact (a phone with its countryCode, an email, or a login name). */
    private ServerState.Account invited(Map<String, String> p) {
        return state.find(p(p, "contact").trim(), p(p, "countryCode"));
    }

    private static MockResponse noAccount(Map<String, String> p) {
        return p(p, "contact").trim().isEmpty() ? fail(400, "A phone number or email is required")
                : fail(10060, "No account has the phone number or email " + p(p, "contact").trim());
    }

    private static Map<String, Object> byId(ServerState.Device d, String guestId) {
        for (Map<String, Object> g : d.guests) {
            if (guestId.equals(g.get("guestId"))) {
                return g;
            }
        }
        return null;
    }

    private static String contact(ServerState.Account a) {
        return !a.phone.isEmpty() ? a.phone : !a.email.isEmpty() ? a.email : a.account;
    }

    private static long time(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
