/* Stands in for the app's cloud server (not reachable here): a MockWebServer on 127.0.0.1 whose
   dispatcher answers every path the app sends from ServerState. */
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Replies are {code, info, data, totalPage, news}: 200 success, 5 login invalid, anything else a
 * failure whose info the app shows. Run main (port 8080 or args[0]) and point the app at it with
 * -Dairbnk.server=http://127.0.0.1:PORT/ ; tests use start() and shutdown(), and read codes and
 * fill catalogues through state.
 */
public class CloudServer {

    /** Path of the device list (AlldevicesApi.getAllDevices). */
    static final String DEVICE_LIST = "api/v2/lock/getAlldevices";
    /** Segments a..g of a seven-segment digit: x, y, width, height. */
    private static final int[][] SEGMENTS = {{4, 0, 12, 4}, {16, 4, 4, 12}, {16, 20, 4, 12}, {4, 32, 12, 4},
            {0, 20, 4, 12}, {0, 4, 4, 12}, {4, 16, 12, 4}};
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** MockWebServer logs each request; only warnings are kept, so the printed codes stand out. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static final Gson GSON = new Gson();

    public final ServerState state = new ServerState();
    /** The paths the areas of the server (a class each) answer for a signed-in user. */
    private final Map<String, Route> routes = new HashMap<>();
    /** The paths a device reports on (the key box), answered whether a user is signed in or not (me null). */
    private final Map<String, Route> reports = new HashMap<>();
    private MockWebServer server;
    private String baseUrl;
    /** False while the phone's network is off: every connection is dropped, as for a server out of reach. */
    public volatile boolean reachable = true;

    /** Answers one path for the signed-in user me, with the request's parameters p (under the state's lock). */
    interface Route {
        MockResponse answer(ServerState.Account me, Map<String, String> p);
    }

    /** Each area of the server registers the paths it answers here. */
    public CloudServer() {
        new Devices(this);
        new Records(this);
        new Upkeep(this);
        new Links(this);
        new FingerprintsAndCards(this);
        new TemporaryKeys(this);
        new Sharing(this);
        new Gateways(this, new Passwords(this));
        new KeyBoxes(this);
    }

    /** The address of a path of this server. */
    String url(String path) {
        return baseUrl + path;
    }

    /** Lets an area answer a path that needs a live token. */
    void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Lets an area answer a path a device reports on, with no token. */
    void onReport(String path, Route route) {
        reports.put(path, route);
    }

    public static void main(String[] args) throws Exception {
        CloudServer cloud = new CloudServer();
        System.out.println("cloud server at " + cloud.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    /** Starts on any free port; returns the base URL ("http://127.0.0.1:PORT/"). */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest req) throws InterruptedException {
                return answer(req);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        return baseUrl;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse answer(RecordedRequest req) throws InterruptedException {
        server.takeRequest(0, TimeUnit.MILLISECONDS); // the server's own log of requests is not kept
        if (!reachable) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        }
        String path = req.getRequestUrl().encodedPath().substring(1);
        synchronized (state) {
            if (path.startsWith("pic/")) {
                byte[] pic = state.pictures.get(path.substring(4));
                if (pic == null) {
                    pic = state.pictures.get(path.substring(4).replaceFirst("^s-", ""));
                }
                return pic == null ? fail(404, "picture not found")
                        : new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(pic));
            }
            if (path.startsWith(Upkeep.FIRMWARE)) {
                return Upkeep.image(path);
            }
            if (path.startsWith("websocket/")) {
                return state.gateways.socket(path.substring(10));
            }
            if (path.equals("api/lock/uploadPic")) {
                return uploadPic(req);
            }
            return route(path, params(req));
        }
    }

