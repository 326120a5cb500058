/*
 * Stand-in for FastBle's BleIndicateCallback in the modified form the app uses: each indication
 * arrives as an upper-case hex string, on the main looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleIndicateCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(String data);
}
