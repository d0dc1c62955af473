/* Stands in for the cloud's device area (the cloud can't be reached here): adding a device by its QR
   code (check, keys, binding), its details, renaming and deleting it, aliases and leaving a shared
   lock, and what the app reports after it opens a lock. */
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

final class Devices {
    /** What the owner of a device may do (MydeviceDetail: 1 guests, 2 members ... 7 settings, 8 links). */
    static final String OWNER = "1,2,3,4,5,6,7,8";
    /** The set-up operateDevice carries, kept as the device's settings (-1: not sent). */
    private static final String[] SETUP = {"autoCloseMark", "autoCloseTime", "direction", "magnet", "magnetTime",
            "autoOpen", "autoSpin", "tongueTime"};

    private final ServerState state;

    Devices(CloudServer cloud) {
        state = cloud.state;
        cloud.on("api/lock/checkDeviceInfonew", this::check);
        cloud.on("api/lock/getSecretKey", this::secretKey);
        cloud.on("api/v2/lock/operateDevice", this::operate);
        cloud.on("api/lock/checkExistOlddata", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "sn"));
            return d == null ? fail(10013, "No permission for this device") : ok(row("exist", d.records.isEmpty() ? "no" : "yes"));
        });
        cloud.on("api/lock/getDeviceAllInfo", this::allInfo);
        cloud.on("api/lock/noticeAfterClick", (me, p) -> {
            Map<String, Object> r = rowFor(me, p(p, "sn"), num(p(p, "mark")), p(p, "guestId"));
            if (r == null) {
                return fail(10013, "No permission for this device");
            }
            r.put("clickTimes", num(String.valueOf(r.get("clickTimes"))) + 1);
            r.put("lastClickTime", System.currentTimeMillis());
            return ok("");
        });
        cloud.on("api/lock/uploadDoorHis", (me, p) -> record(me, p(p, "lockSn"), "uuId", p(p, "uuId"), "type", p(p, "type"),
                "time", System.currentTimeMillis()));
        cloud.on("api/v2/lock/bleopensmartlockv6his", (me, p) -> record(me, p(p, "lockSn"), "fdeviceId", p(p, "fdeviceId"),
                "ftype", p(p, "ftype"), "ftime", System.currentTimeMillis()));
        cloud.on("api/lock/uploadActrueFirmwareVersion", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            d.info.putAll(row("boardModel", p(p, "boardModel"), "hardwareVersion", p(p, "lversionOfSoft"),
                    "firmwareVersion", p(p, "sversionOfSoft")));
            return ok("");
        });
        cloud.on("api/lock/changeNoteName", (me, p) -> {
            Map<String, Object> r = rowFor(me, p(p, "lockSn"), num(p(p, "mark")), p(p, "guestId"));
            if (p(p, "lockName").trim().isEmpty()) {
                return fail(400, "The name is required");
            }
            if (r == null) {
                return fail(10013, "No permission for this device");
            }
            r.put(num(p(p, "mark")) == 2 ? "roomName" : "deviceName", p(p, "lockName").trim());
            return ok("");
        });
        cloud.on("api/lock/deleteSharedLock", (me, p) -> {
            ServerState.Device d = state.devices.get(p(p, "lockSn"));
            Map<String, Object> r = rowFor(me, p(p, "lockSn"), num(p(p, "mark")), p(p, "guestId"));
            if (r == null || d.info == r) {
                return fail(10013, "This lock is not shared with you");
            }
            d.members.remove(r);
            d.guests.remove(r);
            return ok("");
        });
        cloud.on("api/v2/lock/getDeviceDetailInfo", this::detail);
        cloud.on("api/lock/getUtcTime", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            int zone = num(String.valueOf(d.info.getOrDefault("timeZone", ServerState.ZONE)));
            return ok(row("timeOffset", zone * 3600000L, "utcTime", System.currentTimeMillis(), "timeZone", String.valueOf(zone)));
        });
    }

    /** checkDeviceInfonew: whether the scanned serial and code are a device made, bound or not, and its codes. */
    private MockResponse check(ServerState.Account me, Map<String, String> p) {
        Catalogue.Made m = state.catalogue.made.get(p(p, "sn"));
        if (m == null || !m.code.equals(p(p, "code"))) {
            return fail(10011, "This code is not one of our devices");
        }
        ServerState.Device d = state.devices.get(m.sn);
        boolean bound = d != null && d.ownerId != null;
        Map<String, Object> r = m.model.codes();
        r.putAll(row("isBound", bound ? "1" : "0", "isBounderrmsg", !bound ? "" : me.userId.equals(d.ownerId)
                        ? "You have added this device already" : "This device is already bound to another account",
                "deviceType", m.model.deviceType, "hardwareversion", m.model.hardwareVersion,
                "firmwareversion", m.model.firmwareVersion, "snInfo", m.newSninfo, "appKey", m.appKey));
        return ok(r);
    }

    /** getSecretKey: the keys, to whoever holds the code of a device not yet bound, or may use it. */
    private MockResponse secretKey(ServerState.Account me, Map<String, String> p) {
        Catalogue.Made m = state.catalogue.made.get(p(p, "lockSn"));
        ServerState.Device d = state.devices.get(p(p, "lockSn"));
        boolean free = m != null && m.code.equals(p(p, "code")) && (d == null || d.ownerId == null);
        if (m == null || !free && state.usable(me, m.sn) == null) {
            return fail(10013, "No permission for this device");
        }
        return ok(row("appKey", m.appKey, "mainkey", m.bindingKey, "secretKey", m.manufactureKey, "landlordSerial", "0",
                "guestSerial", "0", "firmwareVersion", m.model.firmwareVersion, "hardwareVersion", m.model.hardwareVersion,
                "newSninfo", m.newSninfo));
    }

    /** operateDevice: mark 1 binds a device to the user (its code as lockcode), 2 deletes it, 3 renames it, 4 moves it to nextUserId. */
    private MockResponse operate(ServerState.Account me, Map<String, String> p) {
        String sn = p(p, "sn"), name = p(p, "name").trim();
        int mark = num(p(p, "mark"));
        if (mark == 1) {
            Catalogue.Made m = state.catalogue.made.get(sn);
            ServerState.Device d = state.devices.get(sn);
            if (m == null || !m.code.equals(p(p, "lockcode"))) {
                return fail(10011, "This code is not one of our devices");
            }
            if (d != null && d.ownerId != null) {
                return fail(10012, "This device is already bound to another account");
            }
            if (name.isEmpty()) {
                return fail(400, "The device name is required");
            }
            if (d == null) {
                d = new ServerState.Device(sn, me.userId);
                state.devices.put(sn, d);
            }
            d.ownerId = me.userId;
            d.info.putAll(row("deviceName", name, "deviceType", m.model.deviceType, "addTime", String.valueOf(System.currentTimeMillis()),
                    "groupId", p(p, "groupId"), "permissions", OWNER, "type", 1, "upgradeMark", 0, "boardModel", m.model.boardModel,
                    "hardwareVersion", m.model.hardwareVersion, "firmwareVersion", m.model.firmwareVersion, "snInfo", m.newSninfo,
                    "sdkKey", "", "newSninfo", m.newSninfo, "appKey", m.appKey, "wifi", 2, "gateway", "", "otpsninfo", m.otpSecret));
            d.info.putAll(row("clickTimes", 0, "lastClickTime", 0L, "fpic", ""));
            for (String k : SETUP) {
                if (num(p(p, k)) >= 0) {
                    d.info.put(k, num(p(p, k)));
                }
            }
            return ok("");
        }
        ServerState.Device d = state.owned(me, sn);
        if (d == null) {
            return fail(10013, "Only the owner can do this");
        }
        if (mark == 2) {
            d.ownerId = null;
            d.members.clear();
            d.guests.clear();
            d.requests.clear();
            d.links.clear();
            // a gateway's locks are served by it no more
            for (Map<String, Object> c : Links.children(d)) {
                ServerState.Device lock = state.devices.get(String.valueOf(c.get("childDeviceSn")));
                if (lock != null && sn.equals(lock.info.get("gateway"))) {
                    lock.info.put("wifi", 2);
                    lock.info.put("gateway", "");
                }
            }
            Links.children(d).clear();
            return ok("");
        }
        if (mark == 3 && !name.isEmpty()) {
            d.info.put("deviceName", name);
            // a Wi-Fi device's network, when the app set it
            if (!p(p, "wifissid").isEmpty()) {
                d.info.put("wifissid", p(p, "wifissid"));
            }
            return ok("");
        }
        ServerState.Account next = state.accounts.get(p(p, "nextUserId"));
        if (mark == 4 && next != null && next != me) {
            // the new owner holds the lock's own key, no longer a member's
            d.members.remove(ServerState.rowOf(d.members, next.userId));
            d.ownerId = next.userId;
            return ok("");
        }
        return fail(400, mark == 3 ? "The device name is required" : mark == 4 ? "No such user to hand the lock to"
                : "Unknown operation " + mark);
    }

    /** getDeviceAllInfo: the model's codes and voltages, the server's time and the user's row of the device. */
    private MockResponse allInfo(ServerState.Account me, Map<String, String> p) {
        ServerState.Device d = state.usable(me, p(p, "sn"));
        Catalogue.Made m = state.catalogue.made.get(p(p, "sn"));
        if (d == null || m == null) {
            return fail(10013, "No permission for this device");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : state.devicesOf(me.userId)) {
            if (d.sn.equals(r.get("sn"))) {
                mine.add(r);
            }
        }
        Map<String, Object> r = m.model.codes();
        String[] v = m.model.voltages;
        r.putAll(row("fvoltage1", v[0], "fvoltage2", v[1], "fvoltage3", v[2], "fvoltage4", v[3],
                "utctime", String.valueOf(System.currentTimeMillis()), "isRestoreFactory", "0", "isSupportRestoreFactory", "0",
                "mydevice", mine));
        return ok(r);
    }

    /**
     * getDeviceDetailInfo: the device's settings as the app last sent them (kept in its info, as numbers
     * or text), with the lock's defaults for those never sent, and its child devices (none by default).
     */
    private MockResponse detail(ServerState.Account me, Map<String, String> p) {
        ServerState.Device d = state.usable(me, p(p, "sn"));
        if (d == null) {
            return fail(10013, "No permission for this device");
        }
        Map<String, Object> r = row("sn", d.sn, "name", d.info.get("deviceName"), "groupId", "", "timeZone", ServerState.ZONE,
                "direction", 0, "magnet", 0, "magnetTime", 0, "lowVoltage", 0, "autoOpen", 0, "autoCloseMark", 0,
                "autoCloseTime", 30, "upgradeType", Upkeep.upgradeType(state, d), "firmwareversion", d.info.get("firmwareVersion"),
                "hardwareversion", d.info.get("hardwareVersion"), "deviceType", d.info.get("deviceType"), "autoSpin", 0,
                "tongueTime", 3, "turnTime", 0, "wifi", 2, "gateway", "", "stategateway", "", "otpsn", "", "otpversion", "",
                "wifissid", "", "online", 0, "newSninfo", d.info.get("newSninfo"), "appKey", d.info.get("appKey"));
        for (Map.Entry<String, Object> e : r.entrySet()) {
            if (d.info.containsKey(e.getKey()) && !e.getKey().equals("sn")) {
                e.setValue(d.info.get(e.getKey()));
            }
        }
        // the user's own key: a member's or guest's is not the owner's
        Map<String, Object> mine = rowFor(me, d.sn, 1, "");
        mine = mine != null ? mine : ServerState.rowOf(d.guests, me.userId);
        r.putAll(row("newSninfo", mine.get("newSninfo"), "appKey", mine.get("appKey")));
        for (Map.Entry<String, Object> e : r.entrySet()) {
            e.setValue(String.valueOf(e.getValue()));
        }
        r.put("childDeviceList1", d.info.getOrDefault("childDeviceList1", new ArrayList<>()));
        r.put("childDeviceList2", d.info.getOrDefault("childDeviceList2", new ArrayList<>()));
        return ok(r);
    }

    /** Keeps what the app reports after opening or closing: fields in pairs (a repeated uuId once). */
    private MockResponse record(ServerState.Account me, String sn, Object... kv) {
        ServerState.Device d = state.usable(me, sn);
        if (d == null) {
            return fail(10013, "No permission for this device");
        }
        Map<String, Object> r = row("lockSn", sn, "userId", me.userId, "userName", me.userName);
        r.putAll(row(kv));
        for (Map<String, Object> old : d.records) {
            if (r.get("uuId") != null && r.get("uuId").equals(old.get("uuId"))) {
                return ok("");
            }
        }
        d.records.add(r);
        return ok("");
    }

    /**
     * The user's own row of a device: mark 2 the guest row (by guestId), else the member row, or for the
     * owner the device's own fields; null if there is none.
     */
    private Map<String, Object> rowFor(ServerState.Account me, String sn, int mark, String guestId) {
        ServerState.Device d = state.usable(me, sn);
        if (d == null) {
            return null;
        }
        if (mark == 2) {
            for (Map<String, Object> g : d.guests) {
                if (me.userId.equals(g.get("userId")) && (guestId.isEmpty() || guestId.equals(String.valueOf(g.get("guestId"))))) {
                    return g;
                }
            }
            return null;
        }
        Map<String, Object> member = ServerState.rowOf(d.members, me.userId);
        return member != null ? member : me.userId.equals(d.ownerId) ? d.info : null;
    }
}
