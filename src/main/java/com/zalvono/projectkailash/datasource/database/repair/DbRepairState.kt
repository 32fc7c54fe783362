package com.zalvono.projectkailash.datasource.database.repair

/**
 * State of the database repair machinery, stored by name (see [fromName]).
 */
enum class DbRepairState {
    /**
     * Entries are stored by name, so renaming or removing one makes stored values read back as
     * NONE.
     */
    NONE,
    VALIDATION_NEEDED,
    REPAIR_NEEDED,
    COPY_IN_PROGRESS,
    SWAP_READY,
    CATCH_UP_NEEDED,
    OBSERVING,
    DISABLED_PENDING_USER_NOTICE,
    ;

    companion object {
        /** Parse the stored preference name, unknown or missing values normalize to [NONE]. */
        fun fromName(name: String?): DbRepairState = entries.find { it.name == name } ?: NONE
    }
}
