/*
 * Koin factory for DateCorrection that resolves both constructor arguments from the scope by their
 * declared types.
 */
package app.di

import app.push.token.DateCorrection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DateCorrectionDefinition : (Scope, ParametersHolder) -> DateCorrection {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            DateCorrection(scope.get(), scope.get())
}
