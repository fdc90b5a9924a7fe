/*
 * Koin factory that creates a ServiceHolder around one dependency resolved from the scope by type.
 */
package app.di

import app.push.token.ServiceHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceHolderDefinition : (Scope, ParametersHolder) -> ServiceHolder {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            ServiceHolder(scope.get())
}
