package com.zalrozo.airbnk_guest.models.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.NetworkHandlerContract;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.LockPasswordApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * ApiClient and MyNovate as the screens use them (the password list, tag "113"), against a local
 * server: the local token check, how requests are sent, and where each reply goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<String> calls = new ArrayList<>();
    private Object data;
    private final NetworkHandlerContract handler = new NetworkHandlerContract() {
        public void networkCodeSuccessDealWithModel(Object responseObject, String systemCode, int totalPages) {
            data = responseObject;
            calls.add("success " + systemCode + " " + totalPages);
        }

        public void networkCodeCacheWithResponseObject(Object responseObject, String systemCode) {
            calls.add("cache " + systemCode);
        }

        public void netWorkCodeHaveNewsDealWith(String systemCode, String message) {
            calls.add("news " + systemCode + " " + message);
        }

        public void networkCodeFailureDealWithMsg(int error, String message, String systemCode) {
            calls.add("failure " + error + " " + message + " " + systemCode);
        }

        public void networkCodeLoginInvalid(String message) {
            calls.add("loginInvalid " + message);
        }

        public void networkCodeVersionInvalid(String message) {
            calls.add("versionInvalid " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        PreferenceHelper.saveToken("tok1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The request of Activity_Fixedpassword, sent to the local server. */
    private LockPasswordApi passwordList() {
        LockPasswordApi api = LockPasswordApi.getpasswordlist(context, "SN1", 1);
        api.setTag("113");
        api.setSubUrl(server.url("/" + api.getSubUrl()).toString());
        return api;
    }

    private List<String> await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return calls;
    }

    @Test
    public void missingTokenSendsNothingAndReportsLoginInvalid() throws Exception {
        for (String token : new String[]{"", "0000"}) {
            PreferenceHelper.saveToken(token);
            ApiClient.postRequestNoCache(handler, passwordList());
        }
        assertEquals(Arrays.asList("loginInvalid 113", "loginInvalid 113"), calls);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void code200GivesDataTagAndPagesToTheScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"info\":\"ok\",\"totalPage\":2,"
                + "\"data\":[{\"id\":\"7\",\"pwdindex\":3,\"password\":\"123456\"}]}"));
        ApiClient.getRequestNoCache(handler, passwordList());
        assertEquals(Arrays.asList("success 113 2"), await(1));
        assertEquals("123456", LockPasswordApi.getEntityFromNet(data).get(0).getPassword());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/api/lock/getpasswordlist", request.getRequestUrl().encodedPath());
        assertEquals("tok1", request.getRequestUrl().queryParameter("token"));
        assertEquals("SN1", request.getRequestUrl().queryParameter("sn"));
    }

    @Test
    public void code5IsLoginInvalidAndNewsStillArrives() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":5,\"info\":\"expired\",\"data\":\"\",\"news\":\"hi\"}"));
        ApiClient.postRequestNoCache(handler, passwordList());
        assertEquals(Arrays.asList("loginInvalid 113", "news 113 hi"), await(2));
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("token=tok1") && form.contains("sn=SN1"));
    }

    @Test
    public void otherCodeIsFailureWithServerCodeAndInfo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"info\":\"no such lock\",\"data\":{}}"));
        ApiClient.jsonRequest(handler, passwordList());
        assertEquals(Arrays.asList("failure 3 no such lock 113"), await(1));
        String json = server.takeRequest().getBody().readUtf8();
        assertTrue(json, json.contains("\"token\":\"tok1\""));
    }

    @Test
    public void unreachableServerIsFailure1101() throws Exception {
        LockPasswordApi api = passwordList();
        server.shutdown();
        ApiClient.getRequestNoCache(handler, api);
        assertEquals(Arrays.asList("failure 1101 " + context.getString(R.string.network_request_failed) + " 113"), await(1));
    }
}
