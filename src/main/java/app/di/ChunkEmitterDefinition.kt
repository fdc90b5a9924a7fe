/*
 * Generic Koin definition that returns whatever ChunkEmitter the given Holder exposes, ignoring
 * the scope and parameters.
 */
package app.di

import app.util.queue.ChunkEmitter
import app.util.queue.Holder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChunkEmitterDefinition<T : ChunkEmitter>(private val provider: Holder<T>) : (Scope, ParametersHolder) -> T {
    override fun invoke(scope: Scope, parameters: ParametersHolder): T {
        // It reads provider.value on each resolution rather than capturing it at construction.
        return provider.value
    }
}
