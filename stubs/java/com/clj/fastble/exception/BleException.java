/*
 * Stand-in for FastBle's BleException (com.clj.fastble, not served by any registry here): why a BLE
 * operation of the stand-in BleManager failed.
 */
package com.clj.fastble.exception;

public class BleException {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
