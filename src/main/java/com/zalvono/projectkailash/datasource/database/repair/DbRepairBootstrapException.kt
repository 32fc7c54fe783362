package com.zalvono.projectkailash.datasource.database.repair

/**
 * Internal bootstrap signal. The classifier maps it to UNKNOWN, so it never
 * triggers a repair.
 */
class DbRepairBootstrapException(message: String) : RuntimeException(message)
