/*
 * Signals a canary anomaly, which DbFailureClassifier reports as structural corruption.
 */
package com.zalvono.projectkailash.datasource.database.repair

class DbCanaryAnomalyException(message: String) : RuntimeException(message)
