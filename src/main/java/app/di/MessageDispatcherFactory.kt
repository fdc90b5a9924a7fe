/*
 * Koin definition lambda that creates a new MessageDispatcher; scope and parameters go unused.
 */
package app.di

import app.snackbar.MessageDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val MessageDispatcherFactory = { ownerScope: Scope, definitionParams: ParametersHolder -> MessageDispatcher()}
