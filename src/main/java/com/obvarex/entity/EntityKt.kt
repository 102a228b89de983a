package com.obvarex.entity

import kotlinx.serialization.json.Json

val jsonSerializer = Json {
    // Lenient parsing plus ignoring unknown keys lets payloads with extra or loosely quoted fields
    // still decode.
    isLenient = true
    // Fields left at their default never appear in output, so readers must apply the same
    // defaults.
    encodeDefaults = false //Skips properties whose values equal their defaults
    ignoreUnknownKeys = true
}
