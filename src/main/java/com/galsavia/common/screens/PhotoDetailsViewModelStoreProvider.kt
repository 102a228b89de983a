/*
 * Returns the activity's ViewModelStore, fetched from the activity on every call instead of being
 * stored.
 */
package com.galsavia.common.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PhotoDetailsViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
