/*
 * Koin factory that builds a PushSubscriber from four scope-resolved dependencies, their types
 * taken from the constructor's parameter positions, so the argument order follows the constructor.
 */
package app.di

import app.push.token.PushSubscriber
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceRepositoryDefinition : (Scope, ParametersHolder) -> PushSubscriber {

    override fun invoke(scope: Scope, parameters: ParametersHolder): PushSubscriber {
        return PushSubscriber(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
