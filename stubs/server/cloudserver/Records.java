/* Stands in for the cloud's open history (the cloud can't be reached here): it keeps what the app uploads
   of a lock's own record log (uploadDoorHisNew for the older locks, uploadlockHisinfo for the V6 locks,
   whose record ids it never takes twice) beside the opens the app reports itself (Devices), counting a
   lock's record of a phone's open once when the phone reported it too, and lists them a day at a time
   (getLockOpenHisNew, getLockOpenHisNewV6 with the highest record id kept). */
package cloudserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

final class Records {
    /** A lock's record of a phone's open (older: 12, 11 for locking; V6: 6, 4) and the phone's own report of it (1, 6). */
    private static final int OLDER_PHONE_OPEN = 12, OLDER_PHONE_CLOSE = 11;
    private static final long SAME_OPEN_MS = 120000;
    /** What the V6 history calls each record type. */
    private static final String[] V6_TYPES = {"", "Bluetooth unlock", "Bluetooth lock", "", "Locked by phone",
            "Locked through the gateway", "Unlocked by phone", "Unlocked through the gateway"};

    private final ServerState state;

    Records(CloudServer cloud) {
        state = cloud.state;
        cloud.on("api/lock/uploadDoorHisNew", (me, p) -> upload(me, p, false));
        cloud.on("api/v2/lock/uploadlockHisinfo", (me, p) -> upload(me, p, true));
        cloud.on("api/lock/getLockOpenHisNew", (me, p) -> history(me, p, false));
        cloud.on("api/lock/getLockOpenHisNewV6", (me, p) -> history(me, p, true));
    }

    /** Keeps each record of the lock's log the app read: older ones by type and time, V6 ones by record id. */
    private MockResponse upload(ServerState.Account me, Map<String, String> p, boolean v6) {
        ServerState.Device d = state.usable(me, p(p, "lockSn"));
        if (d == null) {
            return fail(10013, "No permission for this device");
        }
        for (JsonElement e : new JsonParser().parse(p(p, "info").isEmpty() ? "[]" : p(p, "info")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            Map<String, Object> record = v6 ? row("ftype", r.get("recordtype").getAsInt(), "fdeviceId", r.get("deviceId").getAsString(),
                    "foperatorId", r.get("operationId").getAsString(), "ftime", r.get("recordtime").getAsLong() * 1000,
                    "recordId", r.get("recordindex").getAsInt())
                    : row("type", r.get("type").getAsInt(), "keyType", r.has("keyType") ? r.get("keyType").getAsInt() : 0,
                    "time", r.get("time").getAsLong());
            if (v6 ? kept(d, record) : !reported(d, record)) {
                record.putAll(row("lockSn", d.sn, "userId", "", "userName", ""));
                d.records.add(record);
            }
        }
        return ok("");
    }

    /** False if the V6 record id is kept already; a record of the phone's own reported open adds its id to that report. */
    private static boolean kept(ServerState.Device d, Map<String, Object> record) {
        for (Map<String, Object> old : d.records) {
            if (record.get("recordId").equals(old.get("recordId"))) {
                return false;
            }
        }
        for (Map<String, Object> old : d.records) {
            if (old.get("recordId") == null && old.get("ftype") != null && !"-1".equals(record.get("fdeviceId"))
                    && record.get("fdeviceId").equals(old.get("fdeviceId"))) {
                old.put("recordId", record.get("recordId"));
                old.put("foperatorId", record.get("foperatorId"));
                return false;
            }
        }
        return true;
    }

    /** True if the older lock's record of a phone's open or close is one the phone reported (the report is then marked). */
    private static boolean reported(ServerState.Device d, Map<String, Object> record) {
        int type = (Integer) record.get("type");
        int phone = type == OLDER_PHONE_OPEN ? 1 : type == OLDER_PHONE_CLOSE ? 6 : 0;
        for (Map<String, Object> old : d.records) {
            if (phone != 0 && old.get("uuId") != null && old.get("logged") == null && String.valueOf(phone).equals(String.valueOf(old.get("type")))
                    && Math.abs((Long) old.get("time") - (Long) record.get("time")) < SAME_OPEN_MS) {
                old.put("logged", true);
                return true;
            }
        }
        return false;
    }

    /**
     * The records of one day (date Y-M-D in the zone lockTimeZoneSend seconds east), newest first;
     * the older history's type 2 (a guest's) only the user's own.
     */
    private MockResponse history(ServerState.Account me, Map<String, String> p, boolean v6) {
        ServerState.Device d = state.usable(me, p(p, "lockSn"));
        String[] date = p(p, "date").split("-");
        if (d == null) {
            return fail(10013, "No permission for this device");
        }
        if (date.length != 3) {
            return fail(400, "The date is required");
        }
        long from = LocalDate.of(num(date[0]), num(date[1]), num(date[2]))
                .atStartOfDay(ZoneOffset.ofTotalSeconds(num(p(p, "lockTimeZoneSend")))).toInstant().toEpochMilli();
        List<Map<String, Object>> info = new ArrayList<>();
        int maxId = 0;
        for (Map<String, Object> r : d.records) {
            Object time = r.get(v6 ? "ftime" : "time");
            maxId = Math.max(maxId, r.get("recordId") == null ? 0 : (Integer) r.get("recordId"));
            if (r.containsKey(v6 ? "ftype" : "type") && (Long) time >= from && (Long) time < from + 86400000L
                    && (v6 || num(p(p, "type")) != 2 || me.userId.equals(r.get("userId")))) {
                info.add(v6 ? v6(d, r, info.size()) : older(d, r));
            }
        }
        info.sort(Comparator.comparing((Map<String, Object> r) -> (Long) r.get(v6 ? "ftime" : "time")).reversed());
        return ok(v6 ? row("date", p(p, "date"), "info", info, "maxId", maxId) : row("date", p(p, "date"), "info", info));
    }

    private Map<String, Object> v6(ServerState.Device d, Map<String, Object> r, int fid) {
        int type = num(String.valueOf(r.get("ftype")));
        ServerState.Account operator = null;
        for (ServerState.Account a : state.accounts.values()) {
            operator = String.valueOf(a.appId).equals(r.get("foperatorId")) ? a : operator;
        }
        String user = String.valueOf(r.get("userName"));
        return row("fid", fid + 1, "landlordId", d.ownerId, "lockSn", d.sn, "lockName", d.info.get("deviceName"),
                "userId", r.get("userId"), "userName", operator == null ? user : operator.userName, "ftype", type,
                "fdeviceId", r.get("fdeviceId"), "foperatorId", r.get("foperatorId"),
                "foperatorName", operator == null ? user : operator.userName, "ftime", r.get("ftime"),
                "recordId", r.get("recordId") == null ? 0 : r.get("recordId"),
                "ftypename", type < V6_TYPES.length && !V6_TYPES[type].isEmpty() ? V6_TYPES[type] : "Record type " + type);
    }

    private Map<String, Object> older(ServerState.Device d, Map<String, Object> r) {
        ServerState.Account a = state.accounts.get(String.valueOf(r.get("userId")));
        return row("lockSn", d.sn, "lockName", d.info.get("deviceName"), "userName", r.get("userName"),
                "phoneNo", a == null ? "" : a.phone, "email", a == null ? "" : a.email, "time", r.get("time"),
                "type", num(String.valueOf(r.get("type"))), "keyType", r.get("keyType") == null ? 0 : r.get("keyType"),
                "identity", d.ownerId.equals(r.get("userId")) ? 1 : 2, "isShowHeader", false, "fingerprintName", "");
    }
}
