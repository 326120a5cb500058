/*
 * Serializable record describing a device by its UUID strings, name, numeric id, serial, image
 * source, type code and status, each reachable through a getter and setter pair. It is built
 * either empty and then filled field by field through setters, or from an Android BluetoothDevice,
 * which supplies only the name. Every field is a String or int, so Java serialization covers each
 * one directly.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class Device implements Serializable {

    private String read_uuid;
    private String peripheral_uuid;
    private String name;
    private int id;
    private String sn;
    private String writer_uuid;
    private String image_src;
    private String type_code;
    private String status;
    private String android_uuid;

    /**
     * Leaves every string field null and id at 0 until setters fill them.
     */
    public Device(){}

    /**
     * Creates a device that only carries the Bluetooth device's name.
     * @param bluetoothDevice
     */
    public Device(BluetoothDevice bluetoothDevice) {
        // The name is copied once at construction, so a later rename of the Bluetooth device is
        // not reflected here; every other field stays null and id stays 0.
        this.name = bluetoothDevice.getName();
    }

    public String getRead_uuid() {
        return read_uuid;
    }

    public void setRead_uuid(String read_uuid) {
        this.read_uuid = read_uuid;
    }

    public String getPeripheral_uuid() {
        return peripheral_uuid;
    }

    public void setPeripheral_uuid(String peripheral_uuid) {
        this.peripheral_uuid = peripheral_uuid;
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

    public String getWriter_uuid() {
        return writer_uuid;
    }

    public void setWriter_uuid(String writer_uuid) {
        this.writer_uuid = writer_uuid;
    }

    public String getImage_src() {
        return image_src;
    }

    public void setImage_src(String image_src) {
        this.image_src = image_src;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAndroid_uuid() {
        return android_uuid;
    }

    public void setAndroid_uuid(String android_uuid) {
        this.android_uuid = android_uuid;
    }

    @Override
    public String toString() {
        // Wraps each string field in single quotes but not id, so an unset name prints as
        // name='null' next to id=0.
        return "Device{" +
                "read_uuid='" + read_uuid + '\'' +
                ", peripheral_uuid='" + peripheral_uuid + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", sn='" + sn + '\'' +
                ", writer_uuid='" + writer_uuid + '\'' +
                ", image_src='" + image_src + '\'' +
                ", type_code='" + type_code + '\'' +
                ", status='" + status + '\'' +
                ", android_uuid='" + android_uuid + '\'' +
                '}';
    }
}
