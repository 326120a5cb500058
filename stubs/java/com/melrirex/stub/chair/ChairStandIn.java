/*
 * Stand-in for the massage armchair at the far end of the BLE link (a device; there is none here).
 * It stays in range of the stand-in BLE stack (com.clj.fastble.BleManager), takes the frames
 * ble/BleHelper writes and answers with the frames BleHelper parses, built from its own state, which
 * those commands change. A frame is a head (7B, a kind byte, mostly a length byte), data and a
 * checksum: the low byte of the sum of all bytes before it. While linked it runs one step every
 * period ms (body check, shoulder adjustment, pain check, massage time) and sends its status:
 * 7BB10E and 7BB210 while on, 7BB305 while off.
 * Tests: ChairStandIn chair = ChairStandIn.place("name", "00:11:22:33:44:55", serial16); its public
 * fields show and set its state, tick() runs one step, remove() takes it out of range.
 */
package com.melrirex.stub.chair;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChairStandIn implements BleManager.Peripheral {

    /**
     * ms between steps while linked; 0 stops the clock (tick() still works).
     */
    public static long period = 1000;

    /**
     * Seconds of body check, of shoulder adjustment (65 ends it early), of pain-check preparation
     * and of each checked part.
     */
    private static final int BODY = 3, SHOULDER = 10, PREP = 12, PART = 8;
    /**
     * Seconds a program stays at each of the 14 acupoints (index 0 to 13) before it moves on.
     */
    private static final int ACUPOINT_TIME = 4;
    private static final int[] PARTS = {1, 2, 5, 6};
    private static final int[] BODY_CODE = {0, 1, 2, 4, 8};
    private static final List<String> LEDS = Arrays.asList("58", "61", "59", "5E", "5F", "60", "5A");
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Command -> {status frame 1 (7BB10E) or 2 (7BB210), data index (frame byte - 3), shift, top}.
     * Top 1 is a switch, 2 or 3 a level stepped round, 7 a level given by the parameter byte, 0 a
     * movement (one at a time, stopped by 7BA300).
     */
    private static final Map<String, int[]> SWITCHES = new HashMap<>();

    static {
        bits(1, 4, 2, 1, "22"); // spot
        bits(1, 4, 3, 1, "23"); // range
        bits(1, 6, 0, 7, "46"); // inflation
        bits(1, 7, 0, 7, "1D", "43"); // 4D intensity
        bits(1, 8, 0, 7, "32", "45"); // strike strength
        bits(1, 8, 4, 1, "62"); // knee care
        bits(1, 9, 0, 7, "1E", "44"); // kneading speed
        bits(1, 9, 3, 1, "63"); // knee temperature
        bits(1, 10, 5, 1, "4E", "5C"); // foot roller
        bits(1, 11, 0, 1, "5B"); // warm back
        bits(1, 11, 2, 1, "48"); // shoulder air bags
        bits(1, 11, 3, 1, "49"); // waist and arm air bags
        bits(1, 11, 4, 1, "4A"); // arm air bags
        bits(1, 11, 5, 1, "4B"); // calf air bags
        bits(1, 11, 6, 1, "31"); // hand roller
        bits(1, 12, 1, 2, "2B"); // knead
        bits(1, 12, 3, 2, "2E"); // tap
        bits(1, 13, 1, 2, "2D"); // shiatsu
        bits(1, 13, 3, 1, "2A"); // roll
        bits(1, 13, 4, 2, "2F"); // swedish
        bits(2, 1, 0, 1, "5D"); // light
        bits(2, 8, 0, 1, "4F"); // full-body air bags
        bits(2, 8, 1, 1, "56"); // shoulder and neck 4D
        bits(2, 8, 2, 1, "57"); // waist rolling
        bits(2, 11, 4, 1, "30"); // full back
        bits(2, 3, 0, 0, "34"); // back up
        bits(2, 3, 1, 0, "33"); // back down
        bits(2, 3, 2, 0, "35"); // leg up
        bits(2, 3, 3, 0, "36"); // leg down
        bits(2, 3, 4, 0, "38"); // calf 1 down
        bits(2, 3, 5, 0, "37"); // calf 1 up
        bits(2, 4, 0, 0, "3A"); // calf 2 down
        bits(2, 4, 1, 0, "39"); // calf 2 up
        bits(2, 4, 2, 0, "3B"); // storage
        bits(2, 4, 3, 0, "3C"); // zero gravity
        bits(2, 4, 4, 0, "3D"); // expand
        bits(2, 4, 5, 0, "26"); // move up
        bits(2, 5, 0, 0, "27"); // move down
    }

    public final String name;
    public final String mac;
    /**
     * Sent as 16 GBK characters (padded with spaces).
     */
    public final String serial;
    public String version = "V1.0.0";
    /**
     * SSID of the last Wi-Fi setup received over 7BA1.
     */
    public String ssid;
    public boolean power;
    public boolean paused;
    public boolean wifi;
    /**
     * Anti-pinch stop (cleared by 86).
     */
    public boolean antiPinch;
    /**
     * Voice wake-ups, reported while set (the user spoke to the chair): voice help, sitting and
     * light adjustment, the wake word (these four also when off), "I want a massage".
     */
    public boolean voiceHelp, sitting, light, wakeWord, wantMassage;
    /**
     * The pain-check handle is held.
     */
    public boolean handle = true;
    /**
     * Running program: index1 (fixed 1 to 25, 22 intelligent program, 23 intelligent massage) and
     * index2 (combined).
     */
    public int program;
    public int combined;
    /**
     * Massage time chosen, in minutes (6E to 73), and left, in seconds.
     */
    public int minutes = 15;
    public int left;
    /**
     * humanCondition: 0 none, 1 body check, 2 done, 3 shoulder adjustment, 4 fault.
     */
    public int body;
    /**
     * Pain check: 0 none, 1 running, 2 complete.
     */
    public int check;
    /**
     * Pain-check result of neck, shoulder, back and waist (high nibble of the check-point byte), in
     * the app's codes: 0 none, 2 mild, 3 moderate (1 is "still measuring").
     */
    public int[] pain = {2, 3, 2, 2};
    public int spo2 = 97;
    public int pulse = 72;
    /**
     * Voice language 0, 1 or 2 (81, 82, 83).
     */
    public int language;
    /**
     * The user asked by voice for the data query (bit 0 of status byte 14).
     */
    public boolean dataQuery;

    private final int[] f1 = new int[14];
    private final int[] f2 = new int[16];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream wifiData = new ByteArrayOutputStream();
    private int phase;
    private int checkTime;
    private int nameLength;
    private boolean linked;
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            tick();
            if (linked && period > 0) {
                handler.postDelayed(this, period);
            }
        }
    };

    public ChairStandIn(String name, String mac, String serial) {
        this.name = name;
        this.mac = mac;
        this.serial = serial;
    }

    /**
     * Puts a new chair in range of BleManager, where scans find it.
     */
    public static ChairStandIn place(String name, String mac, String serial) {
        ChairStandIn chair = new ChairStandIn(name, mac, serial);
        BleManager.getInstance().addPeripheral(chair);
        return chair;
    }

    public void remove() {
        BleManager.getInstance().removePeripheral(this);
    }

    /**
     * Reports error code 1 to 32 once: bit (code - 1) % 8 of data byte (code - 1) / 8 of 7BB804.
     */
    public void fault(int code) {
        int[] data = new int[4];
        data[(code - 1) / 8] = 1 << (code - 1) % 8;
        send("7BB804", data);
    }

    /**
     * One second of the chair's life, then its status.
     */
    public void tick() {
        if (power && !paused) {
            if (body == 1 || body == 3) {
                if (--phase <= 0) {
                    phase = SHOULDER;
                    body = body == 1 ? 3 : 2;
                }
            } else if (check == 1) {
                checkStep();
            } else if (left > 0 && --left == 0) {
                off();
            }
        }
        status();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMac() {
        return mac;
    }

    @Override
    public void onLink(boolean up) {
        linked = up;
        handler.removeCallbacks(clock);
        if (up && period > 0) {
            handler.postDelayed(clock, period);
        }
    }

    @Override
    public void onSubscribe() {
        status();
    }

    /**
     * A bad checksum is answered FF (general), AA (combined, intelligent) or 00 (heart rate).
     */
    @Override
    public void onWrite(byte[] data) {
        int sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i] & 0xFF;
        }
        boolean ok = data.length > 2 && (sum & 0xFF) == (data[data.length - 1] & 0xFF);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        String hex = sb.toString();
        if (hex.startsWith("7BA003")) {
            send("7BB001", ok ? data[3] : 0xFF);
            if (ok) {
                command(data[3] & 0xFF, data[4] & 0xFF);
                status();
            }
        } else if (hex.startsWith("7BA1")) {
            send("7BB001", ok ? wifi(Arrays.copyOfRange(data, 2, data.length - 1)) : 0xFF);
        } else if (hex.startsWith("7BAF")) {
            send("7BBF01", ok ? 0 : 0xAA);
            if (ok) {
                start(0, data[3] & 0xFF); // a combined program is numbered by its first byte (index2)
                status();
            }
        } else if (hex.startsWith("7BA903")) {
            send("7BB901", ok ? 0 : 0xAA);
            if (ok) {
                start(22, 0);
                status();
            }
        } else if (hex.startsWith("7BAA06")) {
            send("7BBE06", ok ? 0x66 : 0, 0, 0, 0, 0, 0);
        } else if (hex.startsWith("7BA200")) {
            int[] text = text(version);
            send(String.format("7BB4%02X", text.length), text);
        } else if (hex.startsWith("7BA600")) {
            send("7BB610", text(String.format("%-16.16s", serial)));
        } else if (hex.startsWith("7BA300")) {
            stop();
        }
    }

    private static void bits(int frame, int index, int shift, int top, String... codes) {
        for (String code : codes) {
            SWITCHES.put(code, new int[]{frame, index, shift, top});
        }
    }

    private static int[] text(String s) {
        byte[] bytes = s.getBytes(GBK);
        int[] data = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = bytes[i];
        }
        return data;
    }

    /**
     * One 7BA003 command c with its parameter byte p.
     */
    private void command(int c, int p) {
        String code = String.format("%02X", c);
        int[] bits = SWITCHES.get(code);
        if (bits != null) {
            int[] f = bits[0] == 1 ? f1 : f2;
            if (bits[3] == 0) {
                stop();
                f[bits[1]] |= 1 << bits[2];
                return;
            }
            int mask = Integer.highestOneBit(bits[3]) * 2 - 1;
            int value = bits[3] == 7 ? p & 7 : ((f[bits[1]] >> bits[2] & mask) + 1) % (bits[3] + 1);
            f[bits[1]] = f[bits[1]] & ~(mask << bits[2]) | value << bits[2];
            timer();
        } else if (c >= 0x08 && c <= 0x20) {
            start(c - 7, 0); // fixed programs (index1) as the app numbers them: 08 is 1, 07 is none (intelligent massage)
        } else if (c >= 0x6E && c <= 0x73) {
            minutes = (c - 0x6D) * 5;
            if (left > 0) {
                left = minutes * 60;
            }
        } else if (LEDS.contains(code)) {
            f2[1] = f2[1] & 1 | (LEDS.indexOf(code) + 1) << 1;
        } else {
            switch (c) {
                case 0x01:
                    power = true;
                    break;
                case 0x02:
                    paused = power && !paused;
                    break;
                case 0x04:
                    off();
                    break;
                case 0x06:
                case 0x68:
                    // the pain check (06) runs under intelligent massage; the health evaluation alone
                    start(c == 0x06 ? 23 : 0, 0);
                    check = 1;
                    left = 0;
                    break;
                case 0x07:
                    start(23, 0);
                    break;
                case 0x24:
                case 0x25:
                    int width = Math.max(0, Math.min(3, (f2[9] >> 4 & 3) + (c == 0x25 ? 1 : -1)));
                    f2[9] = f2[9] & ~0x30 | width << 4;
                    break;
                case 0x2C:
                    int clap = ((f1[12] >> 5 & 3) == 1 ? 2 : (f1[13] & 1) == 1 ? 0 : 1);
                    f1[12] = f1[12] & ~0x60 | (clap == 1 ? 0x20 : 0);
                    f1[13] = f1[13] & ~1 | (clap == 2 ? 1 : 0);
                    timer();
                    break;
                case 0x65:
                    if (body == 3) {
                        body = 2;
                    }
                    break;
                case 0x66:
                    if (power) {
                        body = 1;
                        phase = BODY;
                    }
                    break;
                case 0x6C:
                    check = 0;
                    if (body != 0) {
                        body = 2;
                    }
                    break;
                case 0x6D:
                    check = 0;
                    break;
                case 0x7C:
                    wifi = false;
                    break;
                case 0x80:
                    program = combined = left = body = check = 0;
                    paused = false;
                    break;
                case 0x81:
                case 0x82:
                case 0x83:
                    language = c - 0x81;
                    break;
                case 0x86:
                    antiPinch = false;
                    break;
            }
        }
    }

    /**
     * Starts a program: advanced functions off, time from the start, body check unless done.
     */
    private void start(int index1, int index2) {
        power = true;
        paused = false;
        program = index1;
        combined = index2;
        check = 0;
        checkTime = 0;
        left = minutes * 60;
        f1[8] &= ~0x10;
        f1[10] &= ~0x20;
        f1[11] &= ~0x3C;
        f1[12] &= ~0x3E;
        f1[13] &= ~0x3F;
        f2[8] &= ~7;
        f2[11] &= ~0x10;
        if (body != 2) {
            body = 1;
            phase = BODY;
        }
    }

    /**
     * A massage function switched on with no time running starts the time.
     */
    private void timer() {
        if (power && left == 0) {
            left = minutes * 60;
        }
    }

    private void off() {
        if (power) {
            send("7BB303", 0, 0, 0);
        }
        power = paused = false;
        program = combined = left = body = check = 0;
        Arrays.fill(f1, 0);
        Arrays.fill(f2, 0);
    }

    private void stop() {
        f2[3] = 0;
        f2[4] &= ~0x3F;
        f2[5] &= ~1;
    }

    /**
     * Preparation, then each part; the handle and SpO2/pulse every second, fatigue at the end.
     */
    private void checkStep() {
        if (++checkTime > PREP + 4 * PART) {
            check = 2;
            send("7BBB06", fatigue(), 0, 0, 0, 0, 0);
            return;
        }
        send("7BBD06", handle ? 1 : 0, 0, 0, 0, 0, 0);
        send("7BBA06", handle ? spo2 : 0xFF, handle ? pulse : 0xFF, 0, 0, 0, 0);
    }

    /**
     * Fatigue level 0 (none) to 3 (severe) from its own readings: the mean pain level (none 0, mild
     * 2 as 1, moderate 3 as 2), one more with a pulse over 100 or SpO2 under 94.
     */
    private int fatigue() {
        int sum = 0;
        for (int p : pain) {
            sum += Math.max(0, p - 1);
        }
        int level = (sum + 2) / 4 + (pulse > 100 || spo2 < 94 ? 1 : 0);
        return Math.max(0, Math.min(3, level));
    }

    /**
     * Check-point byte: part in the low nibble, result in the high one (1 while measuring, the
     * part's result in its last second).
     */
    private int point() {
        int t = checkTime - PREP;
        if (check != 1 || t <= 0) {
            return 0;
        }
        int k = (t - 1) / PART;
        return PARTS[k] | (t % PART == 0 ? pain[k] : 1) << 4;
    }

    /**
     * Wi-Fi packet (7BA1 data): "10" k ... for packet k of several, length "Fk" ... for the last;
     * the first carries the name and password lengths and a 00. Answered Fk.
     */
    private int wifi(byte[] c) {
        int k = c[1] & 0x0F;
        int from = 2;
        if (k == 1) {
            nameLength = c[2] & 0xFF;
            wifiData.reset();
            from = 5;
        }
        wifiData.write(c, from, c.length - from);
        if ((c[1] & 0xF0) == 0xF0) {
            byte[] data = wifiData.toByteArray();
            ssid = new String(data, 0, Math.min(nameLength, data.length), StandardCharsets.UTF_8);
            wifi = true;
        }
        return 0xF0 | k;
    }

    private void status() {
        if (!power) {
            send("7BB305", 0, 0, 0, 4 | (language == 0 ? 0x80 : 0) | (wifi ? 3 : 0) | (voiceHelp ? 0x10 : 0),
                    (antiPinch || sitting ? 1 : 0) | (light ? 2 : 0) | (wakeWord ? 4 : 0) | 8 | (language == 0 ? 0 : 0x20 << language));
            return;
        }
        int[] a = f1.clone();
        a[0] |= 1 | (paused ? 2 : 0) | (antiPinch ? 0x10 : 0);
        a[10] |= BODY_CODE[body];
        send("7BB10E", a);
        int[] b = f2.clone();
        b[0] = program;
        b[2] = combined;
        b[5] |= 2 | 0x20 << language;
        b[8] |= (sitting ? 8 : 0) | (light ? 0x10 : 0);
        b[10] |= (left > 0 ? (minutes * 60 - left) / ACUPOINT_TIME % 14 : 0) | (wantMassage ? 0x80 : 0);
        b[11] |= (check == 1 ? 0x40 : check == 2 ? 0x80 : 0) | (dataQuery ? 1 : 0) | (voiceHelp ? 2 : 0);
        b[12] |= (wifi ? 0x0C : 0) | (check == 1 ? 0xC0 : 0) | (wakeWord ? 0x10 : 0);
        b[13] = point();
        b[14] = left / 60;
        b[15] = left % 60;
        send("7BB210", b);
    }

    private void send(String head, int... data) {
        StringBuilder sb = new StringBuilder(head);
        for (int b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < sb.length(); i += 2) {
            sum += Integer.parseInt(sb.substring(i, i + 2), 16);
        }
        BleManager.getInstance().send(this, sb.append(String.format("%02X", sum & 0xFF)).toString());
    }
}
