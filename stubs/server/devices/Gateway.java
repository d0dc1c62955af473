/* Stands in for a Wi-Fi gateway, which can't be had here (a plain stand-in that the cloud commands, not a rebuilt
   gateway). Over BLE it is built like a lock: it takes its Wi-Fi network (4,1,0x52 SetWifiSSIDAndPassWord), its
   MQTT server (4,1,0x53), its door sensor's setting (4,1,6: on or off, and its time) and, as a Controller does, the
   lock its door sensor is linked to (4,1,0x31) and the end of that link (4,3,5). While it has no network
   it waits for one from an Esptouch broadcast. With a network it is online at the cloud, which has it pass
   commands to the locks it serves (every device made is in its range, wherever the phone is); after each it reads
   the lock's state and tells the cloud. Its door sensor, when on, sees the door of the lock it watches (the one it
   is linked to, or while none is, each one it reaches) open as the lock opens and shut as it locks, and each change
   goes to the cloud's log. A lock told to push its state to it (3,1,0x50; 3,3,0x51 ends that) tells it of each
   change. */
package devices;

import com.rairmmd.andesptouch.AndEsptouch;
import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.OTAFactory;

import java.nio.charset.StandardCharsets;

import cloudserver.Catalogue;
import cloudserver.Gateways;
import cloudserver.ServerState;

public class Gateway extends BleDevice implements AndEsptouch.Device, Gateways.Link {
    private static final byte[] GET_ADV = OTAFactory.hexStr2Byte(Methods.GetAdvCode.substring(4));

    /** The Wi-Fi network it is on (null while it waits for one) and its MQTT server. */
    public String ssid, mqttServer;
    /** Its door sensor: on (1) or off, its time in seconds, and the door it sees. */
    public int magnet, magnetTime;
    public boolean doorOpen;
    /** The serial of the lock whose door its sensor is linked to, or null. */
    public String lock;
    private final ServerState cloud;

    public Gateway(Catalogue.Made made, ServerState cloud) {
        super("gateway", made);
        this.cloud = cloud;
        on(4, 1, 0x52, c -> {
            // flag, SSID[32], password[64]: the gateway joins the network whatever its password
            join(c.data[0] == 0 ? null : text(c.data, 1, 32));
            return new byte[0];
        });
        on(4, 1, 0x53, c -> {
            mqttServer = text(c.data, 0, 48);
            print("set MQTT server " + mqttServer + ", user " + text(c.data, 48, 24));
            return new byte[0];
        });
        on(4, 1, 6, c -> {
            magnetTime = c.data[2] & 0xff;
            magnet = c.data[4];
            print("set door sensor " + (magnet == 1 ? "on, " + magnetTime + " s" : "off"));
            if (magnet == 1 && ssid != null) {
                cloud.gateways.door(sn, doorOpen);
            }
            return new byte[0];
        });
        on(4, 1, 0x31, c -> {
            // the lock's serial (9 characters, or 7 and two zeros), its manufacture key and its binding key
            lock = new String(c.data, 0, 9, StandardCharsets.US_ASCII).replace("\0", "");
            print("door sensor linked to lock " + lock);
            return new byte[0];
        });
        on(4, 3, 5, c -> {
            if (lock == null) {
                throw new Refusal(FAIL, "no lock linked");
            }
            print("door sensor unlinked from lock " + lock);
            lock = null;
            return new byte[0];
        });
        AndEsptouch.listen(this);
    }

    /** Lets the lock push its state to the gateway its command names, until told to stop. */
    static void pushes(BleDevice lock) {
        lock.on(3, 1, 0x50, c -> {
            BleDevice g = World.device(text(c.data, 1, 9));
            lock.watcher = g instanceof Gateway ? ((Gateway) g)::watch : null;
            lock.print("pushes its state to gateway " + text(c.data, 1, 9));
            return new byte[0];
        });
        lock.on(3, 3, 0x51, c -> {
            lock.watcher = null;
            lock.print("stops pushing its state");
            return new byte[0];
        });
    }

    @Override
    public boolean take(String ssid, String bssid, String password) {
        if (this.ssid != null) {
            return false;
        }
        join(ssid);
        return true;
    }

    @Override
    public byte[] relay(String sn, byte[] frame) {
        BleDevice lock = World.device(sn);
        if (lock == null || ssid == null) {
            return null;
        }
        byte[] answer = lock.relay(frame);
        watch(lock);
        return answer;
    }

    /** The gateway loses its power: it is out of range and offline. */
    public void off() {
        AndEsptouch.leave(this);
        PeripheralRegistry.remove(mac);
        cloud.gateways.offline(sn);
    }

    private void join(String network) {
        ssid = network;
        print(network == null ? "left its Wi-Fi" : "joined Wi-Fi " + network);
        if (network == null) {
            cloud.gateways.offline(sn);
        } else {
            cloud.gateways.online(sn, this);
        }
    }

    /** Reads the lock's state and tells the cloud: state 0 or 5 is open, and the door follows when the sensor is on and watches it. */
    private void watch(BleDevice lock) {
        byte[] status = lock.relay(GET_ADV);
        if (status == null || ssid == null) {
            return;
        }
        int state = status[16] >> 4 & 7;
        boolean watched = magnet == 1 && (this.lock == null || this.lock.equals(lock.sn));
        if (watched && (state == 0 || state == 5) != doorOpen) {
            doorOpen = !doorOpen;
            print("door " + (doorOpen ? "opened" : "shut"));
            cloud.gateways.door(sn, doorOpen);
        }
        if (watched) {
            // bit 7: a door sensor; bits 5-6: 0 open, 1 shut
            status[17] = (byte) (status[17] & 0x1f | 0x80 | (doorOpen ? 0 : 0x20));
        }
        cloud.gateways.report(lock.sn, status);
    }

    private static String text(byte[] b, int from, int length) {
        int end = from;
        while (end < Math.min(from + length, b.length) && b[end] != 0) {
            end++;
        }
        return new String(b, from, end - from, StandardCharsets.UTF_8);
    }
}
