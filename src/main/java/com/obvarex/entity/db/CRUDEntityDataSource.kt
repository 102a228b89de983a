/*
 * Generic persistence contract in which every operation returns a Reaktive Single that emits its
 * result once.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.single.Single
import com.obvarex.entity.Entity

/**
 * T must be an Entity, Input carries the attributes used by create and upsert, and Operation
 * describes the change that update applies.
 */
interface CRUDEntityDataSource<T : Entity, Input, Operation> {
    /**
     * Create the instance
     *
     * @param input input to create the entity
     * @return the created entity
     */
    fun create(input: Input): Single<T>

    /**
     * Update the instance
     *
     * @param entity the entity to update
     * @param operation the operation to perform
     * @return the updated entity
     */
    fun update(entity: T, operation: Operation): Single<T?>

    /**
     * Delete the instance
     *
     * @param entity the entity to delete
     * @return the boolean to indicate the operation was succesful
     */
    fun delete(entity: T): Single<Boolean>

    /**
     * Inserts or updates the entity.
     *
     * @param entity the entity to upsert
     * @param input input carrying the entity's attributes
     * @return the persisted entity
     */
    fun upsert(entity: T?, input: Input): Single<T?>
}
