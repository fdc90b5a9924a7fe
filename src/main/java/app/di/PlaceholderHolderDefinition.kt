/*
 * Koin factory that returns a new PlaceholderHolder with no dependencies, and the scope and
 * parameters are not used.
 */
package app.di

import app.di.modules.util.PlaceholderHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaceholderHolderDefinition : (Scope, ParametersHolder) -> PlaceholderHolder {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaceholderHolder {
        return PlaceholderHolder()
    }
}
