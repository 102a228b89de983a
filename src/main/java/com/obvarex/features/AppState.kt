/*
 * Holds the whole app state in one mutable data class and gives each screen a view of it through
 * computed properties. Each view's getter builds a fresh slice object from the current fields. Its
 * setter copies selected fields of an assigned slice back, so the expected cycle is to read a
 * slice, change it and assign it back. Many fields belong to several slices, such as showInfo,
 * showError, unauthorized, favorites and photoGridContent, so assigning one slice changes what the
 * others return on their next read. A setter leaves alone the fields its slice only reads, such as
 * constants in every view and auth in every view except globalState.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.AsyncState
import com.obvarex.entity.AuthState
import com.obvarex.entity.BannerInfo
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.ContinuousSyncState
import com.obvarex.entity.DeepLink
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PackageEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.ProfileEntity
import com.obvarex.entity.PurchaseEntity
import com.obvarex.entity.UserEventRole
import com.obvarex.entity.VideoLinkEntity
import com.obvarex.entity.WatermarkEntity
import com.obvarex.entity.WhitelabelEntity
import com.obvarex.entity.userId
import com.obvarex.entity.db.AlbumPhotoCount
import com.obvarex.entity.db.EventPhotoCount
import com.obvarex.entity.utils.JourneyType
import com.obvarex.entity.utils.amICreator
import com.obvarex.entity.utils.isEditable
import com.obvarex.entity.utils.isObvarexApp
import com.obvarex.entity.utils.isUserAdmin
import com.obvarex.features.global.GlobalState
import java.util.LinkedList
import java.util.Queue

/**
 * Only the constructor parameters take part in the generated equals, hashCode and copy, because
 * the slice properties below have no backing fields. copy() passes the current values along, so a
 * copy shares the same journeyToProcess queue and list instances as the original. An instance
 * built with defaults gets its own empty LinkedList, because default expressions run on each
 * constructor call.
 */
