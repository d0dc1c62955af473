/*
 * Single-method callback; onRetry takes no arguments and returns nothing.
 */
package com.zalrozo.wanney.library.modules.net_status;

public interface OnRetryListener {
    void onRetry();
}
