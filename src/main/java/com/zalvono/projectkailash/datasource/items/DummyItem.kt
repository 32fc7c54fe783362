package com.zalvono.projectkailash.datasource.items

import com.zalvono.projectkailash.datasource.item.ISmartAlbumItem
import com.zalvono.projectkailash.datasource.item.ITimelineItem

/**
 * An empty cell that pads a grid section to whole rows, so the next section starts on a new row.
 */
class DummyItem : IAlbumItem, ITimelineItem, ISmartAlbumItem
