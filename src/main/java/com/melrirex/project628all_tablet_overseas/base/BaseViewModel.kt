/*
 * Base ViewModel with one loadState LiveData that subclasses set and views observe for progress.
 */
package com.melrirex.project628all_tablet_overseas.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(), LifecycleObserver {
    val loadState = MutableLiveData<LoadState>()
}
