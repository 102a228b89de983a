package com.obvarex.features

import com.obvarex.entity.db.Database
import org.kodein.type.TypeReference

internal class MyphotosMyPhotosReducerSpecialInlinedInstanceClosure1x6 : TypeReference<Database>()
