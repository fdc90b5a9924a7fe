package app.auth.usecase

import app.api.model.ApiPushAuthorizationRequest
import app.auth.model.TotpPassword
import app.util.withRetry
import io.reactivex.functions.Function

class PatchRequestMapper<T, R>(
    private val useCases: AuthUseCases,
    private val deviceId: String,
    private val patchPushUrl: String,
) : Function<Any, Any> {
    /**
     * The input must be a TotpPassword, otherwise the cast throws ClassCastException; its value is
     * sent as the approval code.
     */
    override fun apply(t: Any): Any {
        val patchRequest = ApiPushAuthorizationRequest(
            deviceId = deviceId, confirmed = true, totpCode = (t as TotpPassword).value,
        )
        // The patch call is retried through withRetry before its result is handed on.
        return useCases.totpAuthRepository.serviceApi.confirmPushAuthorization(patchPushUrl, patchRequest).withRetry()
    }
}
