package com.galsavia.common.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MyPhotosActivitySpecialInlinedViewModelsClosure2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
