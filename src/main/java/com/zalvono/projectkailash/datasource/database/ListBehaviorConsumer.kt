/*
 * Holds the latest list delivered by an RxJava stream so other threads can read it at any time,
 * guarded by a read-write lock. Instances come only from create, whose subclass stores each list
 * before forwarding it to the given callback.
 */
package com.zalvono.projectkailash.datasource.database

import io.reactivex.functions.Consumer
import java.util.concurrent.locks.ReentrantReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock
import kotlin.concurrent.withLock

abstract class ListBehaviorConsumer<T> private constructor() : Consumer<List<T>> {
    private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    private val readLock: ReadLock = lock.readLock()
    private val writeLock: WriteLock = lock.writeLock()
    /**
     * Empty until the first accept, so get() never returns null.
     */
    private var value: List<T> = emptyList()

    public override fun accept(t: List<T>) {
        writeLock.withLock {
            value = t
        }
    }

    public fun get(): List<T> {
        return readLock.withLock {
            value
        }
    }

    public inline fun indexOfFirst(predicate: (T) -> Boolean): Int {
        return get().indexOfFirst(predicate)
    }

    companion object {
        public fun <T> create(consumer: (List<T>) -> Unit): ListBehaviorConsumer<T> {
            return object : ListBehaviorConsumer<T>() {
                public override fun accept(t: List<T>) {
                    // Storing first means get() called inside the callback already returns the new
                    // list.
                    super.accept(t)
                    consumer(t)
                }
            }
        }
    }
}
