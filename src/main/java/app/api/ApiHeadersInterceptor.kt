/*
 * OkHttp interceptor that rebuilds each outgoing request so it carries a User-Agent from the
 * environment summary. When the request's host belongs to a known environment, the request also
 * gets that environment's API key header.
 */
package app.api

import app.di.modules.util.PlaceholderHolder
import app.environment.EnvironmentInfoSummary
import okhttp3.Interceptor
import okhttp3.Response

class ApiHeadersInterceptor(
    private val userAgentProvider: EnvironmentInfoSummary,
    private val serviceApiKeyProvider: PlaceholderHolder
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val builder = request.newBuilder()

        // The API key is chosen by the environment whose host the request targets
        val apiKey = ApiEnvironment.values()
            .firstOrNull { it.host.equals(url.host, ignoreCase = true) }
            ?.let { environment ->
                when (environment) {
                    ApiEnvironment.Production -> "<PRODUCTION_API_KEY>"
                    ApiEnvironment.Test -> "<TEST_API_KEY>"
                }
            }

        // header() replaces any User-Agent already set rather than adding a second one.
        builder.header("User-Agent", userAgentProvider.summary)
        // Hosts outside ApiEnvironment get no key header; a match differing only in letter case
        // still counts.
        apiKey?.let {
            builder.header("X-Kontur-Apikey", it)
        }

        return chain.proceed(builder.build())
    }
}
