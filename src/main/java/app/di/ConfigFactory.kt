package app.di

import app.util.queue.Holder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ConfigFactory(val provider: Holder) : Function2<Scope, DefinitionParameters, Any> {

    /**
     * Each call returns the instance already in the holder and constructs nothing new.
     */
    override fun invoke(ownerScope: Scope, params: DefinitionParameters) = provider.value.instance

}
