/*
 * Returns the given activity's ViewModelStore on each call, so ViewModels kept there live as long
 * as that activity.
 */
package com.galsavia.common.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AlbumPhotosActivityStoreProvider(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
