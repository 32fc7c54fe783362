/*
 * Builds a FindHostViewModel from the Application returned by its provider, and reads the provider
 * again on each get.
 */
package com.zalvono.projectkailash.ui.login;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindHostViewModel_Factory implements Factory<FindHostViewModel> {
    private final Provider<Application> applicationProvider;

    public FindHostViewModel_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public FindHostViewModel get() {
        return newInstance(applicationProvider.get());
    }

    public static FindHostViewModel_Factory create(Provider<Application> applicationProvider) {
        return new FindHostViewModel_Factory(applicationProvider);
    }

    /**
     * Creates a new view model on every call; get routes through here, so construction stays in
     * one place.
     */
    public static FindHostViewModel newInstance(Application application) {
        return new FindHostViewModel(application);
    }
}
