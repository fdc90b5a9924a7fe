/*
 * Koin factory that builds a TokenRepository from three scope-resolved dependencies, each chosen
 * by type inference from the constructor's parameters.
 */
package app.di

import app.push.token.TokenRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DatabaseRepositoryDefinition : (Scope, ParametersHolder) -> TokenRepository {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TokenRepository {
        return TokenRepository(
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
