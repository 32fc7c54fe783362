/*
 * Fills the injectable fields of a LightboxFragment from eight providers that are stored at
 * construction. Each call of injectMembers asks every provider for one value and passes it on. The
 * Android injector goes through DaggerFragment_MembersInjector. The user settings manager and view
 * model factory go through BaseFragment_MembersInjector. The five lightbox fields are set through
 * this class's own static setters. The providers are final and set only in the constructor, so one
 * injector can serve many fragments, each receiving whatever its providers return at that moment.
 */
package com.zalvono.projectkailash.ui.lightbox;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LightboxFragment_MembersInjector implements MembersInjector<LightboxFragment> {

    /**
     * Supplies the value handed to DaggerFragment_MembersInjector; the next two providers feed
     * BaseFragment_MembersInjector and the remaining five feed the setters below.
     */
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<UserSettingsManager> userSettingsManagerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<ConnectionManager> connectionManagerProvider;
    private final Provider<ImageRepository> imageRepositoryProvider;
    /**
     * Supplies the adapter written to the fragment's personAdapter field; the name differs from
     * the adapter's type, but injectMembers fixes the pairing.
     */
    private final Provider<LightboxInfoPeopleAdapter> personAdapterProvider;
    private final Provider<SlideshowManager> slideshowManagerProvider;
    private final Provider<LightboxPositionHelper> lightboxPositionHelperProvider;

    public LightboxFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<UserSettingsManager> userSettingsManagerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<ImageRepository> imageRepositoryProvider, Provider<LightboxInfoPeopleAdapter> personAdapterProvider, Provider<SlideshowManager> slideshowManagerProvider, Provider<LightboxPositionHelper> lightboxPositionHelperProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.userSettingsManagerProvider = userSettingsManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.imageRepositoryProvider = imageRepositoryProvider;
        this.personAdapterProvider = personAdapterProvider;
        this.slideshowManagerProvider = slideshowManagerProvider;
        this.lightboxPositionHelperProvider = lightboxPositionHelperProvider;
    }

    /**
     * Returns a new injector typed as MembersInjector, so callers depend on the interface rather
     * than on this class; arguments follow the constructor's order.
     */
    public static MembersInjector<LightboxFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<UserSettingsManager> userSettingsManagerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<ImageRepository> imageRepositoryProvider, Provider<LightboxInfoPeopleAdapter> personAdapterProvider, Provider<SlideshowManager> slideshowManagerProvider, Provider<LightboxPositionHelper> lightboxPositionHelperProvider) {
        return new LightboxFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, connectionManagerProvider, imageRepositoryProvider, personAdapterProvider, slideshowManagerProvider, lightboxPositionHelperProvider);
    }

    @Override
    public void injectMembers(LightboxFragment instance) {
        // The Android injector and the two base fields are written before the five lightbox
        // fields; if any provider's get throws, the fields after it are not written.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectConnectionManager(instance, connectionManagerProvider.get());
        injectImageRepository(instance, imageRepositoryProvider.get());
        injectPersonAdapter(instance, personAdapterProvider.get());
        injectSlideshowManager(instance, slideshowManagerProvider.get());
        injectLightboxPositionHelper(instance, lightboxPositionHelperProvider.get());
    }

    /**
     * Assigns the field directly, so connectionManager on LightboxFragment cannot be private;
     * these static setters also let code that already holds the values fill a fragment without
     * building an injector.
     */
    public static void injectConnectionManager(LightboxFragment instance,
            ConnectionManager connectionManager) {
        instance.connectionManager = connectionManager;
    }

    public static void injectImageRepository(LightboxFragment instance,
            ImageRepository imageRepository) {
        instance.imageRepository = imageRepository;
    }

    /**
     * Like the other setters, this makes no null check, so a null argument is stored as is.
     */
    public static void injectPersonAdapter(LightboxFragment instance,
            LightboxInfoPeopleAdapter personAdapter) {
        instance.personAdapter = personAdapter;
    }

    public static void injectSlideshowManager(LightboxFragment instance,
            SlideshowManager slideshowManager) {
        instance.slideshowManager = slideshowManager;
    }

    public static void injectLightboxPositionHelper(LightboxFragment instance,
            LightboxPositionHelper lightboxPositionHelper) {
        instance.lightboxPositionHelper = lightboxPositionHelper;
    }
}
