/*
 * Names the kinds of data queries; each constant's value repeats its own name, so the value and
 * the name can stand in for each other here.
 */
package com.obvarex.entity.db

enum class QueryTag(val value : String) {
    ProfileById("ProfileById"),
    AllEvents("AllEvents"),
    EventByCode("EventByCode"),
    AlbumsByEvent("AlbumsByEvent"),
    VideoLinksByEvent("VideoLinksByEvent"),
    PhotosByEventNAlbum("PhotosByEventNAlbum"),
    PhotosByIds("PhotosByIds"),
    /**
     * A separate tag from PhotosByIds, so the two query kinds stay distinguishable.
     */
    PhotosByIdsWithoutSort("PhotosByIdsWithoutSort"),
    PostsByType("PostsByType"),
    DeviceByType("DeviceByType"),
    DeviceById("DeviceById"),
    PermissionsByType("PermissionsByType"),
    PhotoCountByEvent("PhotoCountByEvent"),
    PacksByType("PacksByType"),
    LegacyFavorites("LegacyFavorites")
}