data class AppState(
    val constants: ConstantsState,
    var showInfo: String? = null,
    var showError: String? = null,
    var continuousSync: ContinuousSyncState = ContinuousSyncState(),
    var snackbarInfo: BannerInfo? = null,
    var snackbar: Any? = null,
    var auth: AuthState,
    var unauthorized: Boolean = false,
    var loginRequired: String? = null,
    var device: DeviceEntity? = null,
    var whitelabel: WhitelabelEntity? = null,
    var deviceToken: String? = null,
    var deepLink: DeepLink? = null,
    var shouldPresentEventsMissingWarning: Boolean? = null,
    var appJourneyDocId: String? = null,
    var journeyToProcess: Queue<JourneyType> = LinkedList<JourneyType>(),
    var processingJourney: Boolean = false,
    var loadingLogin: String? = null,
    var isWatermarkOn: Boolean = true,
    var slideShowIndex: Int = 1,
    var emailForFavorites: String? = null,
    var loadingProfile: String? = null,
    var profile: ProfileEntity? = null,
    var allEvents: List<EventEntity>? = null,
    var followEventRequestInFlight: Boolean = false,
    var eventActionItems: List<EventActionItem>? = null,
    var eventPhotoCounts: List<EventPhotoCount> = listOf(),
    var permissionReqSent: Boolean? = null,
    var loadingEventHome: String? = null,
    var visibleEvent: EventEntity? = null,
    var albums: List<AlbumEntity>? = null,
    var albumPhotoCounts: List<AlbumPhotoCount> = listOf(),
    var videoLinks: List<VideoLinkEntity>? = null,
    var loadingPacksCreateEvent: String? = null,
    var createdEvent: AsyncState<EventEntity> = AsyncState.Empty(),
    var purchases: List<PurchaseEntity>? = null,
    var freePacks: List<PackageEntity>? = null,
    var photoGridContent: PhotoGridContent? = null,
    var loadingAlbumPhotos: String? = null,
    var visibleAlbum: AlbumEntity? = null,
    var albumPhotos: List<PhotoEntity>? = null,
    var fullscreenPosition: Int = 0,
    var favoriteLoading: Boolean = false,
    var favoriteAlbums: List<AlbumEntity> = listOf(),
    var loadingFavorites: String? = null,
    var favorites: Map<String, List<PhotoEntity>>? = null,
    var isAnyPhotoUploaded: Boolean = false,
    var areAllDuplicatesDuringUpload: Boolean = false,
    var isDuplicateFoundDuringUpload: Boolean = false,
    var errorDuringUpload: Boolean = false,
    var totalPhotosToUpload: Int = 0,
    var photosUploadsPending: Int = 0,
    var loadingWatermark: String? = null,
    var origWatermark: WatermarkEntity? = null,
    var origWatermarkSampleImages: List<Any> = listOf(),
    var currentWatermarkSampleImages: List<Any> = listOf(),
    var unsavedWatermark: WatermarkEntity? = null,
    var pendingPreview: SetWatermarkAction.WatermarkUpdated? = null,
    var posts: List<Any>? = null,
    var postsLoading: String? = null,
    var isFaceSearchRequired: Boolean? = null,
    var existingFaceId: String? = null,
    var myPhotos: AsyncState<List<PhotoEntity>> = AsyncState.Empty(),
    var faceSearchError: Boolean? = null,
    var isFavoritesMigrated: Boolean? = null,
){

    // Resolves to false when no whitelabel is loaded. Otherwise it calls the whitelabel's
    // isUserAdmin extension with the result of constants.isObvarexApp() and the current auth. It
    // is recomputed on every read, so it follows changes to auth and whitelabel without a stored
    // flag.
    private val isUserAdmin: Boolean
        get() = this.whitelabel?.let {
            it.isUserAdmin(
                isObvarexApp = this.constants.isObvarexApp(),
                auth = this.auth
            )
        } ?: false

    // App-wide slice. The getter passes its arguments by position, so their order must match
    // GlobalState's constructor parameters, and adding a field means updating the getter, the
    // setter and that order together. The setter writes back every field the getter reads except
    // constants, which is a val.
    var globalState: GlobalState
        get() = GlobalState(
            this.unauthorized,
            this.showInfo,
            this.showError,
            this.loadingLogin,
            this.snackbarInfo,
            this.snackbar,
            this.followEventRequestInFlight,
            this.constants,
            this.continuousSync,
            this.device,
            this.whitelabel,
            this.profile,
            this.auth,
            this.allEvents,
            this.isWatermarkOn,
            this.slideShowIndex,
            this.emailForFavorites,
            this.eventPhotoCounts,
            this.appJourneyDocId,
            this.journeyToProcess,
            this.processingJourney,
            this.deviceToken,
            this.deepLink,
            this.loginRequired,
            this.isFavoritesMigrated,
            this.visibleEvent,
            this.shouldPresentEventsMissingWarning
        )
        set(value) {
            this.unauthorized = value.unauthorized
            this.showInfo = value.showInfo
            this.showError = value.showError
            this.loadingLogin = value.loadingLogin
            // The slice names these bannerInfo and banner, and they map onto snackbarInfo and
            // snackbar.
            this.snackbarInfo = value.bannerInfo
            this.snackbar = value.banner
            this.followEventRequestInFlight = value.followEventRequestInFlight
            this.continuousSync = value.continuousSync
            this.device = value.device
            this.appJourneyDocId = value.appJourneyDocId
            this.whitelabel = value.whitelabel
            this.profile = value.profile
            // This setter is the only place in AppState that replaces auth. Every other slice only
            // reads it.
            this.auth = value.auth
            this.allEvents = value.allEvents
            this.isWatermarkOn = value.isWatermarkOn
            this.slideShowIndex = value.slideShowIndex
            this.emailForFavorites = value.emailForFavorites
            this.eventPhotoCounts = value.eventPhotoCounts
            // Assigns whatever queue the slice carries, replacing the instance held here rather
            // than merging items into it.
            this.journeyToProcess = value.journeyToProcess
            this.processingJourney = value.processingJourney
            this.deviceToken = value.deviceToken
            this.deepLink = value.deepLink
            this.loginRequired = value.loginRequired
            this.isFavoritesMigrated = value.isFavoritesMigrated
            this.visibleEvent = value.visibleEvent
            this.shouldPresentEventsMissingWarning = value.shouldPresentEventsMissingWarning
        }

    // Only the two user-editable settings are written back. isObvarexApp and isAdmin are recomputed
    // from constants, auth and whitelabel on every read.
    var settingsState: SettingsState
        get() = SettingsState(
            isObvarexApp = this.constants.isObvarexApp(),
            authState = this.auth,
            isUserAdmin = this.isUserAdmin,
            isWatermarkOn = this.isWatermarkOn,
            slideShowIndex = this.slideShowIndex
        )
        set(value) {
            this.isWatermarkOn = value.isWatermarkOn
            this.slideShowIndex = value.slideShowIndex
        }

    // Profile slice. Its getter also supplies derived inputs: the offline flag from
    // continuousSync, isUserAdmin and constants.whitelabelId. The setter ignores these, and it
    // also ignores device, auth, profile and constants.
    var profileState: ProfileState
        get() = ProfileState(
            this.unauthorized,
            this.showInfo,
            this.showError,
            this.loadingProfile,
            this.continuousSync.ifOffline,
            this.isUserAdmin,
            this.device,
            this.auth,
            this.profile,
            this.constants.whitelabelId,
            this.allEvents,
            this.followEventRequestInFlight,
            this.eventActionItems,
            this.visibleEvent,
            this.permissionReqSent,
            this.eventPhotoCounts,
            this.constants,
            this.loginRequired,
        )
        set(value) {
            this.unauthorized = value.unauthorized
            this.showInfo = value.showInfo
            this.showError = value.showError
            // Several slices name their loading field waitingForAPI, and each one is backed by a
            // separate AppState field.
            this.loadingProfile = value.waitingForAPI
            this.followEventRequestInFlight = value.followEventRequestInFlight
            this.eventActionItems = value.eventActionItems
            // events and willShowEvent are the shared allEvents and visibleEvent. Assigning this
            // slice therefore changes the event list and the current event that the other views
            // see.
            this.allEvents = value.events
            this.visibleEvent = value.willShowEvent
            this.permissionReqSent = value.permissionReqSent
            this.eventPhotoCounts = value.eventPhotoCounts
            this.loginRequired = value.loginRequired
        }

    // Event home slice, built with named arguments. It only reads the visible event and auth. Its
    // setter does write continuousSync and the shared favorites, photoGridContent and myPhotos,
    // which overwrites values that other slices may have set.
    var eventHomeState: EventHomeState
        get() = EventHomeState(
            unauthorized = this.unauthorized,
            showInfo = this.showInfo,
            showError = this.showError,
            waitingForAPI = this.loadingEventHome,
            event = this.visibleEvent,
            willShowAlbum = this.visibleAlbum,
            auth = this.auth,
            continuousSync = this.continuousSync,
            albums = this.albums,
            albumPhotoCounts = this.albumPhotoCounts,
            videoLinks = this.videoLinks,
            favorites = this.favorites,
            emailForFavorites = this.emailForFavorites,
            photoGridContent = this.photoGridContent,
            isFaceSearchRequired = this.isFaceSearchRequired,
            existingFaceId = this.existingFaceId,
            myPhotos = this.myPhotos,
            loginRequired = this.loginRequired
        )
        set(value) {
            this.unauthorized = value.unauthorized
            this.showInfo = value.showInfo
            this.showError = value.showError
            this.loadingEventHome = value.waitingForAPI
            this.continuousSync = value.continuousSync
            // willShowAlbum becomes visibleAlbum, which the album photos and favorites slices read
            // as their current album.
            this.visibleAlbum = value.willShowAlbum
            this.albums = value.albums
            this.albumPhotoCounts = value.albumPhotoCounts
            this.videoLinks = value.videoLinks
            this.favorites = value.favorites
            this.emailForFavorites = value.emailForFavorites
            this.photoGridContent = value.photoGridContent
            this.isFaceSearchRequired = value.isFaceSearchRequired
            this.existingFaceId = value.existingFaceId
            this.myPhotos = value.myPhotos
            this.loginRequired = value.loginRequired
        }

    // Album photos slice. albumCount is derived: a null albums gives 0 and a list of three gives
    // 3. slideShowIntervalIndex is read from slideShowIndex but not written back, so changing the
    // interval goes through globalState or settingsState.
    var albumPhotosState: AlbumPhotosState
        get() {
            // The role is derived from visibleEvent and auth on each read, so the setter has no
            // field to write it back to.
            val userEventRole = this.getUserEventRole
            return AlbumPhotosState(
                unauthorized = this.unauthorized,
                showInfo = this.showInfo,
                showError = this.showError,
                waitingForAPI = this.loadingAlbumPhotos,
                event = this.visibleEvent,
                album = this.visibleAlbum,
                albumCount = this.albums?.size ?: 0,
                auth = this.auth,
                myPhotos = this.myPhotos,
                albumPhotos = this.albumPhotos,
                userEventRole = userEventRole,
                favorites = this.favorites,
                emailForFavorites = this.emailForFavorites,
                photoGridContent = this.photoGridContent,
                fullscreenPosition = this.fullscreenPosition,
                slideShowIntervalIndex = this.slideShowIndex,
                isAnyPhotoUploaded = this.isAnyPhotoUploaded,
                areAllDuplicatesDuringUpload = this.areAllDuplicatesDuringUpload,
                isDuplicateFoundDuringUpload = this.isDuplicateFoundDuringUpload,
                errorDuringUpload = this.errorDuringUpload,
                totalPhotosToUpload = this.totalPhotosToUpload,
                photosUploadsPending = this.photosUploadsPending,
                constants = this.constants,
                isWatermarkOn = this.isWatermarkOn
            )
        }
        set(value) {
            this.unauthorized = value.unauthorized
            this.showInfo = value.showInfo
            this.showError = value.showError
            // The upload progress fields below are written back as a group. The event, album,
            // myPhotos, role, constants and watermark flag are only read in this slice.
            this.loadingAlbumPhotos = value.waitingForAPI
            this.albumPhotos = value.albumPhotos
            this.favorites = value.favorites
            this.emailForFavorites = value.emailForFavorites
            this.photoGridContent = value.photoGridContent
            this.fullscreenPosition = value.fullscreenPosition
            this.isAnyPhotoUploaded = value.isAnyPhotoUploaded
            this.areAllDuplicatesDuringUpload = value.areAllDuplicatesDuringUpload
            this.isDuplicateFoundDuringUpload = value.isDuplicateFoundDuringUpload
            this.errorDuringUpload = value.errorDuringUpload
            this.totalPhotosToUpload = value.totalPhotosToUpload
            this.photosUploadsPending = value.photosUploadsPending
        }

    // Create-event slice. A null allEvents is passed in as an empty list. The setter writes
    // value.events straight back, so if the slice still holds that empty list, assigning it turns
    // allEvents from null into an empty list.
    var createEvent: CreateEventState
        get() = CreateEventState(
            this.unauthorized,
            this.showInfo,
            this.showError,
            this.loadingPacksCreateEvent,
            this.createdEvent,
            this.auth,
            this.allEvents ?: arrayListOf(),
            this.purchases,
            this.freePacks,
            this.constants.whitelabelId,
            this.constants.isObvarexApp()
        )
        set(value) {
            this.unauthorized = value.unauthorized
            this.showInfo = value.showInfo
            this.showError = value.showError
            // loadingPacks maps onto loadingPacksCreateEvent.
            this.loadingPacksCreateEvent = value.loadingPacks
            // createdEvent starts as AsyncState.Empty and is replaced whole on each assignment.
            this.createdEvent = value.createdEvent
            this.allEvents = value.events
            this.purchases = value.purchases
            this.freePacks = value.freePacks
        }


    // Gives the current user's role in visibleEvent. It is null when no event is visible, and
    // otherwise Owner, Admin or Viewer.
    private val getUserEventRole: UserEventRole?
        get() {
            val visibleEvent = this.visibleEvent ?: return null
            val userId = this.auth.userId()

            // The creator check runs first, so a creator for whom isEditable also holds is
            // reported as Owner, not Admin.
            if (visibleEvent.amICreator(userId)) {
                return UserEventRole.Owner
            } else {
                // A user who is not the creator gets Admin only when isEditable holds for their
                // user id, and every other such user is a Viewer.
                return if (visibleEvent.isEditable(userId)) {
                    UserEventRole.Admin
                } else {
                    UserEventRole.Viewer
                }
            }
        }

    // Favorites slice, with positional arguments. It supplies visibleEvent and profile but does
    // not write them back.
    var favoritesHomeState: FavoritesHomeState
        get() = FavoritesHomeState(
            this.showInfo,
            this.showError,
            this.favoriteLoading,
            this.visibleEvent,
            this.favorites,
            this.visibleAlbum,
            this.favoriteAlbums,
            this.emailForFavorites,
            this.profile
        )
        set(value) {
            this.showInfo = value.showInfo
            this.showError = value.showError
            // loading and albums map onto favoriteLoading and favoriteAlbums, which no other slice
            // touches. willShowAlbum and favorites are shared with the event home and album photos
            // slices.
            this.favoriteLoading = value.loading
            this.visibleAlbum = value.willShowAlbum
            this.favorites = value.favorites
            this.favoriteAlbums = value.albums
            this.emailForFavorites = value.emailForFavorites
        }

    // Watermark editor slice. The saved watermark and its sample images are kept apart from the
    // unsaved edit and its images. The setter writes all of them back, along with pendingPreview.
    var setWatermarkState: SetWatermarkState
        get() = SetWatermarkState(
            this.unauthorized,
            this.showInfo,
            this.showError,
            this.loadingWatermark,
            this.auth,
            this.origWatermark,
            this.origWatermarkSampleImages,
            this.currentWatermarkSampleImages,
            this.unsavedWatermark,
            this.pendingPreview,
            this.constants
        )
        set(value) {
            this.unauthorized = value.unauthorized
            this.showInfo = value.showInfo
            this.showError = value.showError
            this.loadingWatermark = value.loading
            this.origWatermark = value.origWatermark
            // origImages and currentImages map onto origWatermarkSampleImages and
            // currentWatermarkSampleImages.
            this.origWatermarkSampleImages = value.origImages
            this.currentWatermarkSampleImages = value.currentImages
            this.unsavedWatermark = value.unsavedWatermark
            this.pendingPreview = value.pendingPreview
        }

    // Posts slice. profilePhotoS3Key is null when no profile is loaded, and events falls back to
    // an empty list. Neither is written back, so unlike createEvent this slice never turns a null
    // allEvents into a list.
    var postsState: PostsState
        get() = PostsState(
            unauthorized = this.unauthorized,
            showInfo = this.showInfo,
            showError = this.showError,
            waitingForAPI = this.postsLoading,
            posts = this.posts,
            profilePhotoS3Key = this.profile?.profilePic,
            auth = this.auth,
            events = this.allEvents ?: arrayListOf(),
        )
        set(value) {
            this.unauthorized = value.unauthorized
            this.showInfo = value.showInfo
            this.showError = value.showError
            this.posts = value.posts
            // postsLoading is this slice's waitingForAPI.
            this.postsLoading = value.waitingForAPI
        }

    // My-photos slice. It shares existingFaceId, myPhotos, photoGridContent and
    // isFaceSearchRequired with the event home slice, the last under the name isSearchRequired. It
    // only reads the event and constants.
    var myPhotosState: MyPhotosState
        get() = MyPhotosState(
            showInfo = this.showInfo,
            showError = this.showError,
            event = this.visibleEvent,
            isSearchRequired = this.isFaceSearchRequired,
            existingFaceId = this.existingFaceId,
            myPhotos = this.myPhotos,
            photoGridContent = this.photoGridContent,
            constants = this.constants,
            searchError = this.faceSearchError
        )
        set(value) {
            this.showInfo = value.showInfo
            this.showError = value.showError
            this.isFaceSearchRequired = value.isSearchRequired
            this.existingFaceId = value.existingFaceId
            this.myPhotos = value.myPhotos
            this.photoGridContent = value.photoGridContent
            // searchError maps onto faceSearchError, which only this slice reads.
            this.faceSearchError = value.searchError
        }

    // Replaces the generated data-class string, so printing or logging AppState shows only the
    // class name and none of its field values.
    override fun toString(): String {
        return "AppState"
    }
}
