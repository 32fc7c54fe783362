package com.zalvono.projectkailash.datasource.database.repair

/**
 * Example: a FileCorruptException with no message has signature "FileCorruptException:". Messages
 * that differ only after 48 characters share a signature.
 */
data class DbFailure(
    val storeName: String,
    val kind: DbFailureKind,
    val throwable: Throwable,
) {
    /**
     * Identity of the failure: exception type plus the first 48 characters of
     * its message.
     */
    val signature: String
        get() = "${throwable.javaClass.simpleName}:${throwable.message?.take(48).orEmpty()}"

    /** True when this failure should trigger a repair. */
    fun isRepairTrigger(): Boolean = kind == DbFailureKind.STRUCTURAL_CORRUPTION
}
