package com.zalvono.projectkailash.util

import java.io.File

/**
 * Creates plain objects, so tests can replace them.
 */
object ObjectProvider {
    fun provideFile(path: String): File = File(path)
}
