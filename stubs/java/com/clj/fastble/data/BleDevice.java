/*
 * Stand-in for FastBle's BleDevice in the modified form the app uses: the BluetoothDevice and
 * advertised name of a scanned or linked device, plus the fields of a server device record (id,
 * name, serial, type code, uuids, image, status) and the flags of the device lists.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * Only stores what it is given and reads nothing from the BluetoothDevice but its address, so the
 * advertised name must be passed in; getKey joins that name and the MAC, and Java string joining
 * turns either one into "null" when it is missing.
 */
public class BleDevice {

    private BluetoothDevice device;
    private String deviceName;
    private String name;
    private int id;
    private String sn;
    private String type_code;
    private String android_uuid;
    private String read_uuid;
    private String writer_uuid;
    private String peripheral_uuid;
    private String image_src;
    private String status;
    private boolean connected;
    private boolean selected;
    private boolean showDelete;

    public BleDevice() {
    }

    public BleDevice(BluetoothDevice device, String deviceName) {
        this.device = device;
        this.deviceName = deviceName;
        this.name = deviceName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    public String getKey() {
        return deviceName + getMac();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getAndroid_uuid() {
        return android_uuid;
    }

    public void setAndroid_uuid(String android_uuid) {
        this.android_uuid = android_uuid;
    }

    public void setRead_uuid(String read_uuid) {
        this.read_uuid = read_uuid;
    }

    public void setWriter_uuid(String writer_uuid) {
        this.writer_uuid = writer_uuid;
    }

    public void setPeripheral_uuid(String peripheral_uuid) {
        this.peripheral_uuid = peripheral_uuid;
    }

    public String getImage_src() {
        return image_src;
    }

    public void setImage_src(String image_src) {
        this.image_src = image_src;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
