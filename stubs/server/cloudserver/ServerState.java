/* Stands in for the app's cloud server (not reachable here): the state it keeps, in memory only. */
package cloudserver;

import com.google.gson.Gson;

import java.io.Reader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts, tokens, the verification codes sent, uploaded pictures, the devices with everything
 * hung on them, and the small catalogues the operator fills. Codes are printed to stdout (there is
 * no phone or mailbox here) and can be read back through lastCode / picCode.
 */
public class ServerState {

    static final long CODE_LIFE = 10 * 60 * 1000L;
    /** The time zone (hours from UTC) of a device whose owner set none: the server's own. */
    static final int ZONE = java.util.TimeZone.getDefault().getRawOffset() / 3600000;
    static final long PIC_CODE_LIFE = 5 * 60 * 1000L;
    /** Dialling codes with English and Chinese names, the list getNationCode answers. */
    static final String[][] NATIONS = {
            {"86", "China", "中国"}, {"852", "Hong Kong", "中国香港"}, {"853", "Macau", "中国澳门"},
            {"886", "Taiwan", "中国台湾"}, {"1", "United States", "美国"}, {"1", "Canada", "加拿大"},
            {"44", "United Kingdom", "英国"}, {"49", "Germany", "德国"}, {"33", "France", "法国"},
            {"34", "Spain", "西班牙"}, {"39", "Italy", "意大利"}, {"7", "Russia", "俄罗斯"},
            {"81", "Japan", "日本"}, {"82", "South Korea", "韩国"}, {"65", "Singapore", "新加坡"},
            {"61", "Australia", "澳大利亚"}, {"91", "India", "印度"}};

    /** A user; pwd is the hash exactly as the app sent it. */
    public static class Account {
        public String userId, account = "", userName = "", countryCode = "", phone = "", email = "";
        public String pwd = "", headPic = "", unionId = "";
        public int gender, appId, logins;
    }

    /** A code sent to a phone, an email or a picture, with its expiry (ms). */
    static class Code {
        final String code;
        final long expiry;

        Code(String code, long life) {
            this.code = code;
            this.expiry = System.currentTimeMillis() + life;
        }
    }

    /**
     * A device: info holds its DeviceInfo fields (deviceName, deviceType, newSninfo, appKey, ...);
     * the lists hold one map per member, guest, password, fingerprint, card, link and record. A
     * device its owner deleted stays, with no owner and its records.
     */
    public static class Device {
        public final String sn;
        public String ownerId;
        public final Map<String, Object> info = new LinkedHashMap<>();
        public final List<Map<String, Object>> members = new ArrayList<>(), guests = new ArrayList<>(),
                passwords = new ArrayList<>(), fingerprints = new ArrayList<>(), cards = new ArrayList<>(),
                links = new ArrayList<>(), records = new ArrayList<>();
        /** The requests for access (applyShareLock) waiting for an answer. */
        public final List<Map<String, Object>> requests = new ArrayList<>();

