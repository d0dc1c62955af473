/* Stands in for the cloud's gateway area (the cloud can't be reached here): it holds the gateways that have a
   network online, has one pass commands to a lock it serves (opening and closing, connecting, keypad passwords),
   keeps each gateway's door-sensor log and the status push setting, and serves the WebSocket on which the app
   hears a lock's state. */
package cloudserver;

import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.OTAFactory;
import com.zalrozo.codelib.MainApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

public final class Gateways {

    /** An online gateway as the server sees it (its link stands in for MQTT). */
    public interface Link {
        /** Passes a command frame to the lock sn and returns its answer, or null when the lock doesn't answer. */
        byte[] relay(String sn, byte[] frame);
    }

    private static final byte[] GET_ADV = OTAFactory.hexStr2Byte(Methods.GetAdvCode.substring(4));

    private final ServerState state;
    /** The state of the lock last reached (the routes run one at a time, under the state's lock). */
    private byte[] read;
    private final Map<String, Link> online = new HashMap<>();
    /** The app's sockets by lock serial, and the last state of each lock a gateway reported. */
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();
    private final Map<String, String> lastState = new HashMap<>();
    /** Each gateway's door-sensor log, by its serial: {fid, fsn, fstate 1 open 2 closed, fmessage, ftime}. */
    private final Map<String, List<Map<String, Object>>> doorLog = new HashMap<>();

