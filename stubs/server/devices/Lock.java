/* Stands in for a BLE smart lock, which can't be had here: it opens and closes on the app's signed
   command (3,3,0x11 / 0x12: lockOperation and, as PackMaker writes it, lockOperationV6), takes the
   owner's set-up (4,1,6 configLock; 4,1,9 updateTongueTime) and advertises its state. Later issues
   add their commands to it with on(...). */
package devices;

import cloudserver.Catalogue;

public class Lock extends BleDevice {
    /** Open (unlocked) or closed. */
    public boolean open;
    /** The set-up the owner sent: auto-lock on/off and after how many seconds, opening direction, latch time. */
    public int autoLock, autoLockSeconds, direction, latchSeconds;
    /** Its keypad: passwords, module, OTP token. */
    public final Keypad keypad = new Keypad(this);

    public Lock(Catalogue.Made made) {
        super("lock", made);
        on(3, 3, 0x11, c -> turn(true));
        on(3, 3, 0x12, c -> turn(false));
        on(4, 1, 6, c -> {
            // autoClose, direction, magnetTime, time to close in tens of seconds, magnet, rotation, time[4]
            autoLock = c.data[0];
            direction = c.data[1];
            autoLockSeconds = (c.data[3] & 0xff) * 10;
            print("set auto-lock " + (autoLock == 1 ? "on, " + autoLockSeconds + " s" : "off") + ", direction " + direction);
            return new byte[0];
        });
        on(4, 1, 9, c -> {
            latchSeconds = c.data[0];
            print("set latch time " + latchSeconds + " s");
            return new byte[0];
        });
    }

    private byte[] turn(boolean open) {
        this.open = open;
        event(open ? "opened" : "closed");
        return new byte[0];
    }

    /** Bits 4-6: the state, 0 open, 1 closed. */
    @Override
    protected int flags() {
        return super.flags() | (open ? 0 : 0x10);
    }
}
