package com.obvarex.features.global

import com.obvarex.entity.db.Database
import org.kodein.type.TypeReference

internal class LaunchUpdateAuthOnLaunchSpecialInlinedInstanceClosure2x1 : TypeReference<Database>()
