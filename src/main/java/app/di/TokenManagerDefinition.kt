/*
 * Koin factory that builds a TokenManager from six dependencies resolved from the scope, each
 * typed by its constructor position. Resolution fails if any of these bindings is missing.
 */
package app.di

import app.auth.usecase.TokenManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TokenManagerDefinition : (Scope, ParametersHolder) -> TokenManager {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TokenManager {
        return TokenManager(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
