/*
 * Koin factory that builds a GsonHolder around the single dependency the scope resolves for its
 * constructor.
 */
package app.di

import app.auth.usecase.GsonHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GsonHolderDefinition : (Scope, ParametersHolder) -> GsonHolder {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            GsonHolder(scope.get())
}
