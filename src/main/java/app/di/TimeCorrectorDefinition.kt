/*
 * Koin factory creating a TimeCorrector from one dependency the scope resolves by the constructor
 * parameter's type.
 */
package app.di

import app.auth.usecase.TimeCorrector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TimeCorrectorDefinition : (Scope, ParametersHolder) -> TimeCorrector {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            TimeCorrector(scope.get())
}
