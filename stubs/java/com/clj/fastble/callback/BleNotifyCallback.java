/*
 * Stand-in for FastBle's BleNotifyCallback in the modified form the app uses: each notification
 * arrives as an upper-case hex string, on the main looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(String data);
}
