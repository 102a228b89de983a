/*
 * Wraps each feature's own action type in one app-wide AppAction, with one case per feature. The
 * companion builds an ActionMapper for each case. Its local method unwraps an AppAction into that
 * feature's action, or gives null when the case differs, and its global method wraps a feature
 * action back into its case. The two methods are inverses, so a feature action comes back
 * unchanged after a round trip through AppAction. Each factory call returns a new mapper object
 * that holds no state.
 */
package com.obvarex.features

import com.obvarex.core.ActionMapper
import com.obvarex.features.global.GlobalAction

/**
 * Because the class is sealed, every subclass is listed here, so an exhaustive when over AppAction
 * must handle each case; a new feature needs a case here and, to be mapped, a matching factory
 * below.
 */
sealed class AppAction {
    /**
     * Global holds a GlobalAction imported from the global package; the other cases hold action
     * types from this package.
     */
    data class Global(val value: GlobalAction) : AppAction()

    data class Profile(val value: ProfileAction) : AppAction()
    data class Settings(val value: SettingsAction) : AppAction()
    data class EventHome(val value: EventHomeAction) : AppAction()
    data class AlbumPhotos(val value: AlbumPhotosAction) : AppAction()
    data class CreateEvent(val value: CreateEventAction) : AppAction()
    data class FavoritesHome(val value: FavoritesHomeAction) : AppAction()
    data class SetWatermark(val value: SetWatermarkAction) : AppAction()
    data class Posts(val value: PostsAction) : AppAction()
    data class MyPhotos(val value: MyPhotosAction) : AppAction()

    companion object {
        /**
         * Every mapper below follows this shape, and only the case class differs.
         */
        fun globalMapper(): ActionMapper<AppAction, GlobalAction> = object : ActionMapper<AppAction, GlobalAction> {
            override fun local(globalAction: AppAction): GlobalAction? {
                // The safe cast turns any case other than Global into null rather than throwing,
                // so local(Settings(s)) returns null.
                return (globalAction as? Global)?.value
            }
            override fun global(localAction: GlobalAction): AppAction {
                // This is the inverse of local: local(global(g)) returns g.
                return Global(localAction)
            }
        }

        fun settingsMapper(): ActionMapper<AppAction, SettingsAction> = object : ActionMapper<AppAction, SettingsAction> {
            // The parameter is named settingsAction, but it receives the whole AppAction; a
            // Settings case yields its value and any other case yields null.
            override fun local(settingsAction: AppAction): SettingsAction? {
                return (settingsAction as? Settings)?.value
            }
            override fun global(localAction: SettingsAction): AppAction {
                return Settings(localAction)
            }
        }

        fun profileMapper(): ActionMapper<AppAction, ProfileAction> = object : ActionMapper<AppAction, ProfileAction> {
            override fun local(globalAction: AppAction): ProfileAction? {
                return (globalAction as? Profile)?.value
            }
            override fun global(localAction: ProfileAction): AppAction {
                return Profile(localAction)
            }
        }

        fun eventHomeMapper(): ActionMapper<AppAction, EventHomeAction> = object : ActionMapper<AppAction, EventHomeAction> {
            override fun local(globalAction: AppAction): EventHomeAction? {
                return (globalAction as? EventHome)?.value
            }
            override fun global(localAction: EventHomeAction): AppAction {
                return EventHome(localAction)
            }
        }

        /**
         * Like the rest, this mapper matches only AlbumPhotos, and a mapper for a different case
         * returns null for an AlbumPhotos action.
         */
        fun albumPhotosMapper(): ActionMapper<AppAction, AlbumPhotosAction> = object : ActionMapper<AppAction, AlbumPhotosAction> {
            override fun local(globalAction: AppAction): AlbumPhotosAction? {
                return (globalAction as? AlbumPhotos)?.value
            }
            override fun global(localAction: AlbumPhotosAction): AppAction {
                return AlbumPhotos(localAction)
            }
        }

        fun createEventMapper(): ActionMapper<AppAction, CreateEventAction> = object : ActionMapper<AppAction, CreateEventAction> {
            override fun local(globalAction: AppAction): CreateEventAction? {
                return (globalAction as? CreateEvent)?.value
            }
            override fun global(localAction: CreateEventAction): AppAction {
                return CreateEvent(localAction)
            }
        }

        fun favoritesHomeMapper(): ActionMapper<AppAction, FavoritesHomeAction> = object : ActionMapper<AppAction, FavoritesHomeAction> {
            override fun local(globalAction: AppAction): FavoritesHomeAction? {
                return (globalAction as? FavoritesHome)?.value
            }
            override fun global(localAction: FavoritesHomeAction): AppAction {
                return FavoritesHome(localAction)
            }
        }

        fun setWatermarkMapper(): ActionMapper<AppAction, SetWatermarkAction> = object : ActionMapper<AppAction, SetWatermarkAction> {
            override fun local(globalAction: AppAction): SetWatermarkAction? {
                return (globalAction as? SetWatermark)?.value
            }
            override fun global(localAction: SetWatermarkAction): AppAction {
                return SetWatermark(localAction)
            }
        }

        fun postsMapper(): ActionMapper<AppAction, PostsAction> = object : ActionMapper<AppAction, PostsAction> {
            override fun local(globalAction: AppAction): PostsAction? {
                return (globalAction as? Posts)?.value
            }
            override fun global(localAction: PostsAction): AppAction {
                return Posts(localAction)
            }
        }

        /**
         * This is the last mapper; as with the others, local(MyPhotos(m)) returns m and
         * local(Posts(p)) returns null.
         */
        fun myPhotosMapper(): ActionMapper<AppAction, MyPhotosAction> = object : ActionMapper<AppAction, MyPhotosAction> {
            override fun local(globalAction: AppAction): MyPhotosAction? {
                return (globalAction as? MyPhotos)?.value
            }
            override fun global(localAction: MyPhotosAction): AppAction {
                return MyPhotos(localAction)
            }
        }
    }
}
