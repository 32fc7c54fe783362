/*
 * Builds LightboxInfoPeopleAdapter instances, each from an AlbumCoverUrlComposer taken from the
 * provider at the moment get is called.
 */
package com.zalvono.projectkailash.ui.lightbox;

import com.zalvono.projectkailash.util.AlbumCoverUrlComposer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightboxInfoPeopleAdapter_Factory implements Factory<LightboxInfoPeopleAdapter> {
    private final Provider<AlbumCoverUrlComposer> urlComposerProvider;

    public LightboxInfoPeopleAdapter_Factory(Provider<AlbumCoverUrlComposer> urlComposerProvider) {
        this.urlComposerProvider = urlComposerProvider;
    }

    /**
     * Each call creates a new adapter and asks the provider again, so repeated calls never share
     * an adapter object.
     */
    @Override
    public LightboxInfoPeopleAdapter get() {
        return newInstance(urlComposerProvider.get());
    }

    public static LightboxInfoPeopleAdapter_Factory create(
            Provider<AlbumCoverUrlComposer> urlComposerProvider) {
        return new LightboxInfoPeopleAdapter_Factory(urlComposerProvider);
    }

    /**
     * Lets callers that already hold a composer build an adapter without a provider.
     */
    public static LightboxInfoPeopleAdapter newInstance(AlbumCoverUrlComposer urlComposer) {
        return new LightboxInfoPeopleAdapter(urlComposer);
    }
}
