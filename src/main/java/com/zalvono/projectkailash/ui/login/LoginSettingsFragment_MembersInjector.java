/*
 * Fills a LoginSettingsFragment's Android injector and history manager from two providers held
 * since construction. Each injectMembers call reads both providers once, passes the first value to
 * DaggerFragment_MembersInjector and the second to the static setter below.
 */
package com.zalvono.projectkailash.ui.login;

import com.zalvono.projectkailash.datasource.HistoryManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LoginSettingsFragment_MembersInjector implements MembersInjector<LoginSettingsFragment> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<HistoryManager> historyManagerProvider;

    public LoginSettingsFragment_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<HistoryManager> historyManagerProvider
    ) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.historyManagerProvider = historyManagerProvider;
    }

    public static MembersInjector<LoginSettingsFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<HistoryManager> historyManagerProvider
    ) {
        return new LoginSettingsFragment_MembersInjector(androidInjectorProvider, historyManagerProvider);
    }

    @Override
    public void injectMembers(LoginSettingsFragment instance) {
        // The Android injector is written before the history manager; if the first provider
        // throws, neither field is written.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectHistoryManager(instance, historyManagerProvider.get());
    }

    /**
     * This is a direct field write, so historyManager on LoginSettingsFragment cannot be private;
     * no null check is made.
     */
    public static void injectHistoryManager(LoginSettingsFragment instance, HistoryManager historyManager) {
        instance.historyManager = historyManager;
    }
}
