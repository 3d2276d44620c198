/*
 * Logs the connectivity events that the system reports to this network callback. Each override
 * first calls the superclass handler and then writes a log line through L.e. When the capabilities
 * change, it also checks whether the network is validated and which transport it uses. Nothing
 * here registers the callback, so the events arrive only after some caller registers it with
 * ConnectivityManager.
 */
package com.ixlador.web.cq2.broad;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import boby.com.common.utils.L;

public class NetStatusCallBack extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "NetworkChangedReceiver";
    public NetStatusCallBack() {
        super();
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        L.e( "net connect success! 网络已连接");
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        L.e("net disconnect! 网络已断开连接");
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        L.e("net disconnect! 网络连接超时或者网络连接不可达");
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        L.e("net status change! 网络连接改变");
        // The transport type is only examined after the system marks the network as validated,
        // meaning it has confirmed working internet access over that network.
        if (networkCapabilities.hasCapability(NetworkCapabilities
                .NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            }
        }
    }
}
