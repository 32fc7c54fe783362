package com.zalvono.projectkailash.ui.lightbox.datasource

import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.ui.lightbox.LightboxViewModel
import com.zalvono.projectkailash.ui.lightbox.preview.datasource.PreviewImage

/**
 * The library photo on the page shown; a similar stack as a whole. Null while the page is outside
 * the items or shows a photo of the phone.
 */
@JvmName("currentItemOf")
fun LightboxProvider.getCurrentItem(): TimelineImage? =
    if (currentPosition in 0 until itemCount) getItem(currentPosition) as? TimelineImage else null

fun getCurrentItem(provider: LightboxProvider): TimelineImage? = provider.getCurrentItem()

val LightboxProvider.currentItem: TimelineImage?
    @JvmName("currentItemProperty")
    get() = getCurrentItem()

/**
 * The photo shown: the stack member shown when the page is a similar stack, else the page's item.
 */
@JvmName("subItemOf")
fun LightboxProvider.getSubItem(): TimelineImage? {
    val item = getCurrentItem() ?: return null
    return parseSubItem(item)?.let { TimelineImage.fromImageTable(it, item.providerUserId) } ?: item
}

fun getSubItem(provider: LightboxProvider): TimelineImage? = provider.getSubItem()

/**
 * Gives the photo shown the cache key its edit produced, so its page loads the edited image.
 */
fun LightboxViewModel.updateCacheKey(newCacheKey: String) {
    val subItem = getSubItem() ?: return
    originalImageList.firstOrNull { it.itemId == subItem.itemId }?.cacheKey = newCacheKey
    getCurrentItem()?.similarGroup?.images?.firstOrNull { it.itemId == subItem.itemId }?.cacheKey = newCacheKey
}

/**
 * A listener that hands every call to this one, except those given here.
 */
fun LightboxListener.copy(
    onViewTap: (() -> Unit)? = null,
    onPageSelected: ((Int) -> Unit)? = null,
): LightboxListener {
    val origin = this
    val viewTap = onViewTap
    val pageSelected = onPageSelected
    return object : LightboxListener by origin {
        override fun onViewTap() = viewTap?.invoke() ?: origin.onViewTap()
        override fun onPageSelected(position: Int) = pageSelected?.invoke(position) ?: origin.onPageSelected(position)
    }
}

/**
 * A provider that answers from this one, except for the members given here. It pages through one
 * similar stack's members, so it shows no stacks itself.
 */
fun LightboxProvider.copy(
    getItem: ((Int) -> PreviewImage)? = null,
    itemCount: (() -> Int)? = null,
    getInitPosition: (() -> Int)? = null,
    isSimilarItemSelected: ((Int) -> Boolean)? = null,
): LightboxProvider {
    val origin = this
    val item = getItem
    val count = itemCount
    val initPosition = getInitPosition
    val similarItemSelected = isSimilarItemSelected
    return object : LightboxProvider by origin {
        override val itemCount: Int
            get() = count?.invoke() ?: origin.itemCount

        override fun getItem(position: Int): PreviewImage = item?.invoke(position) ?: origin.getItem(position)

        override fun getInitPosition(): Int = initPosition?.invoke() ?: origin.getInitPosition()

        override fun isSimilarItemSelected(position: Int): Boolean =
            similarItemSelected?.invoke(position) ?: origin.isSimilarItemSelected(position)

        override fun displaySimilar(): Boolean = false
    }
}
