/* Stands in for the cloud's links between a device and the locks it serves (the cloud can't be reached
   here): a controller's lock (type 1) or a gateway's locks (type 2), made and ended by
   noticeAfterAssociatedLock and listed by getAllSubdevices and getDeviceDetailInfo (childDeviceList1); a
   gateway's door sensor (type 1 on a gateway) is linked to a lock apart from them (childDeviceList2). */
package cloudserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

final class Links {

    private final ServerState state;

    Links(CloudServer cloud) {
        state = cloud.state;
        // the user's other locks that the device could serve; type "1" for those it serves now (asked with type 3,
        // the one a gateway's door sensor is linked to)
        cloud.on("api/v2/lock/getAllSubdevices", (me, p) -> {
            ServerState.Device parent = state.usable(me, p(p, "sn"));
            if (parent == null) {
                return fail(10013, "No permission for this device");
            }
            List<Map<String, Object>> links = list(parent, num(p(p, "type")) == 3 ? 2 : 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ServerState.Device d : state.devices.values()) {
                Catalogue.Made m = state.catalogue.made.get(d.sn);
                if (d != parent && me.userId.equals(d.ownerId) && m != null && m.model.has("1005")) {
                    rows.add(row("cgroupId", "", "childDeviceSn", d.sn, "cdeviceType", d.info.get("deviceType"),
                            "cname", d.info.get("deviceName"), "type", child(links, d.sn) == null ? "0" : "1",
                            "newSninfo", d.info.get("newSninfo"), "appKey", d.info.get("appKey"),
                            "online", num(String.valueOf(parent.info.get("online"))), "addTime", d.info.get("addTime")));
                }
            }
            return ok(rows);
        });
        // mark 1 links the lock cSn to the device sn, 2 ends the link; a gateway's lock (type 2) shows its gateway;
        // a controller or a door sensor (type 1) is linked to one lock, so a new link ends its earlier one
        cloud.on("api/v2/lock/noticeAfterAssociatedLock", (me, p) -> {
            ServerState.Device parent = state.owned(me, p(p, "sn"));
            ServerState.Device lock = state.owned(me, p(p, "cSn"));
            int mark = num(p(p, "mark")), type = num(p(p, "type"));
            if (parent == null || lock == null) {
                return fail(10013, "Only the owner of both devices can link them");
            }
            List<Map<String, Object>> links = list(parent, type == 1 && state.catalogue.made.get(parent.sn).model.has("3001") ? 2 : 1);
            Map<String, Object> link = child(links, lock.sn);
            if (mark == 1 && link == null) {
                if (type == 1) {
                    links.clear();
                }
                links.add(row("childDeviceSn", lock.sn, "cname", lock.info.get("deviceName"), "cgroupId", "",
                        "cdeviceType", lock.info.get("deviceType"), "online", num(String.valueOf(parent.info.get("online")))));
            } else if (mark == 2) {
                links.remove(link);
            } else if (mark != 1) {
                return fail(400, "Unknown operation " + mark);
            }
            if (type == 2) {
                lock.info.put("wifi", mark == 1 ? 1 : 2);
                lock.info.put("gateway", mark == 1 ? parent.sn : "");
            }
            return ok("");
        });
    }

    static List<Map<String, Object>> children(ServerState.Device parent) {
        return list(parent, 1);
    }

    /** The device's childDeviceList1 (the locks it serves) or childDeviceList2 (the lock a gateway's door sensor is linked to). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(ServerState.Device parent, int n) {
        return (List<Map<String, Object>>) parent.info.computeIfAbsent("childDeviceList" + n, k -> new ArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> child(List<Map<String, Object>> links, String sn) {
        for (Map<String, Object> c : links) {
            if (sn.equals(c.get("childDeviceSn"))) {
                return c;
            }
        }
        return null;
    }
}
