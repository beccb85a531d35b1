/*
 * Builds the system default X509 trust manager and a TLS socket factory backed by it. Both are
 * computed once in init and exposed as read-only properties.
 */
package com.beltalio.tls

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The TLS settings of the app's HTTP client: the platform's default trust store.
 */
class TlsProvider {
    val trustManager: X509TrustManager
    val sslSocketFactory: SSLSocketFactory

    init {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory returns no X509TrustManager.
        trustManager = factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        val context = SSLContext.getInstance("TLS")
        // Passing null key managers means no client certificate is offered; passing a null random
        // uses the default source.
        context.init(null, arrayOf(trustManager), null)
        sslSocketFactory = context.socketFactory
    }
}
