/*
 * Supplies the activity's default ViewModel factory, read from the activity on each call rather
 * than at construction.
 */
package com.galsavia.common.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class EventHomeViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
