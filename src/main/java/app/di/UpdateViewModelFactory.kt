/*
 * Koin definition lambda that builds an UpdateViewModel from the scope's ChunkEmitter and Updater;
 * definition parameters are ignored.
 */
package app.di

import app.ui.update.UpdateViewModel
import app.update.Updater
import app.util.queue.ChunkEmitter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UpdateViewModelFactory = { ownerScope: Scope, definitionParams: ParametersHolder -> UpdateViewModel(ownerScope.get<ChunkEmitter>(), ownerScope.get<Updater>())}
