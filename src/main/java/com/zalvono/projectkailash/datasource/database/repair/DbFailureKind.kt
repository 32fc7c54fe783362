package com.zalvono.projectkailash.datasource.database.repair

/**
 * Outcome of classifying a database [Throwable] into a typed failure category.
 *
 * Only [STRUCTURAL_CORRUPTION] triggers a repair (see
 * [com.zalvono.projectkailash.datasource.database.repair.DbFailure.isRepairTrigger]).
 */
enum class DbFailureKind {
    /** FileCorruptException, canary anomaly, known internal assertion. Triggers repair. */
    STRUCTURAL_CORRUPTION,

    /** DbFullException, DbMaxDataSizeExceededException. Does not trigger repair. */
    NO_SPACE,

    /**
     * DbMaxReadersExceededException, DbShutdownException, or a DbException about a
     * read transaction. Does not trigger repair.
     */
    TRANSACTION_LIFECYCLE,

    /** ConstraintViolationException. Does not trigger repair. */
    CONSTRAINT,

    /** DbException "Another BoxStore is still open". */
    STORE_ALREADY_OPEN,

    /** OutOfMemoryError. Does not trigger repair. */
    RESOURCE_EXHAUSTION,

    /** Anything not matched above. Does not trigger repair. */
    UNKNOWN,
}
