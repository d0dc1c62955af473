/* Stands in for the cloud's key-box area (the cloud can't be reached here): a key box's slot count and the record
   of each key taken from a slot (type 1) or put back (type 2), as the box reports it on addKeyboxrecord (with no
   token; the app's KeyBoxRecord screen sends the same with the user's). */
package cloudserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

final class KeyBoxes {

    private final ServerState state;
    private int seq;

    KeyBoxes(CloudServer cloud) {
        state = cloud.state;
        // the box's slot count ("" while none is set)
        cloud.on("api/lock/getkeyboxconfig", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            return d == null ? fail(10013, "No permission for this device") : ok(d.info.getOrDefault("keyBoxConfig", ""));
        });
        cloud.on("api/lock/addkeyboxconfig", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "Only the owner can do this");
            }
            if (num(p(p, "fnumber")) < 1) {
                return fail(400, "The number of key slots is required");
            }
            d.info.put("keyBoxConfig", row("fid", String.valueOf(++seq), "locksn", d.sn, "fnumber", num(p(p, "fnumber")),
                    "addTime", System.currentTimeMillis(), "deleteMark", 0, "deleteTime", 0));
            return ok("");
        });
        // the records, newest first; fnumber and type 0 mean all
        cloud.on("api/lock/getKeyboxrecord", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : d.records) {
                if ((num(p(p, "fnumber")) == 0 || r.get("fnumber").equals(num(p(p, "fnumber"))))
                        && (num(p(p, "type")) == 0 || r.get("type").equals(num(p(p, "type"))))) {
                    rows.add(0, r);
                }
            }
            return ok(rows);
        });
        // each slot's last record
        cloud.on("api/lock/getKeyboxNumberLastTime", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            Map<Object, Map<String, Object>> last = new LinkedHashMap<>();
            for (Map<String, Object> r : d.records) {
                last.put(r.get("fnumber"), row("fnumber", r.get("fnumber"), "type", r.get("type"), "addtime", r.get("addTime")));
            }
            return ok(new ArrayList<>(last.values()));
        });
        cloud.onReport("api/lock/addKeyboxrecord", (me, p) -> {
            ServerState.Device d = me != null ? state.usable(me, p(p, "lockSn")) : state.devices.get(p(p, "lockSn"));
            Object config = d == null || d.ownerId == null ? null : d.info.get("keyBoxConfig");
            int slot = num(p(p, "fnumber")), type = num(p(p, "type"));
            if (config == null) {
                return fail(10013, "This key box is not set up");
            }
            if (slot < 1 || slot > (int) ((Map<?, ?>) config).get("fnumber") || type != 1 && type != 2) {
                return fail(400, "No such key slot or record type");
            }
            ServerState.Account who = me != null ? me : state.accounts.get(p(p, "userId"));
            d.records.add(row("fid", String.valueOf(++seq), "userid", who == null ? "" : who.userId, "locksn", d.sn,
                    "fnumber", slot, "type", type, "fremark", p(p, "fremark"), "addTime", System.currentTimeMillis(),
                    "deleteMark", 0, "deleteTime", 0, "name", who == null ? "" : who.userName));
            return ok("");
        });
        cloud.on("api/lock/deleteKeyboxrecord", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "Only the owner can do this");
            }
            return d.records.removeIf(r -> p(p, "fid").equals(r.get("fid"))) ? ok("") : fail(10060, "No such record");
        });
    }
}
