/*
 * Write outcome listener: a result object on success, an int code on failure.
 */
package com.zalrozo.blellib.bluetooth;

import java.io.Serializable;

public interface WriteCallBack extends Serializable {
    void onSuccess(Object result,byte[] code);
    void onFailed(int retcode, byte[] code);
}
