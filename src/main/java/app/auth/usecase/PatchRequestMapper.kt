/*
 * Maps each TotpPassword to a Completable that confirms a push authorization at a fixed URL for
 * this device. The call is wrapped with withRetry.
 */
package app.auth.usecase

import app.api.model.ApiPushAuthorizationRequest
import app.auth.model.TotpPassword
import app.util.withRetry
import io.reactivex.Completable
import io.reactivex.functions.Function

class PatchRequestMapper(
    private val useCases: AuthUseCases,
    private val deviceId: String,
    private val patchPushUrl: String,
) : Function<TotpPassword, Completable> {
    /**
     * The password's value is sent as the approval code.
     */
    override fun apply(t: TotpPassword): Completable {
        // In this class confirmed is always true; only the device id and the code vary between
        // requests.
        val patchRequest = ApiPushAuthorizationRequest(
            deviceId = deviceId, confirmed = true, totpCode = t.value,
        )
        // A Retrofit Rx call sends nothing until the returned Completable is subscribed.
        return useCases.totpAuthRepository.serviceApi.confirmPushAuthorization(patchPushUrl, patchRequest).withRetry()
    }
}
