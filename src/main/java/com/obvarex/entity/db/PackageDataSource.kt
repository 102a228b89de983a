/*
 * One-shot fetch of the free packages as a list of PackageEntity.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.single.Single
import com.obvarex.entity.PackageEntity

interface PackageDataSource {

    fun fetchFreePacks() : Single<List<PackageEntity>>
}
