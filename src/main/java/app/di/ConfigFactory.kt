/*
 * Koin definition function that returns the buffer of the ChunkEmitter held by provider, read on
 * each invocation rather than at construction.
 */
package app.di

import app.util.queue.ChunkEmitter
import app.util.queue.ChunkQueue
import app.util.queue.Holder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfigFactory(val provider: Holder<ChunkEmitter>) : Function2<Scope, ParametersHolder, ChunkQueue> {

    override fun invoke(ownerScope: Scope, params: ParametersHolder) = provider.value.buffer

}
