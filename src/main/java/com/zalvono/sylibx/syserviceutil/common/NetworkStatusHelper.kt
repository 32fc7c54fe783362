/*
 * Wraps ConnectivityManager network callbacks and reports each availability change to a
 * CheckNetworkCallback as a three-level NetworkCapability. register stores the manager that
 * getCapabilities queries and starts delivery; unregister stops delivery and clears the manager.
 * The secondary constructor adapts a plain lambda to the callback interface.
 */
package com.zalvono.sylibx.syserviceutil.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkStatusHelper(private val callback: CheckNetworkCallback) {
  constructor(runnable: (Network, NetworkCapability) -> Unit)
      : this(object: CheckNetworkCallback {
        override fun onNetworkConnectivityChanged(
          network: Network,
          capability: NetworkCapability
        ) {
          runnable.invoke(network, capability)
        }
      })

  /**
   * With several transport types added, a network matches if it has any one of them, so cellular
   * or Wi-Fi networks trigger callbacks.
   */
  private val request = NetworkRequest.Builder()
    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    .build()

  private var connectivityManager: ConnectivityManager? = null

  private val networkCallback = object : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      callback.onNetworkConnectivityChanged(network, getCapabilities(network))
    }

    override fun onLost(network: Network) {
      // If the manager has no capabilities for the lost network, or has been cleared, this reports
      // UNAVAILABLE.
      callback.onNetworkConnectivityChanged(network, getCapabilities(network))
    }
  }

  fun register(context: Context) {
    connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    connectivityManager?.registerNetworkCallback(request, networkCallback)
  }

  fun unregister() {
    // Unregistering a callback that is not registered throws; that is swallowed, and finally still
    // clears the manager so later lookups yield UNAVAILABLE.
    try {
      connectivityManager?.unregisterNetworkCallback(networkCallback)
    } catch (e: Exception) {
      // callback may already be unregistered
    } finally {
      connectivityManager = null
    }
  }

  private fun getCapabilities(network: Network):NetworkCapability {
    val cap = connectivityManager?.getNetworkCapabilities(network)
    // Wi-Fi is checked first, so a network carrying both Wi-Fi and cellular transports reports
    // WIFI.
    return when {
      cap == null -> NetworkCapability.UNAVAILABLE
      cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkCapability.WIFI
      else -> NetworkCapability.AVAILABLE
    }
  }

  enum class NetworkCapability {
    UNAVAILABLE,
    AVAILABLE,
    WIFI;

    fun available() = (this != UNAVAILABLE)
    fun wifi() = (this == WIFI)
  }

  interface CheckNetworkCallback {
    fun onNetworkConnectivityChanged(
      network: Network,
      capability: NetworkCapability
    )
  }
}
