/*
 * Fills a LoginFragment's Android injector, preference manager and view model factory from three
 * providers stored at construction. Each injectMembers call reads every provider once, hands the
 * Android injector to DaggerFragment_MembersInjector, and writes the other two fields through this
 * class's static setters.
 */
package com.zalvono.projectkailash.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public LoginFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PreferenceManager> preferenceManagerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider
    ) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Returns a new injector typed as the interface; the arguments follow the constructor's order.
     */
    public static MembersInjector<LoginFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<PreferenceManager> preferenceManagerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider
    ) {
        return new LoginFragment_MembersInjector(androidInjectorProvider, preferenceManagerProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        // The Android injector is written first and the view model factory last; if a provider's
        // get throws, the fields after it are not written.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectPreferenceManager(instance, preferenceManagerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Assigns the field directly, so preferenceManager must not be private on LoginFragment; a
     * null value is stored as is.
     */
    public static void injectPreferenceManager(LoginFragment instance, PreferenceManager preferenceManager) {
        instance.preferenceManager = preferenceManager;
    }

    public static void injectViewModelFactory(LoginFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
