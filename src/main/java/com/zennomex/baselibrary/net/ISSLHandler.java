/*
 * Declares the SSL hooks the networking code can call: resolving WebView certificate errors and
 * supplying an SSLContext and HostnameVerifier.
 */
package com.zennomex.baselibrary.net;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

public interface ISSLHandler {

    void onWebViewSSLError(SslErrorHandler handler, SslError e);

    SSLContext getSLLContext(Context context);

    HostnameVerifier getHostNameVerifier();
}
