/*
 * Closed set of load states, each carrying a message; only Fail must be given one.
 */
package com.melrirex.project628all_tablet_overseas.base

sealed class LoadState(val msg: String) {
    class Loading(msg: String = "") : LoadState(msg)

    class Success(msg: String = "") : LoadState(msg)

    class Fail(msg: String) : LoadState(msg)
}
