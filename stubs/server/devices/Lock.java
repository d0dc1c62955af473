/* Stands in for a BLE smart lock, which can't be had here: it opens and closes on the app's signed
   command (3,3,0x11 / 0x12: lockOperation and, as PackMaker writes it, lockOperationV6), takes the
   owner's set-up (4,1,6 configLock; 4,1,9 updateTongueTime) and advertises its state. Other commands
   are added to it with on(...). */
package devices;

import java.util.UUID;

import cloudserver.Catalogue;

public class Lock extends BleDevice {
    /** Open (unlocked) or closed. */
    public boolean open;
    /** The set-up the owner sent (at first the factory's): auto-lock on/off and after how many seconds, opening direction, latch time. */
    public int autoLock, autoLockSeconds = 30, direction, latchSeconds = 3;
    /** The rest of it: the magnet switch and its time, auto-spin, turn time. */
    public int magnet, magnetTime, autoSpin, turnTime;
    /** Its own record log (LockLog) and its firmware update (Oad). */
    public final LockLog log;
    public final Oad oad;
    /** Its fingerprint sensor. */
    public final Fingerprints fingerprints = new Fingerprints(this);
    /** Its keypad: passwords, module, OTP token. */
    public final Keypad keypad = new Keypad(this);

    public Lock(Catalogue.Made made) {
        super("lock", made);
        on(3, 3, 0x11, c -> turn(true));
        on(3, 3, 0x12, c -> turn(false));
        on(4, 1, 6, c -> {
            // autoClose, direction, magnetTime, time to close in tens of seconds, magnet, rotation, time[4]
            // direction and auto-spin 2: as they were (the magnet screen sends them so)
            autoLock = c.data[0];
            direction = c.data[1] == 2 ? direction : c.data[1];
            autoLockSeconds = (c.data[3] & 0xff) * 10;
            magnetTime = c.data[2] & 0xff;
            magnet = c.data[4];
            autoSpin = c.data[5] == 2 ? autoSpin : c.data[5];
            print("set auto-lock " + (autoLock == 1 ? "on, " + autoLockSeconds + " s" : "off") + ", direction " + direction
                    + (magnet == 1 ? ", magnet on, " + magnetTime + " s" : ""));
            return new byte[0];
        });
        on(4, 1, 9, c -> {
            latchSeconds = c.data[0];
            turnTime = c.data[1] & 0xff;
            print("set latch time " + latchSeconds + " s");
            return new byte[0];
        });
        log = new LockLog(this);
        oad = new Oad(this);
    }

    /** Writes to FFC0 go to the firmware update. */
    @Override
    protected int onWrite(UUID service, UUID character, byte[] value) {
        return Oad.SERVICE.equals(service) ? oad.write(character, value) : super.onWrite(service, character, value);
    }

    /** Opens or closes (also by hand, with the knob inside, as a person does); the change moves the counter on. */
    public byte[] turn(boolean open) {
        this.open = open;
        event(open ? "opened" : "closed");
        return new byte[0];
    }

    /** Bit 2: image A (a firmware update under way); bits 4-6: the state, 0 open, 1 closed. */
    @Override
    protected int flags() {
        return super.flags() | (open ? 0 : 0x10) | (oad != null && oad.imageA ? 0x04 : 0);
    }
}
