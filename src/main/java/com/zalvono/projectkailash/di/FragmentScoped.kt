package com.zalvono.projectkailash.di

import javax.inject.Scope

/**
 * One instance per fragment subcomponent (see [FragmentModule]).
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class FragmentScoped
