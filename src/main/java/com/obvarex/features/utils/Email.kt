package com.obvarex.features.utils

private val emailRegex = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

/**
 * True for a whole string of the form name@domain.tld.
 */
fun String.isValidEmail(): Boolean = emailRegex.matches(this)
