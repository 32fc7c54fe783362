package com.zalvono.projectkailash.ui.lightbox

/**
 * [LightboxViewModel.toggleCurrentPhotoFavorite] tail: in smart-album favorite mode or snapshot mode,
 * mark item ids as modified first, then [LightboxViewModel.favoriteSetTo].
 */
internal suspend fun LightboxViewModel.applyFavoriteToggle(ids: List<Long>, setTo: Boolean) {
    // Items are marked modified before the favorite change, so they are already flagged when
    // favoriteSetTo runs.
    if ((subject.isSmartAlbum() && smartAlbumItem.type.isFavorite()) || isSnapshotMode()) {
        imageRepo.putModifiedItemIfNeeded(*ids.toLongArray())
    }
    favoriteSetTo(ids, setTo)
}
