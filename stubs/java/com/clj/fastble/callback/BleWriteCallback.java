/*
 * Stand-in for FastBle's BleWriteCallback: outcome of BleManager.write, on the main looper. A frame
 * goes out as one packet, so current and total are both 1.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
