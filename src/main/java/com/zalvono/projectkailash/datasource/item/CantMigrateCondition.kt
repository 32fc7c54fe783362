package com.zalvono.projectkailash.datasource.item

/**
 * The server's reason why a condition album cannot be migrated. Only passed along as received.
 */
class CantMigrateCondition
