/*
 * Koin definition lambda that builds an ApprovalPushHandler from four dependencies resolved from
 * the owning scope; the definition parameters are ignored.
 */
package app.di

import app.notification.ApprovalPushHandler
import app.notification.NotificationHelper
import app.notification.NotificationsConstants
import app.push.token.TokenRepository
import app.push.PushModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ApprovalPushHandlerFactory = { ownerScope: Scope, definitionParams: ParametersHolder -> ApprovalPushHandler(ownerScope.get<PushModule>(), ownerScope.get<TokenRepository>(), ownerScope.get<NotificationHelper>(), ownerScope.get<NotificationsConstants>())}
