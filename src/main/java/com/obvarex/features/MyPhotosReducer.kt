/*
 * Reduces MyPhotos actions by changing the holder's state and returning an observable of follow-up
 * actions that are fed back in. LoadFaceData either chains to ClearFaceData, or reads the stored
 * face id and, when no fresh search is needed, reads the stored faces document on ioScheduler and
 * maps it to MyPhotosUpdated. Both search actions set myPhotos to Loading and end in
 * SearchFaceCompleted. A successful result is upserted to the database, its face id and search
 * time are written to the key-value store, and it becomes MyPhotosUpdated, which stores Loaded
 * photos. Every branch that needs state.event returns E.none() when it is null.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.doOnAfterNext
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.subscribeOn
import com.badoo.reaktive.single.singleFromFunction
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.AsyncState
import com.obvarex.entity.EventFaces
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.client.SearchFacesResult
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toDocumentPropertiesMap
import com.obvarex.features.MyPhotosAction.ClearFaceData
import com.obvarex.features.MyPhotosAction.Finish
import com.obvarex.features.MyPhotosAction.LoadFaceData
import com.obvarex.features.MyPhotosAction.MyPhotosUpdated
import com.obvarex.features.MyPhotosAction.SearchFaceByFaceId
import com.obvarex.features.MyPhotosAction.SearchFaceBySelfie
import com.obvarex.features.MyPhotosAction.SearchFaceCompleted
import com.obvarex.features.MyPhotosAction.ShowPhotoGrid
import com.obvarex.log.Log
import com.obvarex.log.Tag

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

import org.kodein.di.DI
import org.kodein.di.instance

internal object MyPhotosReducer :
	(StateHolder<MyPhotosState>, MyPhotosAction, DI) -> Observable<MyPhotosAction> {
	
	override fun invoke(
		holder: StateHolder<MyPhotosState>,
		action: MyPhotosAction,
		di: DI,
	): Observable<MyPhotosAction> {
	return when (action) {
		// Finish only clears the search error flag and leaves photos and face data as they are.
		Finish -> {
			holder.state.searchError = false
			E.none()
		}
		
		is LoadFaceData -> {
			// The reset path changes no state here; the ClearFaceData action it emits does the
			// clearing.
			if (action.reset) {
				observableOf(ClearFaceData)
			} else {
				val event = holder.state.event ?: return E.none()
				val keyValueStore by di.instance<KeyValueStore>()
				// Reads the key that SaveFaceIdAndLastSearchTime writes after a successful search;
				// SearchFaceByFaceId does nothing while this stays null.
				holder.state.existingFaceId = keyValueStore.getString(Prefs.FaceIdPrefix.key + event.id)
				val faceSearchRequired = isFaceSearchRequired(event, keyValueStore)
				holder.state.isSearchRequired = faceSearchRequired
				// When a new search is required, nothing is loaded and myPhotos is left untouched.
				if (faceSearchRequired) {
					E.none()
				} else {
					val database by di.instance<Database>()
					// Loading is set before the read starts, so a SearchFaceBySelfie that arrives
					// meanwhile is dropped by its guard.
					holder.state.myPhotos = AsyncState.Loading()
					val docId = EventFaces.getDocId(event.id)
					// ReadStoredEventFaces returns null on a missing document or any exception,
					// and StoredEventFacesToMyPhotosUpdated turns null into an empty list, so a
					// failed read still ends in Loaded with no photos.
					singleFromFunction(ReadStoredEventFaces(database, docId))
						.subscribeOn(ioScheduler)
						.asObservable()
						.map(StoredEventFacesToMyPhotosUpdated)
				}
			}
		}
		
		ClearFaceData -> {
			val event = holder.state.event ?: return E.none()
			val keyValueStore by di.instance<KeyValueStore>()
			val database by di.instance<Database>()
			// isSearchRequired is set after reset(), so the flag ends up true whatever reset()
			// leaves behind.
			holder.state.reset()
			holder.state.isSearchRequired = true
			// The lazy wrappers defer resolving the database and store from DI until the deletion
			// effect actually runs.
			observableFromFunction(
				DeleteStoredFaceData(lazy { database }, event, lazy { keyValueStore })
			).flatMap(IgnoreFaceDataDeletion)
		}
		
		is SearchFaceBySelfie -> {
			// Only one selfie search or face load at a time: a new selfie is ignored while
			// myPhotos is Loading.
			if (holder.state.myPhotos is AsyncState.Loading) {
				return E.none()
			}
			val event = holder.state.event ?: return E.none()
			val client by di.instance<Client>()
			holder.state.searchError = false
			holder.state.myPhotos = AsyncState.Loading()
			// Resizing runs inside observableFromFunction; a null resize result is turned into an
			// Error SearchFaceCompleted by SearchFacesByResizedSelfie, not sent to the server.
			val selfieMaxResize = holder.state.constants.selfieMaxResize
			observableFromFunction(
				ResizeSelfieToJpeg(action, selfieMaxResize)
			).flatMap(SearchFacesByResizedSelfie(lazy { client }, event))
		}
		
		is SearchFaceByFaceId -> {
			val faceId = holder.state.existingFaceId ?: return E.none()
			val event = holder.state.event ?: return E.none()
			val client by di.instance<Client>()
			holder.state.searchError = false
			holder.state.myPhotos = AsyncState.Loading()
			// The response is mapped to SearchFaceCompleted, so face-id and selfie searches share
			// one completion path.
			client.searchFacesByFaceId(event.id, faceId)
				.asObservable()
				.map(SearchFacesResponseToSearchFaceCompleted)
		}
		
		is SearchFaceCompleted -> {
			val event = holder.state.event ?: return E.none()
			when (action.result) {
				is APIResponse.Success -> {
					when (val result = action.result.data) {
						is SearchFacesResult.Success -> {
							val keyValueStore by di.instance<KeyValueStore>()
							val database by di.instance<Database>()
							// The search result's photos are stored as the event's faces document,
							// keyed by event id.
							val document = EventFaces.create(event.id, result.photos)
							holder.state.searchError = false
							// Store the faces document as database properties tagged with its type
							val doc = (jsonSerializer.encodeToJsonElement(document) as JsonObject).toDocumentPropertiesMap()
								.toMutableMap()
							// Set after the property map is built, so this value replaces any type
							// entry produced by serialization.
							doc["type"] = "EventFaces"
							Log.i(Tag.DB, "upsert doc: $doc")
							// The save runs on ioScheduler; the face id and timestamp are written
							// only after the save emits, and the emitted MyPhotosUpdated uses
							// result.photos, not the saved document.
							singleFromFunction(UpsertEventFaces(database, doc))
								.subscribeOn(ioScheduler)
								.asObservable()
								.doOnAfterNext(SaveFaceIdAndLastSearchTime(lazy { keyValueStore }, event, result))
								.map(SearchResultToMyPhotosUpdated(result))
						}
						// The server found no face in the selfie: the search is marked failed and
						// the error flag is raised, with no follow-up action.
						SearchFacesResult.NoFaceInInputImage -> {
							holder.state.myPhotos = AsyncState.Failed()
							holder.state.searchError = true
							E.none()
						}
					}
				}
				else -> {
					// Any response other than Success, such as an error or unauthorized reply, is
					// handled exactly like a selfie with no face.
					holder.state.myPhotos = AsyncState.Failed()
					holder.state.searchError = true
					E.none()
				}
			}
		}
		
		is MyPhotosUpdated -> {
			// Both the stored-data load and a successful search finish here, replacing Loading
			// with the photo list.
			holder.state.myPhotos = AsyncState.Loaded(action.photos)
			E.none()
		}
		
		ShowPhotoGrid -> {
			// Only switches the grid to face results; photo data is not touched.
			holder.state.photoGridContent = PhotoGridContent.Faces
			E.none()
		}
	}
	}
}
