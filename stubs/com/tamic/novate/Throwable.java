/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate;

/**
 * The failure handed to onError/onCancel: wraps what went wrong (an I/O error, an HTTP status
 * other than 2xx, or a reply that could not be read). getMessage() is never null.
 */
public class Throwable extends Exception {

    public Throwable(java.lang.Throwable cause) {
        super(cause);
    }
}
