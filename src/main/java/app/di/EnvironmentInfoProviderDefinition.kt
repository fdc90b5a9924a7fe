/*
 * Koin factory that creates an EnvironmentInfoProvider from the Context registered in the scope,
 * so a Context binding must exist.
 */
package app.di

import android.content.Context
import app.environment.EnvironmentInfoProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EnvironmentInfoProviderDefinition : (Scope, ParametersHolder) -> EnvironmentInfoProvider {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            EnvironmentInfoProvider(scope.get<Context>())
}
