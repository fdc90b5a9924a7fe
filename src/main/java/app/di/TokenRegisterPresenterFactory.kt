/*
 * Koin definition lambda that builds a TokenRegisterPresenter from five dependencies resolved from
 * the scope, passed in constructor order: ChunkEmitter, ResourceMessenger, GsonHolder,
 * TokenManager, ErrorHandler. Definition parameters are ignored.
 */
package app.di

import app.auth.usecase.GsonHolder
import app.auth.usecase.TokenManager
import app.ui.error.ErrorHandler
import app.register.presenter.TokenRegisterPresenter
import app.snackbar.ResourceMessenger
import app.util.queue.ChunkEmitter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val TokenRegisterPresenterFactory = { ownerScope: Scope, definitionParams: ParametersHolder -> TokenRegisterPresenter(ownerScope.get<ChunkEmitter>(), ownerScope.get<ResourceMessenger>(), ownerScope.get<GsonHolder>(), ownerScope.get<TokenManager>(), ownerScope.get<ErrorHandler>())}
