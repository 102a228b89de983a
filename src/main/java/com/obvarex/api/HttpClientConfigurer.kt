/*
 * Configures the JSON HTTP client for APIClient: responses of any status are returned to callers,
 * bodies use the shared JSON serializer, logging follows the client's debug flag, and every
 * request is marked as JSON.
 */
package com.obvarex.api

import com.obvarex.entity.jsonSerializer

import io.ktor.client.HttpClientConfig
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.features.logging.DEFAULT
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

internal class HttpClientConfigurer(
        private val client: APIClient
) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        // With this off, non-2xx responses do not throw, which lets callers such as fetchWatermark
        // branch on the status themselves.
        config.expectSuccess = false

        config.install(JsonFeature) {
            serializer =
                KotlinxSerializer(json = jsonSerializer)
        }

        config.install(Logging) {
            logger = Logger.DEFAULT
            level = if (this@HttpClientConfigurer.client.isDebug) LogLevel.ALL
            else LogLevel.NONE
        }

        config.defaultRequest {
            header(HttpHeaders.ContentType, ContentType.Application.Json)
        }
    }
}
