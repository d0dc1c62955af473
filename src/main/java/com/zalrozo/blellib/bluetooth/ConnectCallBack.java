package com.zalrozo.blellib.bluetooth;

import java.io.Serializable;

/**
 * Outcome of LockManager.connectDevice: onSuccess once the lock is connected, onFailed with
 * LockManager.LOCK_RESULT_UNDEFINE_ERROR otherwise. Extends Serializable like the other callbacks.
 */
public interface ConnectCallBack extends Serializable {
    void onSuccess(int code);
    void onFailed(int code);
}
