/*
 * Koin factory returning a new TotpGenerator, which takes no dependencies from the scope or
 * parameters.
 */
package app.di

import app.auth.usecase.TotpGenerator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TotpGeneratorDefinition : (Scope, ParametersHolder) -> TotpGenerator {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            TotpGenerator()
}
