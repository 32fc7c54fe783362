// Stand-in for ObjectBox (pure Java, no native library): the Kotlin extensions of the query API.
package io.objectbox.kotlin

import io.objectbox.Box
import io.objectbox.Property
import io.objectbox.query.PropertyQueryCondition
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import io.objectbox.query.QueryCondition

/** Builds a query with the conditions set in [block], for example `box.query { equal(X_.a, 1) }`. */
inline fun <T> Box<T>.query(block: QueryBuilder<T>.() -> Unit): Query<T> {
    val builder = query()
    block(builder)
    return builder.build()
}

/** Infix forms, for example `X_.a equal 1L and (X_.b equal true)`. */
infix fun <T> Property<T>.equal(value: Long): PropertyQueryCondition<T> = equal(value)

infix fun <T> Property<T>.equal(value: Boolean): PropertyQueryCondition<T> = equal(value)

infix fun <T> QueryCondition<T>.and(queryCondition: QueryCondition<T>): QueryCondition<T> = and(queryCondition)

infix fun <T> QueryCondition<T>.or(queryCondition: QueryCondition<T>): QueryCondition<T> = or(queryCondition)
