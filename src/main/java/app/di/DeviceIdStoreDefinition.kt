/*
 * Koin factory that creates a DeviceIdStore, filling its two constructor arguments with
 * dependencies resolved from the scope by type.
 */
package app.di

import app.push.token.DeviceIdStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeviceIdStoreDefinition : (Scope, ParametersHolder) -> DeviceIdStore {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DeviceIdStore {
        return DeviceIdStore(
                scope.get(),
                scope.get()
        )
    }
}
