/*
 * Declares a one-method listener that takes no arguments, so implementers get no state with the
 * notification.
 */
package com.melrirex.project628all_tablet_overseas.ble;

public interface BleArmchairCallback {
    void armchairStateChange();
}
