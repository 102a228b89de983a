/*
 * Runs a watermark editor that previews the mark on a set of images and saves it through the
 * injected Client. Each action mutates the shared StateHolder state in place and returns an
 * Observable of follow-up actions, which are fed back into this reducer; E.none() ends a chain.
 * Resume fetches the stored watermark, edits change the unsaved copy and emit WatermarkUpdated,
 * and that re-renders previews on the IO scheduler. The loading field serialises rendering: a
 * WatermarkUpdated that arrives while loading is parked in pendingPreview and replayed when
 * PreviewImagesUpdated arrives.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.asObservable
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.observable.toList
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.WatermarkEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.client.GetWatermarkResult
import com.obvarex.entity.session
import org.kodein.di.DI
import org.kodein.di.instance

val setWatermarkReducer: (StateHolder<SetWatermarkState>, SetWatermarkAction, DI) -> Observable<SetWatermarkAction> = reducer@{ holder, action, di ->
    when (action) {
        is SetWatermarkAction.Resume -> {
            holder.state.origImages = action.origImages
            // Previews are seeded only on the first Resume, so previews already rendered survive a
            // later Resume.
            if (holder.state.currentImages.isEmpty()) {
                holder.state.currentImages = action.origImages
            }
            // The watermark is fetched only when none is known; Finish and SaveWatermark both null
            // origWatermark, so a Resume after either of them fetches again.
            if (holder.state.origWatermark == null) {
                val client by di.instance<Client>()
                // Without a session nothing is fetched and loading is not set.
                val s = holder.state.auth.session() ?: return@reducer E.none()
                // While loading is non-null, a WatermarkUpdated with an unsaved watermark is
                // parked instead of run.
                holder.state.loading = "getting watermark"
                client.getWatermark(s).asObservable().map {
                    SetWatermarkAction.GetWatermarkCompleted(it)
                }
            } else {
                E.none()
            }
        }
        is SetWatermarkAction.GetWatermarkCompleted -> {
            // Loading is cleared first so that the WatermarkUpdated emitted below can start
            // rendering at once.
            holder.state.loading = null
            when (val r = action.result) {
                is APIResponse.Success -> {
                    when (val data = r.data) {
                        is GetWatermarkResult.Set -> {
                            holder.state.origWatermark = data.watermarkEntity
                        }
                        GetWatermarkResult.NotSet -> {
                            // NotSet falls back to the default entity, so origWatermark is
                            // non-null after any Success.
                            holder.state.origWatermark = WatermarkEntity.default
                        }
                    }
                    // Edits made before the response are kept; the editable copy is seeded only
                    // when none exists.
                    if (holder.state.unsavedWatermark == null) holder.state.unsavedWatermark = holder.state.origWatermark
                }
                is APIResponse.Error -> {
                    holder.state.showError = "Failed to load watermark, Please try again."
                }
                is APIResponse.Unauthorized -> {
                    holder.state.unauthorized = true
                }
            }
            // This is emitted for every result, including Error and Unauthorized; it renders only
            // if an unsaved watermark already exists.
            observableOf(SetWatermarkAction.WatermarkUpdated)
        }
        is SetWatermarkAction.PreviewImagesUpdated -> {
            holder.state.loading = null
            // The render drops images for which applyWatermark returns null, so a size mismatch
            // means at least one failed. For example, 3 originals with one failure give 2
            // previews: the error is shown and currentImages keeps its old value.
            if (action.images.size != holder.state.origImages.size) holder.state.showError = "Failed to add watermark, Please try again." else holder.state.currentImages = action.images
            // Only one action can be parked, so several edits made during one render collapse into
            // a single rerun with the latest values.
            when (val pp = holder.state.pendingPreview) {
                null -> E.none()
                else -> {
                    holder.state.pendingPreview = null
                    observableOf(pp)
                }
            }
        }
        is SetWatermarkAction.WatermarkUpdated -> {
            // With no unsaved watermark there is nothing to render.
            holder.state.unsavedWatermark?.let { watermark ->
                if (holder.state.loading != null) {
                    holder.state.pendingPreview = action
                    E.none()
                } else {
                    holder.state.loading = "applying watermark"
                    // The originals are watermarked rather than the current previews, so marks
                    // never stack. toList emits once, after every image is processed.
                    holder.state.origImages.asObservable().subscribeOn(ioScheduler).mapNotNull {
                        applyWatermark(it, watermark)
                    }.toList().asObservable().map {
                        SetWatermarkAction.PreviewImagesUpdated(it)
                    }
                }
            } ?: E.none()
        }
        is SetWatermarkAction.PositionUpdated -> {
            // An unchanged value emits nothing and avoids a needless render. The size, title and
            // subtitle branches below follow the same rule.
            if (holder.state.unsavedWatermark?.position == action.position) E.none() else {
                // If unsavedWatermark is null, it stays null, and the WatermarkUpdated that
                // follows does nothing.
                holder.state.unsavedWatermark = holder.state.unsavedWatermark?.copy(position = action.position) ?: null
                observableOf(SetWatermarkAction.WatermarkUpdated)
            }
        }
        is SetWatermarkAction.SizeUpdated -> {
            if (holder.state.unsavedWatermark?.size == action.size) E.none() else {
                holder.state.unsavedWatermark = holder.state.unsavedWatermark?.copy(size = action.size) ?: null
                observableOf(SetWatermarkAction.WatermarkUpdated)
            }
        }
        is SetWatermarkAction.TitleUpdated -> {
            if (holder.state.unsavedWatermark?.title == action.title) E.none() else {
                holder.state.unsavedWatermark = holder.state.unsavedWatermark?.copy(title = action.title) ?: null
                observableOf(SetWatermarkAction.WatermarkUpdated)
            }
        }
        is SetWatermarkAction.SubTitleUpdated -> {
            if (holder.state.unsavedWatermark?.subTitle == action.subTitle) E.none() else {
                holder.state.unsavedWatermark = holder.state.unsavedWatermark?.copy(subTitle = action.subTitle) ?: null
                observableOf(SetWatermarkAction.WatermarkUpdated)
            }
        }
        is SetWatermarkAction.WatermarkFileUpdated -> {
            // The file is converted only when the Observable is subscribed. A null conversion
            // result becomes a null image in the follow-up action.
            if (action.fromFile != null) {
                observableFromFunction {
                    val base64String = resizedPNGPureBase64String(
                        action.fromFile,
                        holder.state.constants.watermarkMaxSize,
                        action.context
                    )
                    base64String?.let { "data:image/png;base64,$it" }
                }.map { SetWatermarkAction.WatermarkBase64ImageConverted(it) }
            } else {
                // A null file removes the image from the unsaved watermark.
                holder.state.unsavedWatermark = holder.state.unsavedWatermark?.copy(base64Image = null) ?: null
                observableOf(SetWatermarkAction.WatermarkUpdated)
            }
        }
        is SetWatermarkAction.WatermarkBase64ImageConverted -> {
            // A null result still goes through the comparison below, so an existing image is
            // removed as well as the error being shown.
            if (action.base64Image == null) {
                holder.state.showError = "Invalid watermark file. Try different image."
            }
            if (holder.state.unsavedWatermark?.base64Image == action.base64Image) E.none() else {
                holder.state.unsavedWatermark = holder.state.unsavedWatermark?.copy(base64Image = action.base64Image) ?: null
                observableOf(SetWatermarkAction.WatermarkUpdated)
            }
        }
        is SetWatermarkAction.SaveWatermark -> {
            val client by di.instance<Client>()
            val s = holder.state.auth.session() ?: return@reducer E.none()
            val unsavedWatermark = holder.state.unsavedWatermark ?: return@reducer E.none()
            // On Error, origWatermark stays null, so the next Resume fetches it from the server
            // again.
            holder.state.origWatermark = null
            holder.state.loading = "Saving"
            client.setWatermark(s, unsavedWatermark).asObservable().map {
                SetWatermarkAction.SaveWatermarkCompleted(it)
            }
        }
        // Only the editing data is reset; loading, showError and showInfo keep their values.
        SetWatermarkAction.Finish -> {
            holder.state.origImages = listOf()
            holder.state.currentImages = listOf()
            holder.state.pendingPreview = null
            holder.state.unsavedWatermark = null
            holder.state.origWatermark = null
            E.none()
        }
        is SetWatermarkAction.SaveWatermarkCompleted -> {
            holder.state.loading = null
            when (action.result) {
                is APIResponse.Success -> {
                    holder.state.showInfo = "Watermark is set."
                    // The saved copy becomes the original, matching what the server now holds.
                    holder.state.origWatermark = holder.state.unsavedWatermark
                }
                is APIResponse.Error -> {
                    holder.state.showError = "Failed to save watermark, Please try again."
                }
                is APIResponse.Unauthorized -> {
                    holder.state.unauthorized = true
                }
            }
            // A completed save triggers no further action.
            E.none()
        }
    }
}
