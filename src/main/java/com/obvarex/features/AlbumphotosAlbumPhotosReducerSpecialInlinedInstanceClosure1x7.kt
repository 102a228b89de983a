package com.obvarex.features

import com.obvarex.entity.KeyValueStore

import org.kodein.type.TypeReference

internal class AlbumphotosAlbumPhotosReducerSpecialInlinedInstanceClosure1x7 : TypeReference<KeyValueStore>()
