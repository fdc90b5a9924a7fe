/*
 * Koin factory for ApiHeadersInterceptor that supplies its two constructor arguments from the
 * scope. OkHttpClientDefinition resolves this interceptor when building the client.
 */
package app.di

import app.api.ApiHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceInterceptorDefinition : (Scope, ParametersHolder) -> ApiHeadersInterceptor {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            ApiHeadersInterceptor(
                    scope.get(),
                    scope.get()
            )
}
