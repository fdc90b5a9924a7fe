/*
 * Koin factory returning a new SecretFormatChecker, which needs no dependencies from the scope or
 * parameters.
 */
package app.di

import app.auth.usecase.SecretFormatChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SecretFormatCheckerDefinition : (Scope, ParametersHolder) -> SecretFormatChecker {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            SecretFormatChecker()
}
