/*
 * Keeps the device's TOTP accounts: stored tokens leave tokenRepository and pass through
 * generateToken, which reads the corrected clock and picks the HMAC algorithm by source. Incoming
 * tokens, from server binding or push re-registration, end in saveToken. The helper Function
 * classes hold this manager and use its two public repositories or its methods.
 */
package app.auth.usecase

import app.auth.model.Token
import app.auth.model.TokenSource
import app.api.model.ApiDeviceBindingRequest
import app.auth.model.AbortError
import app.auth.model.BindingResult
import app.auth.model.TotpPassword
import app.passwords.ui.MappingFunction
import app.push.token.CreateTokenCallable
import app.push.token.DeviceIdStore
import app.push.token.InsertTokenCallable
import app.push.token.PushSubscriber
import app.push.token.TokenMapFunction
import app.push.token.TokenRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class TokenManager(
        private val totpValidator: SecretFormatChecker,
        private val totpGenerator: TotpGenerator,
        private val dateInteractor: TimeCorrector,
        val pushRepository: PushSubscriber,
        val tokenRepository: TokenRepository,
        private val deviceInfoRepository: DeviceIdStore) {

    /**
     * Empty when the repository's Maybe completes empty; otherwise the code is computed as the row
     * is emitted.
     */
    fun getTokenById(id: String): Maybe<TotpPassword> =
        tokenRepository.getToken(id)
            .map { generateToken(it.id, it.value, it.issuer, it.source, it.userId, it.userLogin) }

    /**
     * Every stored account with its current code, again after each change of the table.
     */
    fun observeTokens(): Observable<List<TotpPassword>> =
        tokenRepository.observeTokens().map(TokenListGenerator(this))

    /**
     * Binds this device at the company's server, subscribes the new account for pushes and
     * stores it.
     */
    internal fun bindDevice(binding: BindingResult.InternalBinding): Completable {
        // Read once and used both in the binding request and for the push subscription.
        val deviceId = deviceInfoRepository.getDeviceId()
        val deviceModel = deviceInfoRepository.envInfoProvider.getEnvironmentInfo().deviceModel
        // Server reply is mapped to a Token, subscribed for pushes, then saved; an error at any
        // step ends the Completable with it.
        return tokenRepository.serviceApi
            .bindDevice(binding.bindDeviceUrl, ApiDeviceBindingRequest(deviceId, deviceModel, binding.bindingToken))
            .map(MappingFunction(TokenMapFunction(tokenRepository.tokenMapper)))
            .flatMap(PushTokenRegistrar(this, deviceId))
            .flatMapCompletable(TokenSaver(this))
    }

    /**
     * Stores an account read from an otpauth code; a secret outside Base32 is refused.
     */
    fun saveTotpToken(value: String, issuer: String, userLogin: String): Completable =
        if (totpValidator.isInvalidSecret(value)) {
            Completable.error(AbortError)
        } else {
            // The callable runs only on subscription, so building this Completable writes nothing.
            Completable.fromCallable(CreateTokenCallable(tokenRepository, value, issuer, userLogin))
        }

    /**
     * Re-subscribes each stored Internal token for pushes and saves the returned token; External
     * tokens are dropped by the filter.
     */
    fun registerPushTokens(): Completable {
        val id = deviceInfoRepository.getDeviceId()
        // The stored list becomes one emission per token, so each is subscribed on its own.
        val observable = tokenRepository.getTokens()
            .flatMapObservable(TokenListMapper)
            .filter(InternalTokenFilter)

        // Each internal token is first subscribed for pushes, then the returned token is saved
        return observable
            .flatMapSingle { token ->
                pushRepository.subscribe(token, id)
            }
            .flatMapCompletable { token ->
                saveToken(token)
            }
    }

    /**
     * Replaces rather than duplicates: Internal rows with the same issuer, user id and login are
     * deleted first, even when the incoming token is External; a non-Base32 secret fails with
     * AbortError.
     */
    fun saveToken(token: Token): Completable =
        if (totpValidator.isInvalidSecret(token.value)) {
            Completable.error(AbortError)
        } else {
            // andThen makes the insert wait for the delete; if the delete fails, nothing is
            // inserted.
            tokenRepository.findTokens(
                source = TokenSource.Internal,
                issuer = token.issuer,
                userId = token.userId,
                userLogin = token.userLogin
            ).flatMapCompletable(TokenIdsRemover(this))
                .andThen(Completable.fromCallable(InsertTokenCallable(tokenRepository, token)))
        }

    /**
     * codeValue returns a pair whose first part is the code and second its expiry time; the period
     * comes from the generator.
     */
    fun generateToken(tokenId: String, tokenValue: String, tokenIssuer: String, source: TokenSource, tokenUserId: String, tokenUserLogin: String): TotpPassword {
        val currentTime = dateInteractor.currentCorrectedTimeMillis
        // The when is exhaustive over TokenSource, so a new source would not compile until it gets
        // an algorithm here.
        val signerAlgorithm = when (source) {
            TokenSource.Internal -> "HmacSHA1"
            TokenSource.External -> "HmacSHA256"
        }
        val code = totpGenerator.codeValue(currentTime, tokenValue, signerAlgorithm)
        return TotpPassword(
            id = tokenId,
            value = code.first,
            issuer = tokenIssuer,
            source = source,
            userId = tokenUserId,
            userLogin = tokenUserLogin,
            expirationTime = code.second,
            expirationPeriod = totpGenerator.refreshPeriodMillis
        )
    }

    private object InternalTokenFilter : Predicate<Token> {
        override fun test(item: Token): Boolean {
            return item.source == TokenSource.Internal
        }
    }

    /**
     * Emits the list's elements in order; an empty list completes with no items.
     */
    private object TokenListMapper : Function<List<Token>, Observable<Token>> {
        override fun apply(source: List<Token>) = Observable.fromIterable(source)!!
    }
}
