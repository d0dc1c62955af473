/* Stands in for the app's cloud server (not reachable here): the temporary keys of a lock. */
package cloudserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * api/lock/getTemporaryKey: a one-time keypad key for a lock the user owns, is a member of or a guest
 * of (Activity_NOpenFailed shows it when opening failed). A key holds for KEY_LIFE; until then the
 * user is given the same one.
 */
class TemporaryKeys {

    static final long KEY_LIFE = 60 * 60 * 1000L;
    private final SecureRandom random = new SecureRandom();

    TemporaryKeys(CloudServer cloud) {
        ServerState state = cloud.state;
        cloud.on("api/lock/getTemporaryKey", (me, p) -> {
            ServerState.Device d = state.devices.get(CloudServer.p(p, "lockSn"));
            if (d == null) {
                return CloudServer.fail(10050, "This lock does not exist");
            }
            if (!me.userId.equals(d.ownerId) && ServerState.rowOf(d.members, me.userId) == null
                    && ServerState.rowOf(d.guests, me.userId) == null) {
                return CloudServer.fail(10051, "You have no key for this lock");
            }
            String id = d.sn + "/" + me.userId;
            Map<String, Object> key = state.temporaryKeys.get(id);
            long now = System.currentTimeMillis();
            if (key == null || (long) key.get("endTime") <= now) {
                key = new LinkedHashMap<>();
                key.put("key", String.valueOf(100000 + random.nextInt(900000)));
                key.put("startTime", now);
                key.put("endTime", now + KEY_LIFE);
                key.put("lockSn", d.sn);
                state.temporaryKeys.put(id, key);
            }
            return CloudServer.ok(key);
        });
    }
}
