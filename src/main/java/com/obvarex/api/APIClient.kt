/*
 * Implements the Client interface over HTTP. Each endpoint method runs a suspend fetch function as
 * a coroutine on Dispatchers.IO, wrapped in a Reaktive Single subscribed on ioScheduler.
 * fetchMapper turns the raw response into an internal Success, Other or Unauthorized result. A
 * per-endpoint mapper then turns that into the public result type. Two Ktor clients are built from
 * the same engine factory, one configured for ordinary requests and one for multipart bodies, and
 * each configurer receives this instance. Most endpoints hand status handling to their mapper; the
 * two face searches handle it inline.
 */
package com.obvarex.api

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.api.APIResponseInternal.Other
import com.obvarex.api.APIResponseInternal.Success
import com.obvarex.api.APIResponseInternal.Unauthorized
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.Device
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.WatermarkEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.client.JourneyReq
import com.obvarex.entity.client.SearchFacesResult
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.encodeURLQueryComponent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.Serializable

/**
 * Every public method returns a Single built in the same shape, so a new endpoint needs only its
 * fetch function and a mapper that accepts the internal result.
 */
internal class APIClient(
    internal val baseURL: String,
    internal val isDebug: Boolean
)
    :
    Client {

    /**
     * This instance is passed to the configurer while properties are still being initialized, so
     * httpMultiPart is not yet assigned at that moment. The configurer must not read it during
     * construction.
     */
    val http: HttpClient = HttpClient(
        getHttpClientEngine(),
        HttpClientConfigurer(this)
    )
    /**
     * This is a separate client whose configuration comes from MultipartClientConfigurer, kept
     * apart from http so multipart settings do not affect ordinary requests.
     */
    internal val httpMultiPart: HttpClient = HttpClient(
        getHttpClientEngine(),
        MultipartClientConfigurer(this)
    )

    /**
     * Builds a query string in the map's iteration order. The first pair gets '?' and later pairs
     * get '&'. Only values are URL-encoded; keys are used as given. For example, mapOf("q" to
     * "a&b", "n" to "1") gives "?q=a%26b&n=1", and an empty map gives "".
     */
    internal fun query(
        params: Map<String, String>,
    ) = params.entries.fold("") { acc, entry ->
        val q = "${entry.key}=${entry.value.encodeURLQueryComponent(encodeFull = true)}"
        "$acc${if (acc.isEmpty()) '?' else '&'}$q"
    }

    // Runs the block as a coroutine on mainContext, subscribed on the IO scheduler. A failure of
    // the block arrives as a null success, which fetchMapper turns into Other(null).
    private fun <T> singleFromCoroutineUnsafe(
        mainContext: CoroutineContext,
        block: suspend CoroutineScope.() -> T
    ): Single<T?> =
        APIClientSingleFromCoroutineUnsafe(mainContext, block)
            .subscribeOn(ioScheduler)

    /**
     * T is reified so that both fetchBlock and fetchMapper receive the same concrete type. api is
     * noinline because it is stored inside the block rather than called inline.
     */
    private inline fun <reified T> fetch(
        noinline api: suspend CoroutineScope.() -> HttpResponse,
    ) = singleFromCoroutineUnsafe(Dispatchers.IO, fetchBlock<T>(api)).map(fetchMapper<T>())

    /**
     * When fetchMapper has no type argument, Kotlin infers it from the next mapper's input type.
     * That type fixes what Success.data holds, so changing a mapper's parameter type changes what
     * the body is read as.
     */
    override fun loginOrRegister(
        session: AuthProviderSession
    ) =
        singleFromCoroutineUnsafe(Dispatchers.IO, { loginOrRegisterFetch(session) })
            .map(fetchMapper())
            .map(LoginOrRegisterMapper)

    @Serializable
    data class SearchFacesResultResPhotoRes(
        @Suppress("PropertyName") val id: String,
        @Suppress("PropertyName") val event: String,
        @Suppress("PropertyName") val s3FileName: String,
    )

    /**
     * faceId identifies the face the server matched. photos may be empty.
     */
    @Serializable
    data class SearchFacesResultRes(
        @Suppress("PropertyName") val faceId: String,
        @Suppress("PropertyName") val photos: List<SearchFacesResultResPhotoRes>,
    )

    /**
     * Copies each photo field one to one and keeps the server's order. An empty photo list still
     * yields Success with an empty list, not NoFaceInInputImage.
     */
    private fun mapSearchFacesResult(res: SearchFacesResultRes) = SearchFacesResult.Success(
        faceId = res.faceId,
        photos = res.photos.map { PhotoEntity(id = it.id, event = it.event, s3FileName = it.s3FileName) }
    )

    /**
     * The image bytes and event id travel as a multipart form built by formData, so the fetch type
     * is given explicitly as SearchFacesResultRes.
     */
    override fun searchFacesByFaceImage(
        eventDocId: String,
        image: ByteArray
    ): Single<APIResponse<SearchFacesResult>> = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { fetchSearchFacesByFaceImage(formData(SearchFacesByFaceImageData(eventDocId, image))) }
    )
        .map(fetchMapper<SearchFacesResultRes>())
        .map {
            // A server 500 is read as "no face found in the selfie" and returned as a successful
            // NoFaceInInputImage result. Any other status gives Error. A null response, where the
            // block failed, has a null status and so also lands in Error.
            when (it) {
                is Success -> APIResponse.Success(mapSearchFacesResult(it.data))
                is Other -> when (it.response?.status) {
                    HttpStatusCode.InternalServerError -> {
                        RLog.e(Tag.Selfie, "face search api. selfie not detected.")
                        APIResponse.Success(SearchFacesResult.NoFaceInInputImage)
                    }
                    else -> {
                        RLog.e(Tag.Selfie, "face search api failed ${it.response}")
                        APIResponse.Error()
                    }
                }
                is Unauthorized -> APIResponse.Unauthorized()
            }
        }

    /**
     * Unlike the image search, every Other here becomes Error, including a 500, so this path never
     * returns NoFaceInInputImage.
     */
    override fun searchFacesByFaceId(
        eventDocId: String,
        faceId: String
    ): Single<APIResponse<SearchFacesResult>> = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { fetchSearchFacesByFaceId(eventDocId, faceId) }
    )
        .map(fetchMapper<SearchFacesResultRes>())
        .map {
            when (it) {
                is Success -> APIResponse.Success(mapSearchFacesResult(it.data))
                is Other -> APIResponse.Error()
                is Unauthorized -> APIResponse.Unauthorized()
            }
        }

    /**
     * Inside the block, this is the CoroutineScope, so the client is passed explicitly as
     * this@APIClient for fetch functions that take it as a parameter.
     */
    override fun eventCodeToDocId(
        eventCode: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { eventCodeToDocIdFetch(this@APIClient, eventCode) }
    )
        .map(fetchMapper())
        .map(EventCodeToDocIdMapper)

    /**
     * The fetch takes eventDocId, hashId and then session, which differs from this method's order.
     * Both ids are Strings, so a swap would still compile.
     */
    override fun assignEventHashId(
        session: AuthServerSession,
        eventDocId: String,
        hashId: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { assignEventHashIdFetch(eventDocId, hashId, session) }
    )
        .map(fetchMapper())
        .map(AssignEventHashIdMapper)

    override fun createEvent(
        session: AuthServerSession,
        name: String,
        packageId: String?,
        purchaseId: String?
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { createEventFetch(this@APIClient, session, name, packageId, purchaseId) }
    )
        .map(fetchMapper())
        .map(CreateEventResultMapper)

    override fun editEventName(
        session: AuthServerSession,
        eventDocId: String,
        newName: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { editEventNameFetch(this@APIClient, eventDocId, newName, session) }
    )
        .map(fetchMapper())
        .map(EditEventNameMapper)

    /**
     * action goes to both the request and the mapper, which is built fresh per call, so the mapper
     * interprets the result for the same action that was sent.
     */
    override fun openCloseEvent(
        session: AuthServerSession,
        eventDocId: String,
        action: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { openCloseEventFetch(session, eventDocId, action) }
    )
        .map(fetchMapper())
        .map(OpenCloseEventResultMapper(action))

    override fun setEventCover(
        session: AuthServerSession,
        photoDocId: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { setEventCoverFetch(photoDocId, session) }
    )
        .map(fetchMapper())
        .map(SetEventCoverMapper)

    override fun archiveEvent(
        session: AuthServerSession,
        eventDocId: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { archiveEventFetch(eventDocId, session) }
    )
        .map(fetchMapper())
        .map(ArchiveEventResultMapper)

    /**
     * Uses a function reference instead of a mapper object. Its parameter type still drives the
     * inference of fetchMapper's type.
     */
    override fun requestAdminPermission(
        session: AuthServerSession,
        eventDocId: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { requestAdminPermissionFetch(session, eventDocId) }
    )
        .map(fetchMapper())
        .map(::mapRequestAdminPermission)

    /**
     * The fetch takes action before permissionDocId, the reverse of this method's parameters. All
     * four are Strings, so the order must be kept by hand.
     */
    override fun updateAdminPermission(
        session: AuthServerSession,
        eventDocId: String,
        permissionDocId: String,
        action: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { fetchAdminPermission(session, eventDocId, action, permissionDocId) }
    )
        .map(fetchMapper())
        .map(APIClientUpdateAdminPermissionMapper)

    override fun createAlbum(
        session: AuthServerSession,
        eventDocId: String,
        albumName: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { fetchCreateAlbum(session, eventDocId, albumName) }
    )
        .map(fetchMapper())
        .map(CreateAlbumMapper)

    override fun editAlbumName(
        session: AuthServerSession,
        albumDocId: String,
        newName: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { editAlbumNameRequest(albumDocId, newName, session) }
    )
        .map(fetchMapper())
        .map(EditAlbumNameMapper)

    override fun setAlbumCover(
        session: AuthServerSession,
        photoDocId: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { setAlbumCoverFetch(photoDocId, session) }
    )
        .map(fetchMapper())
        .map(SetAlbumCoverMapper)

    /**
     * eventDocId and albumDocId are both Strings passed by position, so their order matters.
     */
    override fun deleteAlbum(
        session: AuthServerSession,
        eventDocId: String,
        albumDocId: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { deleteAlbumFetch(eventDocId, albumDocId, session) }
    )
        .map(fetchMapper())
        .map(DeleteAlbumResponseMapper)

    override fun deletePhoto(
        session: AuthServerSession,
        photoDocId: String
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { deletePhotoFetch(photoDocId, session) }
    )
        .map(fetchMapper())
        .map(DeletePhotoResponseMapper)

    override fun deletePhotos(
        session: AuthServerSession,
        photoDocIds: List<String>
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { deletePhotosRequest(session, photoDocIds) }
    )
        .map(fetchMapper())
        .map(DeletePhotosMapper)

    /**
     * toAlbumDocId is the destination for the whole photoDocIds list in a single request.
     */
    override fun movePhotos(
        session: AuthServerSession,
        toAlbumDocId: String,
        photoDocIds: List<String>
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { movePhotosFetch(session, toAlbumDocId, photoDocIds) }
    )
        .map(fetchMapper())
        .map(MovePhotosResultMapper)

    override fun filterDuplicates(
        session: AuthServerSession,
        eventDocId: String,
        photoDocIds: List<String>
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { filterDuplicatesFetch(this@APIClient, session, eventDocId, photoDocIds) }
    )
        .map(fetchMapper())
        .map(FilterDuplicatesMapper)

    /**
     * height and width are optional and go into the form as given, possibly null. imageData is the
     * raw file body.
     */
    override fun uploadPhotos(
        session: AuthServerSession,
        eventDocId: String,
        albumDocId: String,
        uniqueId: String,
        clickedAt: String,
        name: String,
        height: Int?,
        width: Int?,
        imageData: ByteArray
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        {
            // PhotoUploadForm takes imageData before height and width, unlike this method's order.
            // uniqueId, clickedAt and name are all Strings, so their positions must match the
            // form's constructor.
            fetchUploadPhotos(
                data = formData(PhotoUploadForm(uniqueId, clickedAt, name, imageData, height, width)),
                session = session,
                eventDocId = eventDocId,
                albumDocId = albumDocId,
            )
        }
    )
        .map(fetchMapper())
        .map(UploadPhotosResultMapper)

    /**
     * Favorites calls carry no session and are keyed by email instead. eventChannel and albumDocId
     * may be null and are passed through unchanged.
     */
    override fun updateFavorites(
        email: String,
        eventChannel: String?,
        albumDocId: String?,
        isFavorite: Boolean,
        photoDocIds: List<String>
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { fetchUpdateFavorites(email, eventChannel, albumDocId, isFavorite, photoDocIds) }
    )
        .map(fetchMapper())
        .map(UpdateFavoritesResultMapper)

    override fun migrateFavorites(
        email: String,
        photoDocIds: List<String>
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { migrateFavoritesFetch(email, photoDocIds) }
    )
        .map(fetchMapper())
        .map(MigrateFavoritesMapper)

    override fun getFavorites(
        email: String,
        eventDocId: String,
    ) =
        singleFromCoroutineUnsafe(Dispatchers.IO, { fetchFavorites(email, eventDocId) })
            .map(fetchMapper())
            .map(FavoritesResultMapper)

    /**
     * The fetch takes eventDocId before email, the reverse of this method's parameters. Both are
     * Strings, so a swap would compile unnoticed.
     */
    override fun shareFavorites(email: String, eventDocId: String, profileDocId: String) =
        singleFromCoroutineUnsafe(Dispatchers.IO, { shareFavoritesFetch(this@APIClient, eventDocId, email, profileDocId) })
            .map(fetchMapper())
            .map(ShareFavoritesResultMapper)

    override fun createPushNewPhotos(
        session: AuthServerSession,
        eventDocId: String,
        albumDocId: String,
    ) = singleFromCoroutineUnsafe(
        Dispatchers.IO,
        { fetchPushNewPhotos(session, eventDocId, albumDocId) }
    )
        .map(fetchMapper())
        .map(PushNewPhotosResultMapper)

    /**
     * whitelabelId may be null and is passed first, ahead of the session.
     */
    override fun getPurchaseList(
        session: AuthServerSession,
        whitelabelId: String?
    ) =
        singleFromCoroutineUnsafe(Dispatchers.IO, { fetchPurchaseList(whitelabelId, session) })
            .map(fetchMapper())
            .map(PurchaseResultMapper)

    override fun getWatermark(
        session: AuthServerSession,
    ) = singleFromCoroutineUnsafe(Dispatchers.IO, { fetchWatermark(session) })
        .map(fetchMapper())
        .map(WatermarkResponseMapper)

    /**
     * The client is passed explicitly, as in eventCodeToDocId, because this inside the block is
     * the coroutine scope.
     */
    override fun setWatermark(
        session: AuthServerSession,
        watermark: WatermarkEntity
    ) = singleFromCoroutineUnsafe(Dispatchers.IO, { setWatermarkFetch(this@APIClient, session, watermark) })
        .map(fetchMapper())
        .map(WatermarkResultMapper)

    /**
     * Device registration needs no session, so it can run before sign-in completes.
     */
    override fun upsertDevice(
        device: Device
    ) = singleFromCoroutineUnsafe(Dispatchers.IO, { upsertDeviceFetch(device) })
        .map(fetchMapper())
        .map(UpsertDeviceMapper)

    /**
     * All journeys in the list are sent in one request, and the whole batch shares one mapped
     * result.
     */
    override fun upsertJourneys(
        journeys: List<JourneyReq>
    ) = singleFromCoroutineUnsafe(Dispatchers.IO, { upsertJourneysFetch(journeys) })
        .map(fetchMapper())
        .map(UpsertJourneysMapper)
}
