/* Stands in for a card controller beside a lock, which can't be had here: a controller (Controller)
   with a card reader and writer. A card is held to its reader (hold) until taken away; in card writing
   mode (3,3,0x56 setCardMode) it reads the card's number (3,2,0x53 getMCardNo) and its records, the
   locks written on it with their validity (3,2,0x54 getMCardNoRecord), writes one (4,1,0x51 writeMCard),
   deletes one (3,3,0x52 deleteDeviceOfMCard) and resets the card (3,3,0x54 resetMCard); it keeps a list
   of disabled cards, refused until re-enabled (3,3,0x53 disableMCard, 3,3,0x55 nodisableMCard,
   3,2,0x55 getDisabledCards, 4,3,0xF3 clearAllDisabledCards). What a card holds is kept here, by its
   number: 13 bytes a record, the lock's serial in BCD (5), start and end in minutes (4 each). */
package devices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cloudserver.Catalogue;

public class CardController extends Controller {
    private static final Map<String, CardController> MADE = new HashMap<>();
    /** The record read past a card's last one: a serial of all F (ResultMonitor reads no record). */
    private static final byte[] NONE = {-1, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0};
    /** The number of the card on the reader, or null. */
    public Long card;
    /** 0 card reading mode (serving the lock), 1 card writing mode. */
    public int cardMode;
    public final Set<Long> disabled = new LinkedHashSet<>();
    /** What each card holds, by its number. */
    public final Map<Long, List<byte[]>> cards = new HashMap<>();

    public CardController(Catalogue.Made made) {
        super("controller", made);
        MADE.put(sn, this);
        on(3, 2, 0x53, c -> {
            long n = held(null);
            return concat(be32((int) n), new byte[]{0, (byte) records(n).size()});
        });
        on(3, 2, 0x54, c -> {
            List<byte[]> records = records(held(c.data));
            int i = (c.data[4] & 0xff) << 8 | c.data[5] & 0xff;
            return concat(Arrays.copyOf(c.data, 4), new byte[2], i < records.size() ? records.get(i) : NONE);
        });
        on(4, 1, 0x51, c -> {
            List<byte[]> records = records(held(c.data));
            byte[] record = Arrays.copyOfRange(c.data, 4, 17);
            records.removeIf(r -> sameLock(r, record));
            records.add(record);
            print("card " + card + ": wrote lock " + serial(record) + ", minutes " + minutes(record, 5) + " to " + minutes(record, 9));
            return new byte[0];
        });
        on(3, 3, 0x52, c -> {
            byte[] lock = Arrays.copyOfRange(c.data, 4, 9);
            records(held(c.data)).removeIf(r -> sameLock(r, lock));
            print("card " + card + ": deleted lock " + serial(lock));
            return new byte[0];
        });
        on(3, 3, 0x54, c -> {
            records(held(c.data)).clear();
            print("card " + card + ": reset");
            return new byte[0];
        });
        on(3, 3, 0x53, c -> {
            disabled.add(number(c.data));
            print("card " + number(c.data) + " disabled");
            return new byte[0];
        });
        on(3, 3, 0x55, c -> {
            disabled.remove(number(c.data));
            print("card " + number(c.data) + " enabled again");
            return new byte[0];
        });
        on(3, 2, 0x55, c -> {
            byte[] list = new byte[1 + 4 * disabled.size()];
            list[0] = (byte) disabled.size();
            int i = 1;
            for (long n : disabled) {
                System.arraycopy(be32((int) n), 0, list, i, 4);
                i += 4;
            }
            return list;
        });
        on(4, 3, 0xF3, c -> {
            disabled.clear();
            print("disabled cards cleared");
            return new byte[0];
        });
        on(3, 3, 0x56, c -> {
            cardMode = c.data[0];
            advertise();
            print("card " + (cardMode == 1 ? "writing" : "reading") + " mode");
            return new byte[0];
        });
    }

    /** The card controller with this serial. */
    public static CardController of(String sn) {
        CardController c = MADE.get(sn);
        if (c == null) {
            throw new IllegalArgumentException("no card controller " + sn);
        }
        return c;
    }

    /** Holds the card with this number to the reader (it stays there); null takes the card away. */
    public void hold(Long number) {
        if (number != null && (number < 0 || number > 0xFFFFFFFFL)) {
            throw new IllegalArgumentException("a card number has at most 10 digits, up to 4294967295");
        }
        print(number != null ? "card " + number + " held to the reader" : card != null ? "card " + card + " taken away" : "no card");
        card = number;
    }

    /** The card on the reader, as a command in card writing mode may use it; data, if given, names it. */
    private long held(byte[] data) throws Refusal {
        if (card == null) {
            throw new Refusal(FAIL, "no card on the reader");
        }
        if (cardMode != 1) {
            throw new Refusal(FAIL, "not in card writing mode");
        }
        if (disabled.contains(card)) {
            throw new Refusal(FAIL, "card " + card + " is disabled");
        }
        if (data != null && number(data) != card) {
            throw new Refusal(FAIL, "card " + number(data) + " is not on the reader");
        }
        return card;
    }

    private List<byte[]> records(long card) {
        return cards.computeIfAbsent(card, k -> new ArrayList<>());
    }

    private static boolean sameLock(byte[] a, byte[] b) {
        return Arrays.equals(Arrays.copyOf(a, 5), Arrays.copyOf(b, 5));
    }

    private static long number(byte[] data) {
        return (data[0] & 0xffL) << 24 | (data[1] & 0xff) << 16 | (data[2] & 0xff) << 8 | data[3] & 0xff;
    }

    /** The lock's serial: the BCD digits up to the first F. */
    private static String serial(byte[] bcd) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(String.format("%02X", bcd[i]));
        }
        return sb.toString().split("F")[0];
    }

    private static long minutes(byte[] r, int at) {
        return number(Arrays.copyOfRange(r, at, at + 4));
    }

    /** Byte 23 of the record: bit 3 card writing mode. */
    @Override
    protected int flags2() {
        return super.flags2() | (cardMode == 1 ? 0x08 : 0);
    }
}
