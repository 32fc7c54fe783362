/*
 * Fills a LoginHistoryFragment's Android injector, history manager and view model factory from
 * three providers kept since construction. Each injectMembers call reads every provider once,
 * passes the Android injector to DaggerFragment_MembersInjector, and writes the remaining two
 * fields with the static setters here.
 */
package com.zalvono.projectkailash.ui.login;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.HistoryManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LoginHistoryFragment_MembersInjector implements MembersInjector<LoginHistoryFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<HistoryManager> historyManagerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public LoginHistoryFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<HistoryManager> historyManagerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider
    ) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.historyManagerProvider = historyManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Returns a new injector typed as the interface; the arguments follow the constructor's order.
     */
    public static MembersInjector<LoginHistoryFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<HistoryManager> historyManagerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider
    ) {
        return new LoginHistoryFragment_MembersInjector(androidInjectorProvider, historyManagerProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(LoginHistoryFragment instance) {
        // The Android injector is written first and the view model factory last; if a provider's
        // get throws, the fields after it are not written.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectHistoryManager(instance, historyManagerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectHistoryManager(LoginHistoryFragment instance, HistoryManager historyManager) {
        instance.historyManager = historyManager;
    }

    /**
     * Writes viewModelFactory directly, which needs a non-private field on the fragment; like
     * injectHistoryManager, it can be called on its own to fill a fragment without a provider.
     */
    public static void injectViewModelFactory(LoginHistoryFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
