package com.galsavia.common.sdk

import java.net.URI

/**
 * The backend address to use for [default]: as written, or, when the system property
 * photoapp.server is set (e.g. "127.0.0.1:8080"), the same path on that host:port over the plain
 * scheme (https to http, wss to ws).
 */
fun backendURL(default: String): String {
    val server = System.getProperty("photoapp.server") ?: return default
    val uri = URI(default)
    val scheme = when (uri.scheme) {
        "https" -> "http"
        "wss" -> "ws"
        else -> uri.scheme
    }
    return "$scheme://$server${uri.rawPath ?: ""}"
}
