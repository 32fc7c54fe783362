package com.zalvono.projectkailash.datasource.item

/**
 * A person or a face that can be listed in the merge-people dialog.
 */
interface IMergePeopleItem
