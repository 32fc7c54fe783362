/*
 * Wraps a HashSet so each add, remove, retain or clear call pushes the set itself to subject, even
 * when nothing changed; subscribers receive this same live instance.
 */
package com.zalvono.projectkailash.widget

import io.reactivex.subjects.PublishSubject

/**
 * A HashSet that emits itself on [subject] after each change.
 */
class ObservableHashSet<T> : HashSet<T>() {

    val subject: PublishSubject<Set<T>> = PublishSubject.create()

    /**
     * The superclass call has already run, so subscribers see the set updated, and the caller gets
     * that call's result unchanged.
     */
    private fun <R> notifying(changed: R): R {
        subject.onNext(this)
        return changed
    }

    override fun add(element: T) = notifying(super.add(element))

    override fun addAll(elements: Collection<T>) = notifying(super.addAll(elements))

    override fun remove(element: T) = notifying(super.remove(element))

    override fun removeAll(elements: Collection<T>) = notifying(super.removeAll(elements.toSet()))

    override fun retainAll(elements: Collection<T>) = notifying(super.retainAll(elements.toSet()))

    override fun clear() = notifying(super.clear())
}

fun <T> observableHashSetOf(): ObservableHashSet<T> = ObservableHashSet()
