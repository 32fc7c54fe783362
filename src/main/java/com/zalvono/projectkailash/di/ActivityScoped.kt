package com.zalvono.projectkailash.di

import javax.inject.Scope

/**
 * One instance per activity subcomponent (see [ActivityBindingModule]).
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class ActivityScoped
