/*
 * The engine both HTTP clients of APIClient run on (OkHttp, for Android and the JVM).
 */
package com.obvarex.api

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

internal fun getHttpClientEngine(): HttpClientEngine = OkHttp.create()
