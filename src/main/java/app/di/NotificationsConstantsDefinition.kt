/*
 * A Koin definition that ignores its scope and parameters and builds a new NotificationsConstants
 * on each call.
 */
package app.di

import app.notification.NotificationsConstants
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationsConstantsDefinition : (Scope, ParametersHolder) -> NotificationsConstants {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
            NotificationsConstants()
}
