/*
 * Declares the remote operations the app performs: login, event and album management, photo upload
 * and moves, favorites, watermarks, purchases, face search, admin permissions, and device and
 * journey reporting. Every call returns a Reaktive Single of APIResponse, so callers subscribe to
 * get the outcome and must handle Success, Unauthorized and Error separately. Most operations take
 * an AuthServerSession. Favorites, sharing, face search, event-code lookup, device and journey
 * calls take none, and favorites are keyed by email instead. Some calls nest a second result type
 * inside Success, so a business outcome like "not found" is distinct from a transport Error.
 */
package com.obvarex.entity.client

import com.badoo.reaktive.single.Single
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.Device
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.PurchaseEntity
import com.obvarex.entity.WatermarkEntity

interface Client {

    // Auth Functions
    fun loginOrRegister(credential : AuthProviderSession): Single<APIResponse<RegisterAPIResponse>>

    // Event Functions
    fun createEvent(session: AuthServerSession,
                    name: String,
                    packageId: String?,
                    purchaseId: String?): Single<APIResponse<String>>

    fun editEventName(authServerSession: AuthServerSession, eventDocId: String, name: String) : Single<APIResponse<Boolean>>
    fun setEventCover(authServerSession: AuthServerSession, photoDocId: String): Single<APIResponse<Boolean>>
    /**
     * The action string is passed through as given, and this interface does not restrict its
     * values.
     */
    fun openCloseEvent(authServerSession: AuthServerSession, eventDocId: String, action: String): Single<APIResponse<Boolean>>
    fun archiveEvent(authServerSession: AuthServerSession, eventDocId: String): Single<APIResponse<Boolean>>
    /**
     * Needs no session; an unknown code comes back as Success(NotFound), not as Error.
     */
    fun eventCodeToDocId(code: String): Single<APIResponse<EventCodeToDocIdResult>>
    /**
     * A hash id already in use is reported as Success(AlreadyExists), so callers must inspect the
     * inner result, not just the wrapper.
     */
    fun assignEventHashId(
        authServerSession: AuthServerSession,
        eventDocId: String,
        hashId: String
    ): Single<APIResponse<AssignEventHashIdResult>>
    /**
     * Height and width may be null when the dimensions are unknown, and imageData carries the full
     * encoded bytes in one call.
     */
    fun uploadPhotos(
        authServerSession : AuthServerSession,
        eventDocId : String,
        albumDocId : String,
        uniqueId : String,
        clickedAt : String,
        name : String,
        height : Int?,
        width : Int?,
        imageData : ByteArray,
    ) : Single<APIResponse<Boolean>>

    fun setAlbumCover(authServerSession : AuthServerSession, photoDocId : String): Single<APIResponse<Boolean>>
    /**
     * Success carries a String rather than a Boolean, unlike the edit and delete calls.
     */
    fun createAlbum(authServerSession : AuthServerSession, eventDocId : String, albumName : String): Single<APIResponse<String>>
    fun deletePhoto(authServerSession : AuthServerSession, photoDocId : String) : Single<APIResponse<Boolean>>
    fun movePhotos(authServerSession : AuthServerSession, toAlbumDocId : String, photoDocIds : List<String>) : Single<APIResponse<Boolean>>
    fun editAlbumName(authServerSession : AuthServerSession, albumDocId: String, albumName: String) : Single<APIResponse<Boolean>>
    fun deleteAlbum(authServerSession: AuthServerSession, eventDocId: String, albumDocId: String) : Single<APIResponse<Boolean>>
    fun createPushNewPhotos(authServerSession : AuthServerSession,
                            eventDocId : String,
                            albumDocId : String): Single<APIResponse<Boolean>>
    fun deletePhotos(authServerSession: AuthServerSession, photoDocIds : List<String>): Single<APIResponse<Boolean>>
    /**
     * Success carries a list of photo ids derived from the input list, which may be empty.
     */
    fun filterDuplicates(authServerSession: AuthServerSession, eventDocId: String, photoDocIds: List<String>) : Single<APIResponse<List<String>>>

    // Favorites Functions
    fun updateFavorites(
        email: String,
        eventChannel: String?,
        albumDocId: String?,
        isFavorite: Boolean,
        photoDocIds : List<String>
    ): Single<APIResponse<Boolean>>

    /**
     * Success maps a String key to photo lists, so one event yields several grouped favorite
     * lists.
     */
    fun getFavorites(email: String, eventDocId: String) : Single<APIResponse<Map<String, List<PhotoEntity>>>>
    fun setWatermark(authServerSession: AuthServerSession, watermark: WatermarkEntity): Single<APIResponse<Boolean>>
    /**
     * Watermark data comes back wrapped in GetWatermarkResult, not as a bare WatermarkEntity.
     */
    fun getWatermark(authServerSession : AuthServerSession) : Single<APIResponse<GetWatermarkResult>>

    // Library Functions
    fun getPurchaseList(
        authServerSession : AuthServerSession,
        whitelabelId: String?
    ) : Single<APIResponse<List<PurchaseEntity>>>

    // Search Faces
    fun searchFacesByFaceImage(
        eventDocId: String,
        faceImage: ByteArray
    ) : Single<APIResponse<SearchFacesResult>>

    /**
     * Same result type as the image search, so either lookup feeds the same handling path.
     */
    fun searchFacesByFaceId(
        eventDocId: String,
        faceId: String
    ) : Single<APIResponse<SearchFacesResult>>

    // Share Album
    fun shareFavorites(
        email: String,
        eventDocId: String,
        profileDocId: String
    ) : Single<APIResponse<Boolean>>

    fun migrateFavorites(email: String, photoDocIds: List<String>): Single<APIResponse<Boolean>>
    fun requestAdminPermission(authServerSession: AuthServerSession, eventDocId: String): Single<APIResponse<String>>
    /**
     * The permissionDocId and action pair identify which request is changed and how.
     */
    fun updateAdminPermission(authServerSession: AuthServerSession, eventDocId: String, permissionDocId: String, action: String): Single<APIResponse<Boolean>>

    fun upsertDevice(device: Device): Single<APIResponse<Boolean>>

    /**
     * Sends a whole batch of journeys in one call, and Success reports the batch as one Boolean.
     */
    fun upsertJourneys(journeys: List<JourneyReq>): Single<APIResponse<Boolean>>
}
