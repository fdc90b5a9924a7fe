/*
 * Koin factory returning a fresh TotpUrlProvider, which takes no dependencies, so the scope and
 * parameters go unused.
 */
package app.di

import app.di.modules.util.TotpUrlProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EndpointProviderDefinition : (Scope, ParametersHolder) -> TotpUrlProvider {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            TotpUrlProvider()
}
