/*
 * Common AppCompatActivity superclass for screens such as CreateNewEventActivity; it declares no
 * members of its own.
 */
package com.galsavia.common.screens

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
}
