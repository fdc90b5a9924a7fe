/*
 * Koin definition lambda that builds a NotificationHelper from the scope's Application and
 * ErrorHandler, ignoring definition parameters.
 */
package app.di

import android.app.Application
import app.notification.NotificationHelper
import app.ui.error.ErrorHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val NotificationHelperFactory = { ownerScope: Scope, definitionParams: ParametersHolder -> NotificationHelper(ownerScope.get<Application>(), ownerScope.get<ErrorHandler>())}
