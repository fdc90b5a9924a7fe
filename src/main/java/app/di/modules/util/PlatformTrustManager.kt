/*
 * Passes every X509 trust check and issuer query to the platform's default trust manager. That
 * manager is created lazily, so no trust store is loaded until the first check needs it.
 */
package app.di.modules.util

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// Проверяет сертификаты системным менеджером доверия платформы
class PlatformTrustManager : X509TrustManager {

    /**
     * Built on first use and then shared by all three overrides.
     */
    private val platformTrustManager: X509TrustManager by lazy { createPlatformTrustManager() }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?): Unit =
        platformTrustManager.checkClientTrusted(chain, authType)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?): Unit =
        platformTrustManager.checkServerTrusted(chain, authType)
    override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers

    private fun createPlatformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trust store; first() throws
        // if no X509TrustManager comes back.
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

}
