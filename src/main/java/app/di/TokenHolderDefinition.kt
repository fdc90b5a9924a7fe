/*
 * Koin factory returning a new TokenHolder each time it is invoked, taking nothing from the scope
 * or parameters.
 */
package app.di

import app.push.token.TokenHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TokenHolderDefinition : (Scope, ParametersHolder) -> TokenHolder {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TokenHolder {
        return TokenHolder()
    }
}
