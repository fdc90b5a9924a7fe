package app.di

import app.auth.usecase.GsonHolder
import app.auth.usecase.TokenManager
import app.ui.error.ErrorHandler
import app.register.presenter.TokenRegisterPresenter
import app.snackbar.ResourceMessenger
import app.util.queue.ChunkEmitter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All five constructor dependencies come unqualified from the owner scope, in constructor order.
 * Definition parameters are ignored.
 */
val PresenterFactory2 = { ownerScope: Scope, definitionParams: ParametersHolder ->TokenRegisterPresenter(ownerScope.get(ChunkEmitter::class, null, null), ownerScope.get(ResourceMessenger::class, null, null), ownerScope.get(GsonHolder::class, null, null), ownerScope.get(TokenManager::class, null, null), ownerScope.get(ErrorHandler::class, null, null))}
