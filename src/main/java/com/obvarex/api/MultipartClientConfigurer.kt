/*
 * Configures the client used for multipart requests the same way as the JSON client, except that
 * requests only ask for JSON back instead of declaring a JSON body.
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
import io.ktor.client.request.accept
import io.ktor.http.ContentType

internal class MultipartClientConfigurer(
        private val client: APIClient
) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.expectSuccess = false

        config.install(JsonFeature) {
            serializer =
                KotlinxSerializer(json = jsonSerializer)
        }

        config.install(Logging) {
            logger = Logger.DEFAULT
            level = if (this@MultipartClientConfigurer.client.isDebug) LogLevel.ALL
            else LogLevel.NONE
        }

        // No default Content-Type is set, so a multipart body can carry its own boundary-bearing
        // content type, while Accept still asks for JSON replies.
        config.defaultRequest {
            accept(ContentType.Application.Json)
        }
    }
}
