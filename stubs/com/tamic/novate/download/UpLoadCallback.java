/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate.download;

/**
 * Upload progress of a NovateRequestBody, called on the main thread: progress in percent, plan the
 * bytes sent so far, completed once all are sent.
 */
public interface UpLoadCallback {

    void onProgress(Object tag, int progress, long plan, boolean completed);
}
