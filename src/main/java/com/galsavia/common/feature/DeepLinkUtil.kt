package com.galsavia.common.feature

/**
 * Shared prefix for app deep link URLs.
 */
private const val kDomainURLPrefix = "https://app.sample-site.example"
