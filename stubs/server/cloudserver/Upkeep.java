/* Stands in for the cloud's lock upkeep (the cloud can't be reached here): the set-up the app reports
   (noticeAfterConfiguration) and the Wi-Fi mode (checkBeforSetWifimark, noticeAfterSetWifimark), kept as
   the device's details; the firmware each model's newest release carries, whether a lock has it
   (checkActrueFirmwareVersion, and upgradeType in the details), the image served at its download URL
   (getDownloadUrl), an update begun and ended (noticeBeforeUpgrade, whose mark the device list shows,
   noticeAfterUpgrade) and the app's log of it (writeUserLogInfo1). */
package cloudserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static cloudserver.CloudServer.fail;
import static cloudserver.CloudServer.num;
import static cloudserver.CloudServer.ok;
import static cloudserver.CloudServer.p;
import static cloudserver.CloudServer.row;

final class Upkeep {
    /** Where the images are served: firmware/TYPE/VERSION.bin, the image of a release for model TYPE. */
    static final String FIRMWARE = "firmware/";
    /** The set-up fields of noticeAfterConfiguration, kept under the details' names (-1: not sent). */
    private static final String[] SETUP = {"autoCloseMark", "autoCloseTime", "direction", "magnet", "magnetTime",
            "autoOpen", "autoSpin", "tongueTime", "turnTime"};
    /** The length of the images (header and program). */
    private static final int IMAGE_LENGTH = 8 * 1024;

    private final ServerState state;
    /** What the app logged of its updates. */
    final List<Map<String, Object>> userLogs = new ArrayList<>();

    Upkeep(CloudServer cloud) {
        state = cloud.state;
        state.release(Catalogue.LOCK_V6, "1.7.0", Catalogue.LOCK_V6);
        state.release(Catalogue.LOCK, "1.3.0", Catalogue.LOCK);
        cloud.on("api/v2/lock/noticeAfterConfiguration", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "sn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            for (String k : SETUP) {
                if (num(p(p, k)) >= 0 && !p(p, k).isEmpty()) {
                    d.info.put(k, num(p(p, k)));
                }
            }
            return ok("");
        });
        cloud.on("api/lock/checkBeforSetWifimark", (me, p) -> state.owned(me, p(p, "lockSn")) == null
                ? fail(10013, "Only the owner can do this") : ok(""));
        // type 2 turns the lock's Wi-Fi on (wifi 1), 1 turns it off (wifi 2), as LockSupportWifi sends them
        cloud.on("api/lock/noticeAfterSetWifimark", (me, p) -> {
            ServerState.Device d = state.owned(me, p(p, "lockSn"));
            if (d == null || num(p(p, "type")) < 1 || num(p(p, "type")) > 2) {
                return fail(d == null ? 10013 : 400, d == null ? "Only the owner can do this" : "Unknown Wi-Fi mode");
            }
            d.info.put("wifi", 3 - num(p(p, "type")));
            return ok("");
        });
        cloud.on("api/lock/checkActrueFirmwareVersion", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            String[] release = d == null ? null : state.releases.get(String.valueOf(d.info.get("deviceType")));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            boolean newer = release != null && newer(release[0], p(p, "sversionOfSoft"));
            return ok(row("upgradeType", newer ? "1" : "0", "sversionOfSoft", newer ? release[0] : p(p, "sversionOfSoft")));
        });
        cloud.on("api/lock/getDownloadUrl", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            String[] release = d == null ? null : state.releases.get(String.valueOf(d.info.get("deviceType")));
            if (release == null) {
                return fail(d == null ? 10013 : 10060, d == null ? "No permission for this device" : "No firmware for this lock");
            }
            return ok(row("downloadUrl", cloud.url(FIRMWARE + release[1] + "/" + release[0] + ".bin"), "sversionOfSoft", release[0]));
        });
        cloud.on("api/lock/noticeBeforeUpgrade", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            d.info.put("upgradeMark", num(p(p, "mark")));
            return ok("");
        });
        cloud.on("api/lock/noticeAfterUpgrade", (me, p) -> {
            ServerState.Device d = state.usable(me, p(p, "lockSn"));
            if (d == null) {
                return fail(10013, "No permission for this device");
            }
            d.info.putAll(row("boardModel", p(p, "boardModel"), "hardwareVersion", p(p, "lversionOfSoft"),
                    "firmwareVersion", p(p, "sversionOfSoft"), "upgradeMark", 0));
            return ok("");
        });
        cloud.on("api/lock/writeUserLogInfo1", (me, p) -> {
            userLogs.add(row("userId", me.userId, "logInfo", p(p, "logInfo"), "time", System.currentTimeMillis()));
            return ok("");
        });
    }

    /** "1" when the newest release of the device's model is newer than the firmware it reported, else "0". */
    static String upgradeType(ServerState state, ServerState.Device d) {
        String[] release = state.releases.get(String.valueOf(d.info.get("deviceType")));
        return release != null && newer(release[0], String.valueOf(d.info.get("firmwareVersion"))) ? "1" : "0";
    }

    /** True if version a (major.minor.patch) comes after b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) {
                return c > 0;
            }
        }
        return false;
    }

    /**
     * The image at firmware/TYPE/VERSION.bin, in the form OadLockerProtocol reads: a 44-byte header
     * (type in bytes 0-7, the CRC-32 of bytes 12 to the end in 8-11, header versions, the application
     * image type (1) in 18, the length in 24-27, the version in 32-34) and the program, bytes that
     * follow from the type and version.
     */
    static MockResponse image(String path) {
        String[] part = path.substring(FIRMWARE.length()).replace(".bin", "").split("/");
        String[] v = part.length == 2 ? part[1].split("\\.") : new String[0];
        if (v.length != 3) {
            return fail(404, "no such firmware");
        }
        byte[] img = new byte[IMAGE_LENGTH];
        System.arraycopy(Arrays.copyOf(String.format("%-8s", part[0]).getBytes(StandardCharsets.US_ASCII), 8), 0, img, 0, 8);
        byte[] header = {3, 1, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, 0};
        System.arraycopy(header, 0, img, 12, header.length);
        System.arraycopy(le32(IMAGE_LENGTH), 0, img, 24, 4);
        for (int i = 0; i < 3; i++) {
            img[32 + i] = (byte) num(v[i]);
        }
        System.arraycopy(le32(IMAGE_LENGTH - 1), 0, img, 36, 4);
        img[40] = 44;
        ByteArrayOutputStream program = new ByteArrayOutputStream();
        try {
            byte[] block = (part[0] + "/" + part[1]).getBytes(StandardCharsets.UTF_8);
            while (program.size() < IMAGE_LENGTH - 44) {
                block = MessageDigest.getInstance("SHA-256").digest(block);
                program.write(block, 0, block.length);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        System.arraycopy(program.toByteArray(), 0, img, 44, IMAGE_LENGTH - 44);
        CRC32 crc = new CRC32();
        crc.update(img, 12, IMAGE_LENGTH - 12);
        System.arraycopy(le32((int) crc.getValue()), 0, img, 8, 4);
        return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(img));
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
