/*
 * Holds four Bluetooth-related identifier strings in a plain mutable value object, with a getter
 * and setter per field and a readable toString. Nothing is validated or defaulted, so any field
 * stays null until its setter runs.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

/** 手机绑定设备时蓝牙数据 */
public class BindBluetoothEvent {

    private String readUuid;

    private String writerUuid;

    private String peripheralUuid;

    private String androidUuid;

    public String getReadUuid() {
        return readUuid;
    }

    public void setReadUuid(String readUuid) {
        this.readUuid = readUuid;
    }

    public String getWriterUuid() {
        return writerUuid;
    }

    public void setWriterUuid(String writerUuid) {
        this.writerUuid = writerUuid;
    }

    public String getPeripheralUuid() {
        return peripheralUuid;
    }

    public void setPeripheralUuid(String peripheralUuid) {
        this.peripheralUuid = peripheralUuid;
    }

    public String getAndroidUuid() {
        return androidUuid;
    }

    public void setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one prints as ''. The two cases can be told apart in logs.
        return "BindBluetoothEvent{"
                + "readUuid='"
                + readUuid
                + '\''
                + ", writerUuid='"
                + writerUuid
                + '\''
                + ", peripheralUuid='"
                + peripheralUuid
                + '\''
                + ", androidUuid='"
                + androidUuid
                + '\''
                + '}';
    }
}
