/* Stands in for the cloud's password area (the cloud can't be reached here): a lock's keypad passwords,
   the free slot for the next one and the lock's password length rule, its one-time password, static
   passwords and keypad time code (from the device's own OTP secret and the time), the password module
   it reports, the hardware OTP token bound to it, and its unlock and OTP links. */
package cloudserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

final class Passwords {
    /** The keypad's slots (1..SLOTS, 0 the keypad lock's own static password); AvailableIndexApi's FULL: none free. */
    static final int SLOTS = 80, FULL = 100;

    private final ServerState state;
    private int seq;

    Passwords(CloudServer cloud) {
        state = cloud.state;
        // "NO" while the server holds no password of the lock: the app then clears the lock's slots
        cloud.on("api/lock/checkisUserpassword", (me, p) -> {
            ServerState.Device d = manager(me, p(p, "lockSn"));
            return d == null ? denied() : ok(d.passwords.isEmpty() ? "NO" : "YES");
        });
        // list type 1 the static passwords (added as type 0), 2 those of a time period (type 1)
        cloud.on("api/lock/getpasswordlist", (me, p) -> {
            ServerState.Device d = manager(me, p(p, "sn"));
            if (d == null) {
                return denied();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : d.passwords) {
                if (r.get("type").equals(num(p(p, "type")) - 1)) {
                    rows.add(r);
                }
            }
            return ok(rows);
        });
        cloud.on("api/lock/getAvailableIndex", (me, p) -> {
            ServerState.Device d = manager(me, p(p, "sn"));
            int free = 1;
            while (d != null && free <= SLOTS && slot(d, free) != null) {
                free++;
            }
            return d == null ? denied() : ok(row("pwdindex", free > SLOTS ? FULL : free, "passwordlen", d.info.getOrDefault("passwordlen", "6")));
        });
        cloud.on("api/lock/addpassword", this::add);
        cloud.on("api/lock/deletepassword", (me, p) -> {
            ServerState.Device d = manager(me, p(p, "sn"));
            if (d == null) {
                return denied();
            }
            return d.passwords.removeIf(r -> r.get("id").equals(p(p, "id"))) ? ok("") : fail(10060, "This password does not exist");
        });
        cloud.on("api/lock/deleteAllpassword", (me, p) -> {
            ServerState.Device d = manager(me, p(p, "sn"));
            if (d == null) {
                return denied();
            }
            d.passwords.clear();
            return ok("");
        });
        // the one-time password of this minute, the static password (the one given and its code), the time code
        cloud.on("api/lock/getOtpcode", (me, p) -> {
            String secret = secret(me, p(p, "lockSn"));
            return secret == null ? denied() : ok(row("dypassword", Catalogue.otp(secret, minute()), "time", System.currentTimeMillis()));
        });
        cloud.on("api/lock/getstaticpassword", (me, p) -> {
            String secret = secret(me, p(p, "lockSn")), given = p(p, "password");
            if (secret == null) {
                return denied();
            }
            return given.matches("[0-9]+") ? ok(row("dypassword", given + Catalogue.code(secret, given.getBytes()),
                    "time", System.currentTimeMillis())) : fail(400, "The password is digits only");
        });
        cloud.on("api/lock/getOtptime", (me, p) -> {
            String secret = secret(me, p(p, "lockSn"));
            return secret == null ? denied() : ok(row("time", Catalogue.timeCode(secret, minute())));
        });
        cloud.on("api/lock/uploadPwdmoduleInfo", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null) {
                return denied();
            }
            d.info.putAll(row("otpsn", p(p, "otpsn"), "otpversion", p(p, "otpversion")));
            return ok("");
        });
        tokens(cloud);
        links(cloud);
    }

    /** The hardware OTP token: its seed to whoever has its serial and card password; the serial bound to a lock. */
    private void tokens(CloudServer cloud) {
        cloud.on("api/lock/checkotptokenpassword", (me, p) -> {
            Catalogue.Token t = state.catalogue.tokens.get(p(p, "tokenSn").trim());
            return t == null || !t.password.equals(p(p, "password").trim())
                    ? fail(10061, "Wrong token serial number or password") : ok(t.seed);
        });
        cloud.on("api/lock/getsmartlockotptokenSN", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            return d == null ? denied() : ok(d.info.getOrDefault("tokensn", ""));
        });
        cloud.on("api/lock/EditsmartlockotptokenSN", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "lockSn"));
            if (d == null) {
                return denied();
            }
            if (!state.catalogue.tokens.containsKey(p(p, "tokensn"))) {
                return fail(10061, "No such token");
            }
            d.info.put("tokensn", p(p, "tokensn"));
            return ok("");
        });
        cloud.on("api/lock/deletesmartlockotptokenSN", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "lockSn"));
            if (d == null) {
                return denied();
            }
            d.info.remove("tokensn");
            return ok("");
        });
    }

    /** Links that open the lock (type 1, through its gateway) or show its one-time password (type 3) for a time. */
    private void links(CloudServer cloud) {
        cloud.on("api/lock/addlockgatewayurl", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "lockSn"));
            long start = Long.parseLong("0" + p(p, "startTime")), end = Long.parseLong("0" + p(p, "endTime"));
            if (d == null) {
                return denied();
            }
            if (start > end) {
                return fail(400, "The end time must be after the start time");
            }
            d.links.add(row("fid", String.valueOf(++seq), "userId", me.userId, "locksn", d.sn, "gatewaysn", p(p, "gatewaysn"),
                    "furl", state.hex(12), "state", 1, "flanguage", num(p(p, "language")), "type", num(p(p, "urltype")),
                    "addTime", System.currentTimeMillis(), "startTime", start, "endTime", end,
                    "onetimeuse", num(p(p, "onetimeuse")), "deleteMark", 0, "deleteTime", 0, "remarks", p(p, "remarks")));
            return ok("");
        });
        cloud.on("api/lock/getlockgatewayurllist", (me, p) -> links(me, p(p, "lockSn"), 1));
        cloud.on("api/lock/getlockotpurllist", (me, p) -> links(me, p(p, "lockSn"), 3));
        cloud.on("api/lock/deleteLockgatewayUrl", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "lockSn"));
            if (d == null) {
                return denied();
            }
            return d.links.removeIf(l -> l.get("fid").equals(p(p, "id"))) ? ok("") : fail(10062, "This link does not exist");
        });
        cloud.on("api/lock/deleteAllLockgatewayUrl", (me, p) -> deleteLinks(me, p(p, "lockSn"), 1));
        cloud.on("api/lock/deleteAllLockotpUrl", (me, p) -> deleteLinks(me, p(p, "lockSn"), 3));
    }

    /** addpassword: a password in a free slot of the lock (type 0 static, 1 for a time period). */
    MockResponse add(ServerState.Account me, Map<String, String> p) {
        ServerState.Device d = manager(me, p(p, "sn"));
        int index = num(p(p, "index"));
        if (d == null) {
            return denied();
        }
        if (!p(p, "password").matches("[0-9]{3,10}")) {
            return fail(400, "A password is 3 to 10 digits");
        }
        if (index < 0 || index > SLOTS || slot(d, index) != null) {
            return fail(10063, "This slot of the keypad is not free");
        }
        d.passwords.add(row("id", String.valueOf(++seq), "pwdindex", index, "password", p(p, "password"),
                "type", num(p(p, "type")), "addTime", String.valueOf(System.currentTimeMillis()),
                "startTime", String.valueOf(Long.parseLong("0" + p(p, "startTime"))),
                "endTime", String.valueOf(Long.parseLong("0" + p(p, "endTime"))),
                "onetimeuse", num(p(p, "onetimeuse")), "pwdremarks", p(p, "pwdremarks")));
        return ok("");
    }

    private MockResponse links(ServerState.Account me, String sn, int type) {
        ServerState.Device d = state.usable(me, sn);
        if (d == null) {
            return denied();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : d.links) {
            if (l.get("type").equals(type)) {
                rows.add(l);
            }
        }
        return ok(rows);
    }

    private MockResponse deleteLinks(ServerState.Account me, String sn, int type) {
        ServerState.Device d = state.owned(me, sn);
        if (d == null) {
            return denied();
        }
        d.links.removeIf(l -> l.get("type").equals(type));
        return ok("");
    }

    /** The lock, to its owner or a member given the passwords permission (5); else null. */
    private ServerState.Device manager(ServerState.Account me, String sn) {
        ServerState.Device d = state.usable(me, sn);
        Map<String, Object> member = d == null ? null : ServerState.rowOf(d.members, me.userId);
        return d != null && (me.userId.equals(d.ownerId) || member != null && String.valueOf(member.get("permissions")).contains("5"))
                ? d : null;
    }

    /** The OTP secret of a device the user may use, or null. */
    private String secret(ServerState.Account me, String sn) {
        Catalogue.Made m = state.catalogue.made.get(sn);
        return m == null || state.usable(me, sn) == null ? null : m.otpSecret;
    }

    private static Map<String, Object> slot(ServerState.Device d, int index) {
        for (Map<String, Object> r : d.passwords) {
            if (r.get("pwdindex").equals(index)) {
                return r;
            }
        }
        return null;
    }

    private static long minute() {
        return System.currentTimeMillis() / 60000;
    }

    private static MockResponse denied() {
        return fail(10013, "No permission for this device");
    }
}
