/*
 * Koin factory that builds the app's OkHttpClient. Every build adds the ApiHeadersInterceptor
 * first. Debug and development builds then add a body-level logging interceptor and install an SSL
 * socket factory backed by PlatformTrustManager. Other builds keep OkHttp's default TLS setup.
 */
package app.di

import app.api.ApiHeadersInterceptor
import app.di.modules.util.PlatformTrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.brirolor.connect.App.AppCompanion
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

object OkHttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {

    override fun invoke(
            scope: Scope,
            parameters: ParametersHolder
    ): OkHttpClient {
        val interceptor = scope.get<ApiHeadersInterceptor>()

        val builder = OkHttpClient.Builder()
                .apply {
                    // This interceptor is added before the logging one, so headers it sets show up
                    // in the logged request.
                    interceptors()
                            .add(interceptor)
                }
        // Debug and development builds log request bodies and check certificates with the platform's
        // trust manager
        if (AppCompanion.isDebug || AppCompanion.isDevelopment) {

            val logging = HttpLoggingInterceptor()
                    .apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }

            builder.apply {
                interceptors()
                        .add(logging)
            }

            val tlsSpec = PlatformTrustManager()

            val sslContext = SSLContext.getInstance("SSL")
                    .apply {
                        // No key managers are passed, so no client certificate is offered. The
                        // same trust manager instance is passed to the builder below.
                        init(null, arrayOf<X509TrustManager>(tlsSpec), SecureRandom())
                    }

            val sslSocketFactory = sslContext.socketFactory

            // OkHttp requires the trust manager to be paired with the socket factory built from
            // it.
            builder.sslSocketFactory(sslSocketFactory, tlsSpec)
        }
        return builder.build()
    }
}