        public Device(String sn, String ownerId) {
            this.sn = sn;
            this.ownerId = ownerId;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Code> picCodes = new HashMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** The devices made, bound or not; a bound device is also in devices, with its owner. */
    final Catalogue catalogue = new Catalogue();
    final Map<String, Map<String, Object>> skus = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> toolPages = new HashMap<>();
    final List<Map<String, Object>> versionNotes = new ArrayList<>();
    /** The temporary key given to a user for a lock, under "SN/USERID". */
    final Map<String, Map<String, Object>> temporaryKeys = new HashMap<>();
    /** The newest firmware of each model (by type): its version and the model type its image is built for. */
    final Map<String, String[]> releases = new HashMap<>();
    /** Account names granted the SKU look-up page once they register: name to fprice. */
    final Map<String, Integer> toolPageNames = new HashMap<>();
    /** The gateway area: the gateways online, and what they tell the server. */
    public Gateways gateways;
    private final SecureRandom random = new SecureRandom();
    private String lastPicUuid;
    private int seq;

    /** Key of a phone: "+86 13800000000" (the number alone when no country code is known). */
    static String phoneKey(String countryCode, String phone) {
        return countryCode.isEmpty() ? phone : "+" + countryCode + " " + phone;
    }

    /** Key a code is kept under: the lower-case email, or the phone key. */
    static String target(String acct, String countryCode) {
        return acct.contains("@") ? acct.toLowerCase() : phoneKey(countryCode, acct);
    }

    /** The account owning this email, or this phone (any country code when none is given). */
    Account byContact(String acct, String countryCode) {
        if (acct.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (acct.contains("@") ? acct.equalsIgnoreCase(a.email) : acct.equals(a.phone)
                    && (countryCode.isEmpty() || countryCode.equals(a.countryCode))) {
                return a;
            }
        }
        return null;
    }

    /** Looks a login name up as account name first, then as email or phone. */
    Account find(String acct, String countryCode) {
        if (acct.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (acct.equals(a.account)) {
                return a;
            }
        }
        return byContact(acct, countryCode);
    }

    Account byUnionId(String unionId) {
        for (Account a : accounts.values()) {
            if (!unionId.isEmpty() && unionId.equals(a.unionId)) {
                return a;
            }
        }
        return null;
    }

    Account byToken(String token) {
        String userId = tokens.get(token);
        return userId == null ? null : accounts.get(userId);
    }

    Account register(String account, String userName, String pwd) {
        Account a = new Account();
        seq++;
        a.userId = String.valueOf(100000 + seq);
        a.appId = 10000 + seq;
        a.account = account;
        a.userName = userName;
        a.pwd = pwd;
        accounts.put(a.userId, a);
        if (toolPageNames.containsKey(account)) {
            grantToolPage(a.userId, 1001, toolPageNames.get(account));
        }
        return a;
    }

    /** Issues a new token for the account. */
    String login(Account a) {
        String token = hex(16);
        tokens.put(token, a.userId);
        a.logins++;
        return token;
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    /** True while the last code sent to the target is still valid. */
    boolean codeAlive(String target) {
        Code c = codes.get(target);
        return c != null && c.expiry > System.currentTimeMillis();
    }

    /** Makes a 6-digit code for the target (no leading zero: the app sends it as an int). */
    String sendCode(String target) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(target, new Code(code, CODE_LIFE));
        System.out.println("code for " + target + ": " + code);
        return code;
    }

    /** Checks a code sent to the target; a right one is used up. */
    boolean checkCode(String target, String given) {
        Code c = codes.get(target);
        if (c == null || c.expiry < System.currentTimeMillis() || !c.code.equals(given.trim())) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    String newPicCode(String uuid) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        picCodes.put(uuid, new Code(code, PIC_CODE_LIFE));
        lastPicUuid = uuid;
        System.out.println("picture code " + uuid + ": " + code);
        return code;
    }

    boolean checkPicCode(String uuid, String given) {
        Code c = picCodes.remove(uuid);
        return c != null && c.expiry > System.currentTimeMillis() && c.code.equalsIgnoreCase(given.trim());
    }

    /** The bound device the user owns, or null. */
    Device owned(Account me, String sn) {
        Device d = devices.get(sn);
        return d != null && me.userId.equals(d.ownerId) ? d : null;
    }

    /** The bound device the user owns, is a member of or a guest of, or null. */
    Device usable(Account me, String sn) {
        Device d = devices.get(sn);
        return d != null && d.ownerId != null && (me.userId.equals(d.ownerId) || rowOf(d.members, me.userId) != null
                || rowOf(d.guests, me.userId) != null) ? d : null;
    }

    /** Rows of the device list: devices the user owns or is a member of. */
    List<Map<String, Object>> devicesOf(String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Device d : devices.values()) {
            Map<String, Object> member = rowOf(d.members, userId);
            if (userId.equals(d.ownerId) || member != null) {
                Map<String, Object> row = new LinkedHashMap<>(d.info);
                row.put("sn", d.sn);
                row.put("landlordId", d.ownerId);
                Account owner = accounts.get(d.ownerId);
                row.put("landlordName", owner == null ? "" : owner.userName);
                if (member != null) {
                    row.putAll(member);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Rows of getOntimeRooms: the locks the user is a guest of. */
    List<Map<String, Object>> roomsOf(String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Device d : devices.values()) {
            for (Map<String, Object> g : d.guests) {
                if (userId.equals(g.get("userId"))) {
                    Map<String, Object> row = new LinkedHashMap<>(d.info);
                    row.put("lockSn", d.sn);
                    row.put("lockType", d.info.get("deviceType"));
                    row.put("roomName", d.info.get("deviceName"));
                    Account owner = accounts.get(d.ownerId);
                    row.put("landlordName", owner == null ? d.info.get("landlordName") : owner.userName);
                    row.putAll(g);
                    long now = System.currentTimeMillis();
                    // a room can be opened while its key is not stopped and its window lasts
                    row.put("live", !"2".equals(String.valueOf(g.get("keyEffective")))
                            && ((Number) g.getOrDefault("startTime", 0L)).longValue() <= now
                            && now <= ((Number) g.getOrDefault("endTime", 0L)).longValue() ? 1 : 0);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    static Map<String, Object> rowOf(List<Map<String, Object>> rows, String userId) {
        for (Map<String, Object> r : rows) {
            if (userId.equals(r.get("userId"))) {
                return r;
            }
        }
        return null;
    }

    // ---- operator and test access ----

    /** Ends every session of the account (as when its tokens expire); each later request with one gets code 5. */
    public synchronized void revokeTokens(String loginAcct) {
        tokens.values().removeIf(find(loginAcct, "").userId::equals);
    }

    /** True while the account holds a live token. */
    public synchronized boolean signedIn(String loginAcct) {
        return tokens.containsValue(find(loginAcct, "").userId);
    }

    /** The last code sent to a phone ("+86 13800000000" or the bare number) or email, or null. */
    public synchronized String lastCode(String phoneOrEmail) {
        Code c = codes.get(phoneOrEmail.contains("@") ? phoneOrEmail.toLowerCase() : phoneOrEmail);
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            if (c == null && e.getKey().endsWith(" " + phoneOrEmail)) {
                c = e.getValue();
            }
        }
        return c == null ? null : c.code;
    }

    /** The picture code made for a uuid (null for none): the last one made when uuid is null. */
    public synchronized String picCode(String uuid) {
        Code c = picCodes.get(uuid == null ? lastPicUuid : uuid);
        return c == null ? null : c.code;
    }

    /** The account with this login name, email or phone, or null. */
    public synchronized Account account(String loginAcct) {
        return find(loginAcct, "");
    }

    /** Makes a device of the model (as the factory does): its serial, QR code and keys. */
    public synchronized Catalogue.Made make(Catalogue.Model model) {
        return catalogue.make(model);
    }

    /** Publishes the model's newest firmware, its image built for the model builtFor (a wrong one if not the same). */
    public synchronized void release(Catalogue.Model model, String version, Catalogue.Model builtFor) {
        releases.put(model.deviceType, new String[]{version, builtFor.deviceType});
    }

    /** A factory reset: the device gets a new binding key from its maker, which the catalogue records. */
    public synchronized Catalogue.Made renewBindingKey(String sn) {
        return catalogue.renew(sn);
    }

    /** Makes a hardware OTP token (as the factory does): its serial, card password and seed. */
    public synchronized Catalogue.Token makeToken() {
        return catalogue.makeToken();
    }

    /** Adds an item to the FNSKU catalogue; picPaths is a ";"-separated list of image URLs. */
    public synchronized void addSku(String fnsku, String shop, String remark, String picPaths, String price) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("fid", skus.size() + 1);
        item.put("fnsku", fnsku);
        item.put("fshop", shop);
        item.put("fremark", remark);
        item.put("fpicpath", picPaths);
        item.put("fstate", 1);
        item.put("ftime", System.currentTimeMillis());
        item.put("fprice", price);
        skus.put(fnsku.toUpperCase(), item);
    }

    /** Lets a user open a tool page (1001 = the SKU look-up); fprice 1 shows the price. */
    public synchronized void grantToolPage(String userId, int pageId, int fprice) {
        Map<String, Object> grant = new LinkedHashMap<>();
        grant.put("fid", toolPages.size() + 1);
        grant.put("fuserid", userId);
        grant.put("fpageid", pageId);
        grant.put("fprice", fprice);
        grant.put("fstate", 1);
        grant.put("fendtime", 0);
        toolPages.put(userId + "/" + pageId, grant);
    }

    /** The start's data file (README): products [{fnsku, shop, remark, price}], toolPage [{account, fprice}], releaseNotes [{en, cn}]. */
    static class Data {
        List<Map<String, String>> products = new ArrayList<>();
        List<Map<String, String>> toolPage = new ArrayList<>();
        List<Map<String, String>> releaseNotes = new ArrayList<>();
    }

    /** Adds the products of a data file to the catalogue, grants the SKU look-up to the accounts it names, keeps its notes. */
    public synchronized void load(Reader json) {
        Data data = new Gson().fromJson(json, Data.class);
        for (Map<String, String> p : data.products) {
            addSku(p.get("fnsku"), p.get("shop"), p.get("remark"), "", p.get("price"));
        }
        for (Map<String, String> g : data.toolPage) {
            toolPageNames.put(g.get("account"), Integer.parseInt(g.get("fprice")));
        }
        for (Map<String, String> n : data.releaseNotes) {
            addVersionNote(n.get("cn"), n.get("en"));
        }
    }

    /** Adds a release note, shown by the device tab. */
    public synchronized void addVersionNote(String contentCn, String contentEn) {
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("descriptionId", String.valueOf(versionNotes.size() + 1));
        note.put("contentCn", contentCn);
        note.put("contentEn", contentEn);
        versionNotes.add(note);
    }
}
