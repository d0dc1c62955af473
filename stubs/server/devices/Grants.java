/* Stands in for what a lock holds of its users, which can't be had here: the keys its cloud issued to
   the lock's members and guests (in the sninfo each one's phone decodes), with each member's permissions
   and each guest's window. The cloud keeps them up to date on the lock; here the lock reads them from
   the server's state when a command comes, so a key taken back or a window changed holds at once. */
package devices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cloudserver.ServerState;

/**
 * A member may open and close only with permission 6 (Bluetooth unlock); a guest only while its key is on
 * (keyEffective 1, and the key of the guest who shared it with it too) and inside its window: before it
 * the lock answers 08 (not in the stay window), after it 09 (expired).
 */
final class Grants implements BleDevice.Keys {

    private final ServerState state;
    private final String sn;

    Grants(ServerState state, String sn) {
        this.state = state;
        this.sn = sn;
    }

    @Override
    public List<String> issued() {
        List<String> keys = new ArrayList<>();
        synchronized (state) {
            ServerState.Device d = state.devices.get(sn);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (d != null) {
                rows.addAll(d.members);
                rows.addAll(d.guests);
            }
            for (Map<String, Object> r : rows) {
                if (r.get("bindingKey") != null) {
                    keys.add((String) r.get("bindingKey"));
                }
            }
        }
        return keys;
    }

    @Override
    public void check(String key, BleDevice.Command c) throws BleDevice.Refusal {
        synchronized (state) {
            ServerState.Device d = state.devices.get(sn);
            Map<String, Object> member = d == null ? null : row(d.members, "bindingKey", key);
            Map<String, Object> guest = d == null ? null : row(d.guests, "bindingKey", key);
            boolean turn = c.cls == 3 && (c.code == 0x11 || c.code == 0x12);
            if (member != null) {
                if (turn && !String.valueOf(member.get("permissions")).contains("6")) {
                    throw new BleDevice.Refusal(BleDevice.NO_PERMISSION, "member without the unlock permission");
                }
                return;
            }
            Map<String, Object> sharer = guest == null || guest.get("sharedBy") == null ? guest
                    : row(d.guests, "guestId", guest.get("sharedBy"));
            if (guest == null || sharer == null || !"1".equals(String.valueOf(guest.get("keyEffective")))
                    || !"1".equals(String.valueOf(sharer.get("keyEffective")))) {
                throw new BleDevice.Refusal(BleDevice.NO_PERMISSION, "key taken back or stopped");
            }
            long now = System.currentTimeMillis(), start = (long) guest.get("startTime"), end = (long) guest.get("endTime");
            if (end > 0 && now < start) {
                throw new BleDevice.Refusal(BleDevice.NOT_IN_WINDOW, "guest before its window");
            }
            if (end > 0 && now > end) {
                throw new BleDevice.Refusal(BleDevice.EXPIRED, "guest after its window");
            }
        }
    }

    private static Map<String, Object> row(List<Map<String, Object>> rows, String field, Object value) {
        for (Map<String, Object> r : rows) {
            if (value.equals(r.get(field))) {
                return r;
            }
        }
        return null;
    }
}
