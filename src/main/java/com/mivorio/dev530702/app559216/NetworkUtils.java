/*
 * Static network helpers: making a stream URL absolute against a base URL, deciding from the
 * active connection whether network use is allowed, and probing a URL with an HTTP HEAD request.
 * Parsing and I/O failures are logged and turned into an empty string or false rather than thrown.
 * isNetworkAllowed reads the active network through getActiveNetworkInfo2, querying it a second
 * time before checking the connection.
 */
package com.mivorio.dev530702.app559216;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class NetworkUtils {
  public static String resolveUrl(String rawUrl, String baseUrl) {
    String result = "";
    if (rawUrl != null) {
      // Absolute http, https or rtsp URLs pass through unchanged; the prefix test ignores case,
      // and the length guards keep substring in range for short strings.
      if (rawUrl.length() > 4 && "http:".equalsIgnoreCase(rawUrl.substring(0, 5))
          || rawUrl.length() > 5 && "https:".equalsIgnoreCase(rawUrl.substring(0, 6))
          || rawUrl.length() > 4 && "rtsp:".equalsIgnoreCase(rawUrl.substring(0, 5))) {
        result = rawUrl;
      } else {
        try {
          URI baseUri = new URI(baseUrl);
          // A relative rawUrl such as a bare file name replaces the last path segment of the base;
          // a result that URLUtil.isValidUrl rejects becomes empty.
          URI uri = baseUri.resolve(new URI(rawUrl));
          if (uri != null) {
            result = uri.toString();
            if (!URLUtil.isValidUrl(result))
              result = "";
          }
        } catch (URISyntaxException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  // True only when connected over a network other than a non-roaming ethernet or wifi one
  public static boolean isNetworkAllowed(Context context) {
    NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
    // Example: a connected roaming wifi network or a connected mobile network gives true, a
    // non-roaming wifi network gives false, and no active network gives false because the re-query
    // also returns null.
    return !(activeNetwork != null && !activeNetwork.isRoaming()
        && (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET 
            || activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)) 
      && ((activeNetwork = NetworkUtils.getActiveNetworkInfo2(context)) != null) 
        && activeNetwork.isConnected();
  }

  public static boolean isUrlReachable(String urlString) {
    boolean isReachable = false;
    // Null or empty input returns false without opening any connection.
    if (urlString != null && urlString.length() > 0) {
      try {
        URL url = new URI(urlString).toURL();
        // HEAD asks only for the status line; only a 200 counts as reachable, and disconnect runs
        // even when getResponseCode throws.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
          conn.setRequestMethod("HEAD");
          isReachable = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
          conn.disconnect();
        }
      } catch (URISyntaxException e) {
        e.printStackTrace();
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    }
    return isReachable;
  }

  private static NetworkInfo getActiveNetworkInfo2(Context context) {
    ConnectivityManager manager = 
        ((ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE));
    // Returns null when no network is active, which isNetworkAllowed treats as not allowed.
    return manager.getActiveNetworkInfo();
  }
}
