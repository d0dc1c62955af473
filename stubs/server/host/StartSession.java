/* Stands in for the phone that hosts the app: the interactive session of the README's start command. */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.inuker.bluetooth.library.PeripheralRegistry;

import devices.BleDevice;
import devices.CardController;
import devices.World;

/**
 * Sets up the world (World: the devices in range, their labels printed), starts the app on a Phone,
 * prints the screen, then reads commands from standard input, one a line (tap TEXT, type INPUT TEXT,
 * slide NAME N, open CLASS [NAME=VALUE ...], scroll [up], pick PATH, shake, network off|on, back, home,
 * wait SECONDS, return, draw DOTS, card SN [NUMBER], away SN, near SN, labels, screen, quit), printing the
 * screen after each; while it waits for one, time passes for the app. Run by Start; its name keeps it out
 * of the unit tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {

    @Test
    public void session() throws Exception {
        // the start's server knows the products and the look-up grants of its data file (README)
        try (Reader data = new InputStreamReader(new FileInputStream("stubs/server/start-data.json"), "UTF-8")) {
            Phone.cloud().state.load(data);
        }
        List<String> labels = World.setUp(Phone.cloud().state, new File("target", "labels"));
        labels.forEach(System.out::println);
        org.robolectric.shadows.ShadowLog.stream = System.err;
        // where another person's phone (or curl) reaches the same server (README)
        System.out.println("cloud server at " + System.getProperty("airbnk.server"));
        Phone phone = new Phone().start();
        print(phone);
        // the lines are read aside, so that the app goes on as time passes while the person thinks
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                // an input that fails ends the session as one that ends does
            }
            lines.add("quit");
        }, "standard input");
        reader.setDaemon(true);
        reader.start();
        for (String line; !(line = next(phone, lines)).trim().equals("quit"); ) {
            if (line.chars().anyMatch(c -> c < ' ' && c != '\t')) {
                break; // not typed text: standard input was closed and its number reused for a file
            }
            String[] cmd = line.trim().split(" ", 2);
            String arg = cmd.length > 1 ? cmd[1].trim() : "";
            try {
                if (cmd[0].equals("tap")) {
                    phone.tap(arg);
                } else if (cmd[0].equals("type")) {
                    // the input's name is one word, or quoted: type "Your account" alice
                    int end = arg.startsWith("\"") ? arg.indexOf('"', 1) : arg.indexOf(' ');
                    if (end < 0) {
                        throw new IllegalArgumentException("type INPUT TEXT");
                    }
                    phone.type(arg.startsWith("\"") ? arg.substring(1, end) : arg.substring(0, end),
                            arg.substring(end + 1).trim());
                } else if (cmd[0].equals("slide")) {
                    String[] words = arg.split("\\s+");
                    if (words.length != 2) {
                        throw new IllegalArgumentException("slide NAME N");
                    }
                    phone.slide(words[0], Integer.parseInt(words[1]));
                } else if (cmd[0].equals("open")) {
                    String[] words = arg.split("\\s+");
                    phone.open(words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
                } else if (cmd[0].equals("scroll")) {
                    phone.scroll(!arg.equals("up"));
                } else if (cmd[0].equals("pick")) {
                    phone.pick(arg);
                } else if (cmd[0].equals("network")) {
                    phone.network(!arg.equals("off"));
                } else if (cmd[0].equals("shake")) {
                    phone.shake();
                } else if (cmd[0].equals("back")) {
                    phone.back();
                } else if (cmd[0].equals("home")) {
                    phone.home();
                } else if (cmd[0].equals("wait")) {
                    phone.waitSeconds(Integer.parseInt(arg));
                } else if (cmd[0].equals("return")) {
                    phone.comeBack();
                } else if (cmd[0].equals("draw")) {
                    phone.drawPattern(arg.replace(" ", ""));
                } else if (cmd[0].equals("card")) {
                    // card SN NUMBER holds a card to the controller's reader; card SN takes it away
                    String[] words = arg.split("\\s+");
                    CardController.of(words[0]).hold(words.length > 1 ? Long.valueOf(words[1]) : null);
                } else if (cmd[0].equals("away") || cmd[0].equals("near")) {
                    // the phone goes out of (or back into) the radio range of the device SN
                    BleDevice d = World.device(arg);
                    if (d == null) {
                        throw new IllegalArgumentException("no device " + arg);
                    }
                    if (cmd[0].equals("away")) {
                        PeripheralRegistry.remove(d.mac);
                    } else {
                        PeripheralRegistry.add(d);
                    }
                    phone.settle();
                } else if (cmd[0].equals("labels")) {
                    labels.forEach(System.out::println);
                } else if (!cmd[0].equals("screen") && !cmd[0].isEmpty()) {
                    throw new IllegalArgumentException("commands: tap TEXT, type INPUT TEXT, slide NAME N, open CLASS [NAME=VALUE ...], "
                            + "scroll [up], pick PATH, shake, network off|on, back, home, wait SECONDS, return, draw DOTS, "
                            + "card SN [NUMBER], away SN, near SN, labels, screen, quit");
                }
            } catch (IllegalArgumentException e) {
                System.out.println("! " + e.getMessage());
            }
            print(phone);
        }
    }

    /** The next line typed; while none is there, time passes for the app (Phone.pass). */
    private static String next(Phone phone, BlockingQueue<String> lines) {
        String line;
        while ((line = lines.poll()) == null) {
            phone.pass(100);
        }
        return line;
    }

    private static void print(Phone phone) {
        for (String toast : phone.toasts()) {
            System.out.println("(toast) " + toast);
        }
        System.out.println("== " + (phone.current() == null ? "home screen" : phone.current().getClass().getSimpleName()) + " ==");
        for (String text : phone.screen()) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        if (phone.choosing()) {
            System.out.println("  (choose a picture: pick PATH)");
        }
        System.out.flush();
    }
}
