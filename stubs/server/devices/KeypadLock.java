/* Stands in for a keypad lock (B101, C100/C101), which can't be had here: a device of the lock family
   whose keypad (Keypad) takes its time over Bluetooth, with a record log (LockLog) that the records screen
   reads; its passwords and one-time passwords come from the server and its own OTP secret. */
package devices;

import cloudserver.Catalogue;

public class KeypadLock extends BleDevice {
    public final Keypad keypad = new Keypad(this);
    public final LockLog log = new LockLog(this);

    public KeypadLock(Catalogue.Made made) {
        super("keypad", made);
    }
}
