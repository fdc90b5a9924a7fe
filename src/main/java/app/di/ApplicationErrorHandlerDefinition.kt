/*
 * Koin factory that creates an ErrorHandler bound to the Application instance resolved from the
 * scope, and it ignores the parameters.
 */
package app.di

import android.app.Application
import app.ui.error.ErrorHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApplicationErrorHandlerDefinition : (Scope, ParametersHolder) -> ErrorHandler {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ErrorHandler {
        val app = scope.get<Application>()

        return ErrorHandler(app)
    }
}
