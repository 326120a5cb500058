/*
 * Stand-in for FastBle's BleManager (com.clj.fastble, not served by any registry here): a BLE stack
 * with no radio. The devices in range are the Peripherals given to addPeripheral (the armchair
 * stand-in adds itself). scan finds them, connect links to one by device or MAC, write hands it the
 * frame, and what it sends comes back through the notify or indicate callback as an upper-case hex
 * string. Service and characteristic uuids are not checked. Every callback runs on the main
 * looper. Bluetooth must be on (BluetoothAdapter.isEnabled). When a link drops, the system
 * broadcast BluetoothDevice.ACTION_ACL_DISCONNECTED is sent, once init has given a context.
 */
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleManager {

    /**
     * A device in radio range.
     */
    public interface Peripheral {

        String getName();

        String getMac();

        /**
         * The link opened (true) or closed (false).
         */
        void onLink(boolean up);

        /**
         * The app subscribed to notifications or indications.
         */
        void onSubscribe();

        /**
         * One frame written by the app.
         */
        void onWrite(byte[] data);
    }

    private static class Link {
        private final BleDevice device;
        private final Peripheral peripheral;
        private final BleGattCallback callback;
        private volatile Object listener;

        private Link(BleDevice device, Peripheral peripheral, BleGattCallback callback) {
            this.device = device;
            this.peripheral = peripheral;
            this.callback = callback;
        }
    }

    /**
     * How long a scan runs, in ms, unless cancelScan ends it first.
     */
    public static long scanTimeout = 5000;

    private static final BleManager INSTANCE = new BleManager();
    private static final Object SCAN = new Object();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Peripheral> peripherals = new CopyOnWriteArrayList<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private Context context;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addPeripheral(Peripheral peripheral) {
        peripherals.add(peripheral);
    }

    /**
     * The peripheral leaves the range; its link, if any, drops.
     */
    public void removePeripheral(Peripheral peripheral) {
        peripherals.remove(peripheral);
        Link link = link(peripheral.getMac());
        if (link != null) {
            drop(link, false, true);
        }
    }

    /**
     * Called by a linked peripheral to notify the app of one frame.
     */
    public void send(Peripheral peripheral, final String hex) {
        final Link link = link(peripheral.getMac());
        if (link == null || link.listener == null) {
            return;
        }
        final Object listener = link.listener;
        main.post(() -> {
            if (!links.contains(link)) {
                return;
            }
            if (listener instanceof BleNotifyCallback) {
                ((BleNotifyCallback) listener).onCharacteristicChanged(hex);
            } else {
                ((BleIndicateCallback) listener).onCharacteristicChanged(hex);
            }
        });
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Reports every peripheral in range that is not linked, then ends after scanTimeout. A scan
     * already running, or Bluetooth off, gives onScanStarted(false) only.
     */
    public void scan(final BleScanCallback callback) {
        if (scanCallback != null || !isBlueEnable()) {
            main.post(() -> callback.onScanStarted(false));
            return;
        }
        scanCallback = callback;
        final List<BleDevice> found = new ArrayList<>();
        scanResults = found;
        main.post(() -> callback.onScanStarted(true));
        for (final Peripheral peripheral : peripherals) {
            if (link(peripheral.getMac()) == null) {
                main.postAtTime(() -> {
                    BleDevice bleDevice = device(peripheral);
                    found.add(bleDevice);
                    callback.onScanning(bleDevice);
                }, SCAN, SystemClock.uptimeMillis());
            }
        }
        main.postAtTime(this::cancelScan, SCAN, SystemClock.uptimeMillis() + scanTimeout);
    }

    /**
     * Ends the running scan; its callback gets onScanFinished with what was found so far.
     */
    public void cancelScan() {
        final BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        scanCallback = null;
        main.removeCallbacksAndMessages(SCAN);
        final List<BleDevice> found = scanResults;
        main.post(() -> callback.onScanFinished(found));
    }

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        main.post(() -> {
            callback.onStartConnect();
            Peripheral peripheral = find(bleDevice.getMac());
            if (peripheral == null || !isBlueEnable()) {
                callback.onConnectFail(bleDevice, new BleException("no device " + bleDevice.getMac() + " in range"));
                return;
            }
            if (!isConnected(bleDevice)) {
                links.add(new Link(bleDevice, peripheral, callback));
                peripheral.onLink(true);
            }
            callback.onConnectSuccess(bleDevice, null, 0);
        });
    }

    public void connect(String mac, BleGattCallback callback) {
        Peripheral peripheral = find(mac);
        connect(peripheral != null ? device(peripheral)
                : new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), null), callback);
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : link(bleDevice.getMac());
        if (link != null) {
            drop(link, true, true);
        }
    }

    public void disconnectAllDevice() {
        for (Link link : links) {
            drop(link, true, true);
        }
    }

    /**
     * Forgets every link without telling anyone, as after Bluetooth was switched off.
     */
    public void clearBleManager() {
        cancelScan();
        for (Link link : links) {
            drop(link, true, false);
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && link(bleDevice.getMac()) != null;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Link link : links) {
            list.add(link.device);
        }
        return list;
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        final Link link = bleDevice == null ? null : link(bleDevice.getMac());
        if (link == null) {
            main.post(() -> callback.onNotifyFailure(new BleException("not connected")));
            return;
        }
        link.listener = callback;
        main.post(() -> {
            callback.onNotifySuccess();
            link.peripheral.onSubscribe();
        });
    }

    public void indicate(BleDevice bleDevice, String uuidService, String uuidIndicate, final BleIndicateCallback callback) {
        final Link link = bleDevice == null ? null : link(bleDevice.getMac());
        if (link == null) {
            main.post(() -> callback.onIndicateFailure(new BleException("not connected")));
            return;
        }
        link.listener = callback;
        main.post(() -> {
            callback.onIndicateSuccess();
            link.peripheral.onSubscribe();
        });
    }

    /**
     * May be called from any thread; the frame reaches the peripheral on the main looper.
     */
    public void write(final BleDevice bleDevice, String uuidService, String uuidWrite, final byte[] data,
                      final BleWriteCallback callback) {
        main.post(() -> {
            Link link = bleDevice == null ? null : link(bleDevice.getMac());
            if (link == null) {
                callback.onWriteFailure(new BleException("not connected"));
                return;
            }
            callback.onWriteSuccess(1, 1, data);
            link.peripheral.onWrite(data.clone());
        });
    }

    private BleDevice device(Peripheral peripheral) {
        return new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(peripheral.getMac()), peripheral.getName());
    }

    private Peripheral find(String mac) {
        for (Peripheral peripheral : peripherals) {
            if (peripheral.getMac().equals(mac)) {
                return peripheral;
            }
        }
        return null;
    }

    private Link link(String mac) {
        for (Link link : links) {
            if (mac != null && mac.equals(link.device.getMac())) {
                return link;
            }
        }
        return null;
    }

    private void drop(final Link link, final boolean active, boolean tell) {
        if (!links.remove(link)) {
            return;
        }
        link.peripheral.onLink(false);
        if (!tell) {
            return;
        }
        if (context != null) {
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, link.device.getDevice()));
        }
        main.post(() -> link.callback.onDisConnected(active, link.device, null, 0));
    }
}
