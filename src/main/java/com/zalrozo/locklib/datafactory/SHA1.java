package com.zalrozo.locklib.datafactory;

/**
 * SHA-1 for PackMaker: the same static digest(byte[]) as codelib's SHA1.
 */
public class SHA1 extends com.zalrozo.codelib.bluetoothKeyUtils.SHA1 {
}
