/*
 * Hands out the given activity's default ViewModel factory each time it is invoked, as a
 * zero-argument function.
 */
package com.galsavia.common.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AlbumPhotosActivityFactoryProvider(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
