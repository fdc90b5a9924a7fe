/*
 * Koin factory that creates an EnvironmentInfoSummary from the Application in the scope. A missing
 * Application binding makes resolution fail.
 */
package app.di

import android.app.Application
import app.environment.EnvironmentInfoSummary
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EnvironmentInfoSummaryDefinition : (Scope, ParametersHolder) -> EnvironmentInfoSummary {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            EnvironmentInfoSummary(scope.get<Application>())
}
