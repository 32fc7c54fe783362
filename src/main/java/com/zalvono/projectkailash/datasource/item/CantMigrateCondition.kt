package com.zalvono.projectkailash.datasource.item

/**
 * The server's reason why a condition album cannot be migrated: each kind of condition it can no longer
 * apply (for example "person" or "camera") with the names the condition held. The freeze dialog shows
 * its text, one kind a line.
 */
class CantMigrateCondition : LinkedHashMap<String, List<String>>() {
    override fun toString() = entries.joinToString("\n") { (kind, names) -> "$kind: ${names.joinToString(", ")}" }
}