    private MockResponse route(String path, Map<String, String> p) {
        String acct = p(p, "loginAcct");
        String countryCode = p(p, "countryCode");
        ServerState.Account me = user(p);
        switch (path) {
            case "api/getNationCode": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] n : ServerState.NATIONS) {
                    list.add(row("nationCode", n[0], "nameEn", n[1], "nameCn", n[2]));
                }
                return ok(list);
            }
            case "api/lock/RegisterAccount": {
                String account = p(p, "loginAccount");
                if (account.isEmpty() || p(p, "password").isEmpty()) {
                    return fail(400, "Account and password are required");
                }
                if (state.find(account, "") != null) {
                    return fail(10001, "This account is already registered");
                }
                return ok(profile(state.register(account, p(p, "userName"), p(p, "password")), null));
            }
            case "api/lock/loginByPwd": {
                ServerState.Account a = state.find(acct, countryCode);
                if (a == null) {
                    return fail(10002, "This account does not exist");
                }
                if (a.pwd.isEmpty() || !a.pwd.equals(p(p, "pwd"))) {
                    return fail(10003, "Wrong password");
                }
                return ok(profile(a, null));
            }
            case "api/lock/getispiccode2": {
                if (acct.isEmpty()) {
                    return fail(400, "Phone number or email is required");
                }
                // A target whose last code is still valid must solve a picture code for another.
                if (state.codeAlive(ServerState.target(acct, countryCode))) {
                    return fail(10005, "Please enter the picture code");
                }
                String uuid = UUID.randomUUID().toString();
                return ok(row("fcode", state.newPicCode(uuid), "fuuid", uuid));
            }
            case "api/lock/getsmspiccode": {
                if (p(p, "fid").isEmpty()) {
                    return fail(400, "fid is required");
                }
                return ok(java.util.Base64.getEncoder().encodeToString(picture(state.newPicCode(p(p, "fid")))));
            }
            case "api/lock/smsv2": {
                if (acct.isEmpty()) {
                    return fail(400, "Phone number or email is required");
                }
                ServerState.Account owner = state.byContact(acct, countryCode);
                int mark = num(p(p, "mark"));
                if ((mark == 3 || mark == 6 || mark == 9 || mark == 10) && owner == null) {
                    return fail(10002, "This phone number or email is not registered");
                }
                if (mark == 2 || mark == 5) {
                    if (me == null) {
                        return fail(5, "Please log in again");
                    }
                    if (owner != null) {
                        return fail(10001, "This phone number or email is already bound to an account");
                    }
                }
                if (!state.checkPicCode(p(p, "picuuid"), p(p, "piccode"))) {
                    return fail(10006, "Wrong picture code");
                }
                state.sendCode(ServerState.target(acct, countryCode));
                return ok("");
            }
            case "api/lock/loginByAuthcode": {
                ServerState.Account a = state.byContact(acct, countryCode);
                if (a == null) {
                    return fail(10002, "This phone number or email is not registered");
                }
                if (!state.checkCode(ServerState.target(acct, countryCode), p(p, "authCode"))) {
                    return fail(10004, "Wrong or expired verification code");
                }
                return ok(profile(a, null));
            }
            case "api/lock/findPwd": {
                ServerState.Account a = state.byContact(acct, countryCode);
                if (a == null) {
                    return fail(10002, "This phone number or email is not registered");
                }
                if (p(p, "newPwd").isEmpty()) {
                    return fail(400, "The new password is required");
                }
                if (!state.checkCode(ServerState.target(acct, countryCode), p(p, "authCode"))) {
                    return fail(10004, "Wrong or expired verification code");
                }
                a.pwd = p(p, "newPwd");
                return ok(profile(a, null));
            }
            case "api/lock/loginByThirdAccount": {
                if (acct.isEmpty()) {
                    return fail(10002, "No third-party account given");
                }
                ServerState.Account a = state.byUnionId(acct);
                Map<String, Object> third = row("binding", a == null ? 1 : 2);
                if (a != null) {
                    third.put("userInfo", profile(a, null));
                }
                return ok(third);
            }
            case "api/lock/binding": {
                boolean mail = "2".equals(p(p, "mark2"));
                String contact = p(p, mail ? "email" : "phone");
                String cc = mail ? "" : countryCode;
                if (acct.isEmpty() || contact.isEmpty()) {
                    return fail(400, "Third-party account and phone number or email are required");
                }
                ServerState.Account a = state.byContact(contact, cc);
                ServerState.Account bound = state.byUnionId(acct);
                if (bound != null && bound != a) {
                    return fail(10007, "This third-party account is already bound to another account");
                }
                if (a != null && !a.unionId.isEmpty() && !a.unionId.equals(acct)) {
                    return fail(10007, "This account is already bound to another third-party account");
                }
                if (!state.checkCode(ServerState.target(contact, cc), p(p, "authCode"))) {
                    return fail(10004, "Wrong or expired verification code");
                }
                if (a == null) {
                    a = state.register("", contact, "");
                    setContact(a, contact, cc);
                }
                a.unionId = acct;
                return ok(profile(a, null));
            }
            default:
                break;
        }
        if (reports.containsKey(path)) {
            return reports.get(path).answer(me, p);
        }
        // Everything below needs a live token.
        if (me == null) {
            return fail(5, "Login expired, please log in again");
        }
        switch (path) {
            case "api/lock/logout":
                state.tokens.remove(p(p, "token"));
                return ok("");
            case "api/lock/getUserInfo":
                return ok(profile(me, p(p, "token")));
            case "api/lock/changeUserInfo": {
                String unionId = p(p, "unionId");
                ServerState.Account bound = state.byUnionId(unionId);
                if (bound != null && bound != me) {
                    return fail(10007, "This third-party account is already bound to another account");
                }
                if (!unionId.isEmpty()) {
                    me.unionId = unionId;
                }
                if (!p(p, "name").isEmpty()) {
                    me.userName = p(p, "name");
                }
                me.gender = num(p(p, "gender"));
                return ok("");
            }
            case "api/lock/changePhoneOrEmail": {
                String contact = p(p, "newInfo");
                String cc = "2".equals(p(p, "mark")) ? "" : countryCode;
                if (contact.isEmpty()) {
                    return fail(400, "The new phone number or email is required");
                }
                if (state.byContact(contact, cc) != null) {
                    return fail(10001, "This phone number or email is already bound to an account");
                }
                if (!state.checkCode(ServerState.target(contact, cc), p(p, "authCode"))) {
                    return fail(10004, "Wrong or expired verification code");
                }
                setContact(me, contact, cc);
                return ok("");
            }
            case "api/lock/changePwd":
                if (p(p, "newPwd").isEmpty()) {
                    return fail(400, "The new password is required");
                }
                me.pwd = p(p, "newPwd");
                return ok("");
            case "api/lock/checkaccounttipbindemail":
                return me.email.isEmpty() ? fail(10021, "Please bind an email address to your account, "
                        + "so that you can find your password with it") : ok("");
            case "api/lock/getuserIdAppId":
                return ok(String.valueOf(me.appId));
            case "api/lock/getNewVersionDescription":
                return ok(state.versionNotes);
            case "api/lock/getOntimeRooms":
                return ok(state.roomsOf(me.userId));
            case DEVICE_LIST:
                return ok(state.devicesOf(me.userId));
            case "api/checktoolpagePermission": {
                Map<String, Object> grant = state.toolPages.get(me.userId + "/" + p(p, "pageid"));
                return grant == null ? fail(10030, "No permission for this page") : ok(grant);
            }
            case "api/getAmazonfnskuInfoid": {
                Map<String, Object> item = state.skus.get(p(p, "fnsku").trim().toUpperCase());
                return item == null ? fail(10040, "FNSKU not found: " + p(p, "fnsku")) : ok(item);
            }
            default: {
                Route route = routes.get(path);
                return route == null ? unknown(path) : route.answer(me, p);
            }
        }
    }

    /** The avatar upload: multipart part "pic", token and userId in the query. */
    private MockResponse uploadPic(RecordedRequest req) {
        ServerState.Account me = user(params(req));
        if (me == null) {
            return fail(5, "Login expired, please log in again");
        }
        byte[] pic = part(req, "pic");
        if (pic == null || pic.length == 0) {
            return fail(400, "No picture uploaded");
        }
        String name = me.userId + "_" + state.hex(4) + ".jpg";
        state.pictures.put(name, pic);
        me.headPic = baseUrl + "pic/" + name;
        return ok(row("picUrl", me.headPic));
    }

    /** The account of the request's token, or null when the token is unknown or not the userId's. */
    private ServerState.Account user(Map<String, String> p) {
        ServerState.Account a = state.byToken(p(p, "token"));
        String userId = p(p, "userId");
        return a == null || !userId.isEmpty() && !userId.equals(a.userId) ? null : a;
    }

    private static void setContact(ServerState.Account a, String contact, String countryCode) {
        if (contact.contains("@")) {
            a.email = contact;
        } else {
            a.phone = contact;
            a.countryCode = countryCode;
        }
    }

    /** UserProfile as the app reads it; a null token means a login, which issues a new one. */
    private Map<String, Object> profile(ServerState.Account a, String token) {
        Map<String, Object> m = row("userId", a.userId, "token", token == null ? state.login(a) : token,
                "faccount", a.account, "name", a.userName, "gender", a.gender, "pwd", a.pwd);
        // a contact the account has none of is left out (null), as the app tests for
        m.putAll(row("phone", a.phone.isEmpty() ? null : a.phone, "email", a.email.isEmpty() ? null : a.email,
                "unionId", a.unionId, "headPic", a.headPic,
                "markFirst", a.logins == 1 ? 1 : 0, "AppId", String.valueOf(a.appId)));
        return m;
    }

    static MockResponse unknown(String path) {
        System.out.println("cloudserver: unknown path " + path);
        return fail(404, "unknown path");
    }

    static MockResponse ok(Object data) {
        return reply(200, "ok", data);
    }

    static MockResponse fail(int code, String info) {
        return reply(code, info, "");
    }

    static MockResponse reply(int code, String info, Object data) {
        Map<String, Object> m = row("code", code, "info", info, "data", data, "totalPage", 1, "news", "");
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(m));
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String p(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Query parameters, plus the form or JSON body of a POST. */
    private static Map<String, String> params(RecordedRequest req) {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = req.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = req.getHeader("Content-Type");
        if (type == null || type.startsWith("multipart/")) {
            return p;
        }
        String body = req.getBody().clone().readUtf8().trim();
        if (type.contains("json") || body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            try {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    /** The bytes of one part of a multipart body, or null. */
    private static byte[] part(RecordedRequest req, String name) {
        String type = req.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] body = req.getBody().clone().readByteArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + type.substring(b + 9).split(";")[0].replace("\"", "");
        for (int i = text.indexOf(sep), next; i >= 0; i = next) {
            next = text.indexOf(sep, i + sep.length());
            int head = text.indexOf("\r\n\r\n", i);
            if (next < 0) {
                break;
            }
            if (head > 0 && head < next && text.substring(i, head).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, head + 4, next - 2);
            }
        }
        return null;
    }

    /** A PNG of the code's digits drawn as seven-segment figures (no fonts needed). */
    private static byte[] picture(String code) {
        BufferedImage img = new BufferedImage(12 + 28 * code.length(), 52, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(java.awt.Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int bits = DIGITS[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    int[] r = SEGMENTS[s];
                    g.fillRect(8 + 28 * i + r[0], 8 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
