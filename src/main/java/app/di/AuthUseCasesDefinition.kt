/*
 * Koin factory that builds AuthUseCases from three dependencies resolved from the scope, each
 * typed by the constructor parameter it fills. Call parameters are ignored.
 */
package app.di

import app.auth.usecase.AuthUseCases
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthUseCasesDefinition : (Scope, ParametersHolder) -> AuthUseCases {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthUseCases {
        return AuthUseCases(
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