    Gateways(CloudServer cloud, Passwords passwords) {
        state = cloud.state;
        state.gateways = this;
        cloud.on("api/lock/lockOrUnlockChildDevice", (me, p) -> {
            int mark = num(p(p, "mark"));
            // the counter from the lock's state, then the command the cloud signs with the lock's keys
            MockResponse refused = reach(me, p);
            if (refused != null) {
                return refused;
            }
            Catalogue.Made m = state.catalogue.made.get(p(p, "childDeviceSn"));
            int lockEvents = (read[10] & 0xff) << 24 | (read[11] & 0xff) << 16 | (read[12] & 0xff) << 8 | read[13] & 0xff;
            byte[] answer = relay(p, OTAFactory.hexStr2Byte(MainApi.lockOperation_wifi(lockEvents, m.bindingKey, m.sn,
                    m.manufactureKey, mark)));
            return answer != null && answer[5] == 0 ? ok("") : fail(10053, mark == 1 ? "Unlocking failed" : "Locking failed");
        });
        // mark 1: the gateway connects to the lock and the app hears its state; 2 ends it (always possible)
        cloud.on("api/lock/connectOrDisconnectChildDevice", (me, p) -> {
            if (num(p(p, "mark")) == 2) {
                return ok("");
            }
            MockResponse refused = reach(me, p);
            return refused != null ? refused : ok("");
        });
        // a keypad password given to the lock through the gateway, then kept as addpassword keeps one
        cloud.on("api/lock/wifiSetPwd", (me, p) -> {
            MockResponse refused = reach(me, p);
            if (refused != null) {
                return refused;
            }
            String adv = new LockerAdvertising(p(p, "childDeviceSn"), read).getData();
            Catalogue.Made m = state.catalogue.made.get(p(p, "childDeviceSn"));
            byte[] answer = relay(p, OTAFactory.hexStr2Byte(MainApi.addpassword(adv, m.bindingKey, m.manufactureKey,
                    num(p(p, "pwdindex")), p(p, "password"), Long.parseLong(p(p, "startTime")), Long.parseLong(p(p, "endTime")),
                    num(p(p, "onetimeuse")))));
            if (answer == null || answer[5] != 0) {
                return fail(10054, "The lock did not take the password");
            }
            Map<String, String> kept = new HashMap<>(p);
            kept.put("sn", m.sn);
            kept.put("index", p(p, "pwdindex"));
            return passwords.add(me, kept);
        });
        // type 1 deletes every password of the lock, 0 the one of index pwdindex (and id on the server)
        cloud.on("api/lock/wifiDeletePwd", (me, p) -> {
            MockResponse refused = reach(me, p);
            if (refused != null) {
                return refused;
            }
            String adv = new LockerAdvertising(p(p, "childDeviceSn"), read).getData();
            Catalogue.Made m = state.catalogue.made.get(p(p, "childDeviceSn"));
            int all = num(p(p, "type"));
            byte[] answer = relay(p, OTAFactory.hexStr2Byte(MainApi.deletepassword(adv, m.bindingKey, m.manufactureKey,
                    num(p(p, "pwdindex")), all)));
            if (answer == null || answer[5] != 0) {
                return fail(10055, "The lock did not delete the password");
            }
            state.devices.get(m.sn).passwords.removeIf(r -> all == 1 || p(p, "id").equals(r.get("id")));
            return ok("");
        });
        cloud.on("api/lock/getGateWayDoorSenseState", (me, p) -> {
            if (state.usable(me, p(p, "lockSn")) == null) {
                return fail(10013, "No permission for this device");
            }
            List<Map<String, Object>> log = log(p(p, "lockSn"));
            return ok(log.isEmpty() ? "" : log.get(log.size() - 1));
        });
        // the door-sensor log of one day ("yyyy-MM-dd") in the phone's zone (seconds from UTC)
        cloud.on("api/lock/getGateWayDoorSenseHis", (me, p) -> {
            if (state.usable(me, p(p, "lockSn")) == null) {
                return fail(10013, "No permission for this device");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(new SimpleTimeZone(num(p(p, "lockTimeZoneSend")) * 1000, ""));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : log(p(p, "lockSn"))) {
                if (day.format(new Date((long) r.get("ftime"))).equals(p(p, "date"))) {
                    rows.add(0, r);
                }
            }
            return ok(rows);
        });
        // the lock pushes its state to the gateway stategateway (mark 1) or to none (2)
        cloud.on("api/lock/noticeAfterSetStategateway", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "sn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            d.info.put("stategateway", num(p(p, "mark")) == 1 ? p(p, "stategateway") : "");
            return ok("");
        });
    }

    /**
     * Null when the gateway sn serves the lock childDeviceSn of the user (a guest's within its window), is online and reads the lock's state (its
     * answer to GetAdvCode, kept in read); else the refusal.
     */
    private MockResponse reach(ServerState.Account me, Map<String, String> p) {
        ServerState.Device gateway = state.devices.get(p(p, "sn"));
        String lockSn = p(p, "childDeviceSn");
        ServerState.Device lock = state.usable(me, lockSn);
        if (lock == null) {
            return fail(10013, "No permission for this device");
        }
        // a guest (who is not also a member) reaches the lock only within the window given
        Map<String, Object> guest = ServerState.rowOf(lock.members, me.userId) == null ? ServerState.rowOf(lock.guests, me.userId) : null;
        long now = System.currentTimeMillis();
        if (!me.userId.equals(lock.ownerId) && guest != null && ((long) guest.get("startTime") > now || (long) guest.get("endTime") < now)) {
            return fail(10013, "Outside the time the key was given for");
        }
        boolean serves = false;
        for (Map<String, Object> c : gateway == null ? new ArrayList<Map<String, Object>>() : Links.children(gateway)) {
            serves |= lockSn.equals(c.get("childDeviceSn"));
        }
        if (!serves) {
            return fail(10050, "This lock has no gateway");
        }
        if (!online.containsKey(gateway.sn)) {
            return fail(10051, "The gateway is offline");
        }
        read = relay(p, GET_ADV);
        return read != null && read.length >= 18 ? null : fail(10052, "The gateway can't reach the lock");
    }

    private byte[] relay(Map<String, String> p, byte[] frame) {
        return online.get(p(p, "sn")).relay(p(p, "childDeviceSn"), frame);
    }

    private List<Map<String, Object>> log(String sn) {
        return doorLog.computeIfAbsent(sn, k -> new ArrayList<>());
    }

    /** The online state of a gateway and of the locks it serves, as the device lists show it. */
    private void show(String sn, int on) {
        ServerState.Device d = state.devices.get(sn);
        if (d != null) {
            d.info.put("online", on);
            for (Map<String, Object> c : Links.children(d)) {
                c.put("online", on);
            }
        }
    }

    // ---- what a gateway tells the server ----

    /** The gateway sn has a network: the server holds it online and commands it through link. */
    public void online(String sn, Link link) {
        synchronized (state) {
            online.put(sn, link);
            show(sn, 1);
        }
    }

    /** The gateway sn lost its network (or its power). */
    public void offline(String sn) {
        synchronized (state) {
            online.remove(sn);
            show(sn, 0);
        }
    }

    /** The state of the lock sn (its status frame, as it answers GetAdvCode): the app's sockets on it hear it in hex. */
    public void report(String sn, byte[] status) {
        synchronized (state) {
            String hex = OTAFactory.Bytes2HexString(status);
            lastState.put(sn, hex);
            for (WebSocket s : sockets.getOrDefault(sn, new ArrayList<WebSocket>())) {
                s.send(hex);
            }
        }
    }

    /** The door sensor of the gateway sn saw the door open or close. */
    public void door(String sn, boolean open) {
        synchronized (state) {
            List<Map<String, Object>> log = log(sn);
            log.add(row("fid", log.size() + 1, "fsn", sn, "fstate", open ? 1 : 2, "fmessage", open ? "0" : "1",
                    "ftime", System.currentTimeMillis()));
        }
    }

    /** The WebSocket "websocket/{lockSn}_{userId}_1": the lock's last state at once, then each one reported. */
    MockResponse socket(String name) {
        String[] part = name.split("_");
        ServerState.Account me = state.accounts.get(part.length > 1 ? part[1] : "");
        if (me == null || state.usable(me, part[0]) == null) {
            return fail(10013, "No permission for this device");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (state) {
                    sockets.computeIfAbsent(part[0], k -> new ArrayList<>()).add(socket);
                    if (lastState.containsKey(part[0])) {
                        socket.send(lastState.get(part[0]));
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                onFailure(socket, null, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                synchronized (state) {
                    sockets.getOrDefault(part[0], new ArrayList<WebSocket>()).remove(socket);
                }
            }
        });
    }
}
