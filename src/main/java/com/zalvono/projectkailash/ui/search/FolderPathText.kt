package com.zalvono.projectkailash.ui.search

import android.widget.TextView

/**
 * The location line of a folder suggestion: the space, then the folders above the suggested one,
 * for example "Personal space > Photos > 2020" for the folder "/Photos/2020/Summer" (its name is
 * the title of the row). A folder at the top of the space shows the space alone. The line is
 * ellipsized at the start, so the end of a long path stays readable.
 *
 * [folderPath] is the parent path ("/" at the top); without one, [folderName] is the only part
 * shown after the space.
 */
internal fun TextView.setFolderPath(space: String, folderPath: String?, folderName: String?) {
    val parents = folderPath?.split('/')?.filter { it.isNotEmpty() }
        ?: listOfNotNull(folderName?.takeIf { it.isNotEmpty() })
    text = (listOf(space) + parents).joinToString(PATH_SEPARATOR)
}

private const val PATH_SEPARATOR = " > "
