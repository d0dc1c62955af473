/* Stands in for the cloud's fingerprint and card area (the cloud can't be reached here): the fingerprints
   kept for a lock or a fingerprint pad (Device.fingerprints), and the cards (Device.cards): on a lock,
   one row a card written for it with the card's validity there; on a card controller, one row a card
   it disabled (fdisable 1) or enabled again (0). */
package cloudserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

final class FingerprintsAndCards {

    private final ServerState state;
    private int seq;

    FingerprintsAndCards(CloudServer cloud) {
        state = cloud.state;
        cloud.on("api/lock/getFingerprintList", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "sn"));
            return d == null ? fail(10013, "No permission for this device") : ok(d.fingerprints);
        });
        // a finger the device recorded under fingerprintId, named; the same id again takes the old one's place
        cloud.on("api/lock/addFingerprint", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "sn"));
            String fingerprintId = p(p, "fingerprintId"), name = p(p, "fingerprintName").trim();
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            if (!fingerprintId.matches("\\d+") || name.isEmpty()) {
                return fail(400, "The fingerprint's id and name are required");
            }
            d.fingerprints.removeIf(f -> fingerprintId.equals(f.get("fingerprintId")));
            d.fingerprints.add(row("id", String.valueOf(++seq), "fingerprintId", fingerprintId, "fingerprintName", name,
                    "state", p(p, "state"), "userId", me.userId, "addTime", System.currentTimeMillis()));
            return ok("");
        });
        cloud.on("api/lock/editFingerprint", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "sn"));
            Map<String, Object> f = d == null ? null : byField(d.fingerprints, "id", p(p, "id"));
            if (f == null) {
                return fail(10013, "No such fingerprint");
            }
            if (p(p, "fingerprintName").trim().isEmpty()) {
                return fail(400, "The name is required");
            }
            f.put("fingerprintName", p(p, "fingerprintName").trim());
            return ok("");
        });
        // id -1: every fingerprint of the device (it was reset)
        cloud.on("api/lock/deleteFingerprint", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "sn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            if (p(p, "id").equals("-1")) {
                d.fingerprints.clear();
            } else if (!d.fingerprints.remove(byField(d.fingerprints, "id", p(p, "id")))) {
                return fail(10013, "No such fingerprint");
            }
            return ok("");
        });
        cloud.on("api/v2/lock/operateCard", this::operateCard);
        // the user's locks a card can be written for, with their keys
        cloud.on("api/v2/lock/getDevicesByCard", (me, p) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ServerState.Device d : state.devices.values()) {
                if (me.userId.equals(d.ownerId) && isLock(d)) {
                    rows.add(row("sn", d.sn, "snInfo", d.info.get("newSninfo"), "appKey", d.info.get("appKey")));
                }
            }
            return ok(rows);
        });
        // the locks a card was written for, with its validity on each
        cloud.on("api/v2/lock/getAlldevicesOfCard", (me, p) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ServerState.Device d : state.devices.values()) {
                Map<String, Object> card = byField(d.cards, "fcardNo", p(p, "cardNo"));
                if (card != null && isLock(d) && state.usable(me, d.sn) != null) {
                    rows.add(card);
                }
            }
            return ok(rows);
        });
        // the cards the controller's owner has: written for the owner's locks, or known to the controller
        cloud.on("api/v2/lock/getAllCardsOfDevice", (me, p) -> {
            ServerState.Device controller = state.usable(me, p(p, "sn"));
            if (controller == null) {
                return fail(10013, "No permission for this device");
            }
            Set<String> cards = new LinkedHashSet<>();
            for (ServerState.Device d : state.devices.values()) {
                if (controller.ownerId.equals(d.ownerId)) {
                    d.cards.forEach(card -> cards.add((String) card.get("fcardNo")));
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String card : cards) {
                rows.add(row("fcardNo", card));
            }
            return ok(rows);
        });
        cloud.on("api/v2/lock/getDisabledCardsOfDevice", (me, p) -> {
            ServerState.Device controller = state.usable(me, p(p, "sn"));
            if (controller == null) {
                return fail(10013, "No permission for this device");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> card : controller.cards) {
                if (num(String.valueOf(card.get("fdisable"))) == 1) {
                    rows.add(row("fcardNo", card.get("fcardNo")));
                }
            }
            return ok(rows);
        });
        cloud.on("api/v2/lock/clearAllDisabledCard", (me, p) -> {
            ServerState.Device controller = state.usable(me, p(p, "sn"));
            if (controller == null) {
                return fail(10013, "No permission for this device");
            }
            controller.cards.forEach(card -> card.put("fdisable", 0));
            return ok("");
        });
    }

    /**
     * operateCard, after the device did it: mark 1 the card was written for the lock sn (start and end
     * in ms), 2 the lock sn was deleted from the card, 3 the controller sn disabled the card (disable 1)
     * or enabled it again (0), 4 the card was reset: it holds no lock any more.
     */
    private MockResponse operateCard(ServerState.Account me, Map<String, String> p) {
        ServerState.Device d = state.usable(me, p(p, "sn"));
        String cardNo = p(p, "cardNo");
        int mark = num(p(p, "mark"));
        if (d == null) {
            return fail(10013, "No permission for this device");
        }
        if (!cardNo.matches("\\d{1,10}")) {
            return fail(400, "Unknown card number " + cardNo);
        }
        Map<String, Object> card = byField(d.cards, "fcardNo", cardNo);
        if (mark == 1 || mark == 3) {
            if (card == null) {
                card = row("fid", ++seq, "fcardNo", cardNo, "fsn", d.sn, "fdeviceType", d.info.get("deviceType"),
                        "flandlordId", d.ownerId, "fdeleteMark", 0, "fdeleteTime", 0L);
                d.cards.add(card);
            }
            if (mark == 1) {
                card.putAll(row("fstartTime", ms(p(p, "startTime")), "fendTime", ms(p(p, "endTime")), "fremark", p(p, "remark")));
            }
            card.putAll(row("fdisable", num(p(p, "disable")), "flastTime", System.currentTimeMillis()));
        } else if (mark == 2) {
            d.cards.remove(card);
        } else if (mark == 4) {
            for (ServerState.Device lock : state.devices.values()) {
                if (d.ownerId.equals(lock.ownerId) && isLock(lock)) {
                    lock.cards.removeIf(c -> cardNo.equals(c.get("fcardNo")));
                }
            }
        } else {
            return fail(400, "Unknown operation " + mark);
        }
        return ok("");
    }

    private boolean isLock(ServerState.Device d) {
        Catalogue.Made m = state.catalogue.made.get(d.sn);
        return m != null && m.model.has("1005");
    }

    private static long ms(String s) {
        return s.matches("\\d{1,18}") ? Long.parseLong(s) : 0L;
    }

    private static Map<String, Object> byField(List<Map<String, Object>> rows, String field, String value) {
        for (Map<String, Object> r : rows) {
            if (value.equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }
}
