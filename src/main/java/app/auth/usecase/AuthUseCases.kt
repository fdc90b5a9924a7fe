/*
 * Groups three collaborators so use cases receive them together as one object.
 */
package app.auth.usecase

import app.push.token.DeviceIdStore
import app.push.token.ServiceHolder

class AuthUseCases(
    val totpInteractor: TokenManager,
    val totpAuthRepository: ServiceHolder,
    val deviceInfoRepository: DeviceIdStore,
)
