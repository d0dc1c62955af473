package com.zalrozo.airbnk_guest.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zalrozo.airbnk_guest.models.http.NetworkConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The one gateway WebSocket of the app. getInstance makes the given callback the receiver; init
 * opens the socket (closing any earlier one) and disconnect closes it. Each text message goes to
 * the callback on the main thread; a lost or failed connection gives "" and a new attempt after
 * RECONNECT_SECONDS, until disconnect. The url follows the "airbnk.server" setting
 * (NetworkConstant.onServer).
 */
public class WsManager {

    private static final int RECONNECT_SECONDS = 10;
    private static WsManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reconnect = () -> init(this.url);
    private MessageCallback callback;
    private WebSocket webSocket;
    private String url;

    public static synchronized WsManager getInstance(MessageCallback callback) {
        if (instance == null) {
            instance = new WsManager();
        }
        instance.callback = callback;
        return instance;
    }

    public synchronized void init(String url) {
        disconnect();
        this.url = url;
        webSocket = client.newWebSocket(new Request.Builder().url(NetworkConstant.onServer(url)).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                deliver(socket, text, false);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                deliver(socket, "", true);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                deliver(socket, "", true);
            }
        });
    }

    public synchronized void disconnect() {
        handler.removeCallbacks(reconnect);
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    /**
     * Passes text on unless socket is no longer the current one (closed by init or disconnect).
     */
    private synchronized void deliver(final WebSocket socket, final String text, boolean lost) {
        if (socket != webSocket) {
            return;
        }
        if (lost) {
            webSocket = null;
            handler.postDelayed(reconnect, RECONNECT_SECONDS * 1000L);
        }
        final MessageCallback receiver = callback;
        handler.post(() -> {
            if (receiver != null) {
                receiver.onMessage(text);
            }
        });
    }
}
