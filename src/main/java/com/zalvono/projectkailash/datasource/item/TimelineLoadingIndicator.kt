package com.zalvono.projectkailash.datasource.item

/**
 * The row shown at the end of the timeline while it is still being fetched.
 */
class TimelineLoadingIndicator : ITimelineItem
