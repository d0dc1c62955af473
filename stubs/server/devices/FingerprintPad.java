/* Stands in for a fingerprint pad beside a lock, which can't be had here: a controller (Controller)
   with a fingerprint sensor (Fingerprints) and a keypad (Keypad: its Passwords menu, 2005). */
package devices;

import cloudserver.Catalogue;

public class FingerprintPad extends Controller {
    public final Fingerprints fingerprints = new Fingerprints(this);
    public final Keypad keypad = new Keypad(this);

    public FingerprintPad(Catalogue.Made made) {
        super("pad", made);
    }
}
