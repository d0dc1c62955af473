package com.zalrozo.airbnk_guest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What another person's phone sends the server itself, as the README's curl lines do: registering an
 * account (with SignIn.PASSWORD), and asking for access to a lock (ApplyShareLockApi's path and fields).
 */
public final class OtherPhone {

    private OtherPhone() {
    }

    /** Registers the account on another phone; returns it. */
    public static String register(String account) throws IOException {
        call("api/lock/RegisterAccount", "loginAccount", account, "userName", "Name of " + account, "password", pwd());
        return account;
    }

    /** Signs in as the account and asks for the lock from start to end (minutes since the epoch). */
    public static void apply(String account, String sn, long start, long end) throws IOException {
        JsonObject me = call("api/lock/loginByPwd", "loginAcct", account, "pwd", pwd()).getAsJsonObject("data");
        call("api/lock/applyShareLock", "token", me.get("token").getAsString(), "userId", me.get("userId").getAsString(),
                "lockSn", sn, "startTime", String.valueOf(start), "endTime", String.valueOf(end), "offlineUseable", "1");
    }

    private static String pwd() {
        return MD5.md5("md5seamoon" + SignIn.PASSWORD);
    }

    private static JsonObject call(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request req = new Request.Builder().url(System.getProperty("airbnk.server") + path).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            JsonObject reply = new JsonParser().parse(r.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) {
                throw new IOException(path + ": " + reply.get("info").getAsString());
            }
            return reply;
        }
    }
}
