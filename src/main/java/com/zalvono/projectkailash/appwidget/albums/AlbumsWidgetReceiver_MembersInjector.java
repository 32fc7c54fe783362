/*
 * Fills the four dependency fields of an AlbumsWidgetReceiver after the receiver object already
 * exists, without going through its constructor. A caller builds the injector once with create and
 * then calls injectMembers on each receiver. injectMembers pulls one value from every provider and
 * hands it to the matching static setter. Each static setter can also be called alone to set a
 * single field on a receiver.
 */
package com.zalvono.projectkailash.appwidget.albums;

import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsPreferenceManager;
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager;
import com.zalvono.projectkailash.appwidget.albums.datasource.repo.AlbumsWidgetRepo;
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds providers rather than values, so every injectMembers call asks each provider again;
 * whether that returns a shared object or a new one is up to the provider.
 */
public final class AlbumsWidgetReceiver_MembersInjector implements MembersInjector<AlbumsWidgetReceiver> {
  private final Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider;

  private final Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider;

  private final Provider<AlbumsPreferenceManager> preferenceManagerProvider;

  private final Provider<PeriodUserDataHelper> periodUserDataHelperProvider;

  /**
   * Private, so instances come only through create; the providers are stored exactly as given,
   * with no null check.
   */
  private AlbumsWidgetReceiver_MembersInjector(
      Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider,
      Provider<AlbumsPreferenceManager> preferenceManagerProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider) {
    this.albumsWidgetRepoProvider = albumsWidgetRepoProvider;
    this.albumsWidgetFileManagerProvider = albumsWidgetFileManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.periodUserDataHelperProvider = periodUserDataHelperProvider;
  }

  public static MembersInjector<AlbumsWidgetReceiver> create(
      Provider<AlbumsWidgetRepo> albumsWidgetRepoProvider,
      Provider<AlbumsWidgetFileManager> albumsWidgetFileManagerProvider,
      Provider<AlbumsPreferenceManager> preferenceManagerProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider) {
    return new AlbumsWidgetReceiver_MembersInjector(albumsWidgetRepoProvider, albumsWidgetFileManagerProvider, preferenceManagerProvider, periodUserDataHelperProvider);
  }

  @Override
  public void injectMembers(AlbumsWidgetReceiver instance) {
    // Fields are set in a fixed order: repository, file manager, preference manager, then the data
    // helper. Each get runs just before its setter, so a provider that throws leaves every later
    // field unset.
    injectAlbumsWidgetRepo(instance, albumsWidgetRepoProvider.get());
    injectAlbumsWidgetFileManager(instance, albumsWidgetFileManagerProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectPeriodUserDataHelper(instance, periodUserDataHelperProvider.get());
  }

  public static void injectAlbumsWidgetRepo(AlbumsWidgetReceiver instance,
      AlbumsWidgetRepo albumsWidgetRepo) {
    // Assigns the field directly, so albumsWidgetRepo and the other three fields on the receiver
    // must stay visible to this package rather than private.
    instance.albumsWidgetRepo = albumsWidgetRepo;
  }

  public static void injectAlbumsWidgetFileManager(AlbumsWidgetReceiver instance,
      AlbumsWidgetFileManager albumsWidgetFileManager) {
    instance.albumsWidgetFileManager = albumsWidgetFileManager;
  }

  public static void injectPreferenceManager(AlbumsWidgetReceiver instance,
      AlbumsPreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectPeriodUserDataHelper(AlbumsWidgetReceiver instance,
      PeriodUserDataHelper periodUserDataHelper) {
    instance.periodUserDataHelper = periodUserDataHelper;
  }
}
