/* Stands in for a lock's upkeep commands, which can't be had here: it reads back the set-up it keeps
   (getLockConfigurationInfo 4,2,10), re-calibrates its position (resetPosition 4,3,8) and resets to its
   factory state (3,3,5): the set-up, the records, the passwords, the OTP token, the fingerprints and the
   binding key are gone, and the maker gives the lock a new binding key,
   which its catalogue records, so the cloud hands it to whoever adds the lock next. */
package devices;

import cloudserver.Catalogue;
import cloudserver.ServerState;

public final class LockUpkeep {

    private LockUpkeep() {
    }

    static void fit(Lock lock, ServerState state) {
        // direction, auto-lock, its time in tens of seconds, magnet, magnet time, auto-spin, latch time, turn time
        lock.on(4, 2, 10, c -> new byte[]{(byte) lock.direction, (byte) lock.autoLock, (byte) (lock.autoLockSeconds / 10),
                (byte) lock.magnet, (byte) lock.magnetTime, (byte) lock.autoSpin, (byte) lock.latchSeconds, (byte) lock.turnTime});
        lock.on(4, 3, 8, c -> {
            lock.print("position re-calibrated");
            return new byte[0];
        });
        lock.on(3, 3, 5, c -> {
            Catalogue.Made made = state.renewBindingKey(lock.sn);
            lock.bindingKey = made.bindingKey;
            lock.autoLock = lock.direction = lock.magnet = lock.magnetTime = lock.autoSpin = lock.turnTime = 0;
            lock.autoLockSeconds = 30;
            lock.latchSeconds = 3;
            lock.log.clear();
            lock.keypad.slots.clear();
            lock.keypad.token = "";
            lock.fingerprints.ids.clear();
            lock.event("reset to factory state");
            return new byte[0];
        });
    }
}
