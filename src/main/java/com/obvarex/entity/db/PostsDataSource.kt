/*
 * Live stream of PostEntity lists; the call takes no filter arguments.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.obvarex.entity.PostEntity

interface PostsDataSource {

    fun livePosts(): Observable<List<PostEntity>>
}
