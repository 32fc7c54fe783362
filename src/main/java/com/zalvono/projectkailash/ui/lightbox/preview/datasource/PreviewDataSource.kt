package com.zalvono.projectkailash.ui.lightbox.preview.datasource

import io.reactivex.subjects.PublishSubject

/**
 * A list the preview lightbox pages through with its selection: the upload picker, the
 * out-of-sync changes, the free-up-space preview, a similar stack.
 */
interface PreviewDataSource : PreviewProvider {
    fun getItemCount(): Int

    fun getItem(position: Int): PreviewImage

    fun getSelectedItemCount(): Int

    /**
     * Emits the selected count when it changes.
     */
    val selectedItemCountSubject: PublishSubject<Int>

    /**
     * Emits the position the preview lightbox shows, so the list under it can follow.
     */
    val largePhotoViewPositionSubject: PublishSubject<Int>
}
