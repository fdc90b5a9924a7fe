/*
 * Koin definition lambda that builds a PasswordListViewModel. Each of its five dependencies is
 * resolved by class with no qualifier and no parameters, and the definition parameters are not
 * used.
 */
package app.di

import app.auth.usecase.TimeCorrector
import app.auth.usecase.TokenManager
import app.ui.error.ErrorHandler
import app.passwords.ui.PasswordListViewModel
import app.snackbar.ResourceMessenger
import app.util.queue.ChunkEmitter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ReportFactory = { ownerScope: Scope, definitionParams: ParametersHolder ->PasswordListViewModel(ownerScope.get(ChunkEmitter::class, null, null), ownerScope.get(ResourceMessenger::class, null, null), ownerScope.get(TimeCorrector::class, null, null), ownerScope.get(TokenManager::class, null, null), ownerScope.get(ErrorHandler::class, null, null))}
