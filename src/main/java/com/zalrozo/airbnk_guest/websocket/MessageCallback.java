package com.zalrozo.airbnk_guest.websocket;

/**
 * Receives each text message of the gateway WebSocket on the main thread; "" means the
 * connection was lost or could not be made (gateway offline).
 */
public interface MessageCallback {

    void onMessage(String text);
}
