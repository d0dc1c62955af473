package com.zalrozo.airbnk_guest.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrozo.airbnk_guest.models.http.NetworkConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The gateway socket of the device screens: each message reaches the screen's callback, and a
 * lost connection gives "" (the screen shows the gateway offline).
 */
@RunWith(RobolectricTestRunner.class)
public class WsManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> received = new ArrayList<>();
    private String setting;

    @Before
    public void setUp() throws Exception {
        // the url is given whole: no "airbnk.server" rewrite (the base url, read once per JVM, keeps the setting)
        assertNotNull(NetworkConstant.BaseUrl);
        setting = System.clearProperty("airbnk.server");
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        WsManager.getInstance(null).disconnect();
        server.shutdown();
        if (setting != null) {
            System.setProperty("airbnk.server", setting);
        }
    }

    @Test
    public void messagesArriveInOrderThenEmptyOnLoss() throws Exception {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send("aa1012");
                socket.send("aa1013");
                socket.close(1000, "gateway offline");
            }
        }));
        WsManager.getInstance(received::add).init("ws://127.0.0.1:" + server.getPort() + "/websocket/SN1_U1_1");
        for (int i = 0; i < 500 && received.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("aa1012", "aa1013", ""), received);
    }
}
