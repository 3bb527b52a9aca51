/*
 * Holds two network checks: one classifies an exception as a connection-level failure, and the
 * other asks ConnectivityManager whether an active network is available.
 */
package com.u17173.gamehub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.u17173.http.exception.HttpConnectionException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

/**
 * 网络相关工具
 *
 */

public class NetworkUtil {

  public static boolean isConnectException(Throwable throwable) {
    if (throwable == null) {
      return false;
    }
    // Only the throwable's own type is tested, not its cause chain, so a wrapped timeout returns
    // false.
    return throwable instanceof HttpConnectionException
        || throwable instanceof TimeoutException
        || throwable instanceof SocketTimeoutException
        || throwable instanceof ConnectException
        || throwable instanceof SSLException;
  }

  /**
   * Returns false for a null context, a missing connectivity service or no active network.
   * Otherwise it reports whether the active network is available.
   */
  public static boolean isNetworkConnected(Context context) {
    if (context != null) {
      ConnectivityManager manager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (manager == null) {
        return false;
      }

      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if (networkInfo != null) {
        return networkInfo.isAvailable();
      }
    }
    return false;
  }
}
