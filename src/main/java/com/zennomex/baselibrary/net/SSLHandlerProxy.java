/*
 * Forwards the three SSL hooks to an implementation created once in the constructor. If that
 * creation failed, every call becomes a no-op or returns null.
 */
package com.zennomex.baselibrary.net;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/**
 * Delegates to com.zennomex.sslhandler.SSLHandler, loaded by reflection, so that class only has to
 * exist at runtime.
 */
public class SSLHandlerProxy implements ISSLHandler {

    ISSLHandler sslHandler;

    public SSLHandlerProxy() {
        try {
            // Needs a public no-argument constructor. A missing class or failed construction is
            // only logged and leaves sslHandler null, while a ClassCastException is not caught and
            // propagates from the constructor.
            sslHandler = (ISSLHandler) Class.forName("com.zennomex.sslhandler.SSLHandler").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onWebViewSSLError(SslErrorHandler handler, SslError e) {
        if (sslHandler != null) {
            sslHandler.onWebViewSSLError(handler, e);
        }
    }

    @Override
    public SSLContext getSLLContext(Context context) {
        if (sslHandler != null) {
            return sslHandler.getSLLContext(context);
        }
        // Callers get null here when no delegate was created, so they have to handle a missing
        // context.
        return null;
    }

    @Override
    public HostnameVerifier getHostNameVerifier() {
        if (sslHandler != null)
            return sslHandler.getHostNameVerifier();
        return null;
    }
}
