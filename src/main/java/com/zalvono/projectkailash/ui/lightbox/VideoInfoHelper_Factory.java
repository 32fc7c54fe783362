/*
 * Builds VideoInfoHelper objects from four providers: an Android Context, the connection manager,
 * the preference manager and a ChromecastHelper. create stores the providers; each get call reads
 * all four in that order and hands them to newInstance, which runs the VideoInfoHelper
 * constructor, so each call returns a new helper.
 */
package com.zalvono.projectkailash.ui.lightbox;

import android.content.Context;

import com.zalvono.projectkailash.chromecast.ChromecastHelper;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoInfoHelper_Factory implements Factory<VideoInfoHelper> {
  /**
   * Whichever Context this provider returns is the one the helper is constructed with; this class
   * does not check what kind of context it is.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<ChromecastHelper> chromecastHelperProvider;

  private VideoInfoHelper_Factory(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider) {
    this.contextProvider = contextProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.chromecastHelperProvider = chromecastHelperProvider;
  }

  @Override
  public VideoInfoHelper get() {
    return newInstance(contextProvider.get(), connectionManagerProvider.get(), preferenceManagerProvider.get(), chromecastHelperProvider.get());
  }

  public static VideoInfoHelper_Factory create(Provider<Context> contextProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<ChromecastHelper> chromecastHelperProvider) {
    return new VideoInfoHelper_Factory(contextProvider, connectionManagerProvider, preferenceManagerProvider, chromecastHelperProvider);
  }

  /**
   * Public and static so callers with the four values in hand can skip the providers; its argument
   * order must match the VideoInfoHelper constructor.
   */
  public static VideoInfoHelper newInstance(Context context, ConnectionManager connectionManager,
      PreferenceManager preferenceManager, ChromecastHelper chromecastHelper) {
    return new VideoInfoHelper(context, connectionManager, preferenceManager, chromecastHelper);
  }
}
