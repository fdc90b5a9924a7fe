package app.auth.usecase

import app.auth.model.Token
import app.auth.model.TokenSource
import app.auth.model.TotpInvalidError
import app.auth.model.TotpPassword
import app.push.token.DeviceIdStore
import app.push.token.InsertTokenCallable
import app.push.token.PushSubscriber
import app.push.token.TokenRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * Builds one-time passwords from stored tokens and keeps the stored set in step with push
 * subscriptions.
 */
internal class TokenManager(
        private val totpValidator: SecretFormatChecker,
        private val totpGenerator: TotpGenerator,
        private val dateInteractor: TimeCorrector,
        val pushRepository: PushSubscriber,
        val tokenRepository: TokenRepository,
        private val deviceInfoRepository: DeviceIdStore) {

    fun getTokenById(id: String): Maybe<TotpPassword> =
        tokenRepository.getToken(id)
            .map { generateToken(it.tokenId, it.tokenValue, it.tokenIssuer, it.tokenSource, it.tokenUserId, it.userLogin) }

    /**
     * An empty token list completes without subscribing anything; any failed subscribe or save
     * fails the whole Completable.
     */
    fun registerPushTokens(): Completable {
        val id = deviceInfoRepository.getDeviceId()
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
     * Rejects a secret outside the Base32 alphabet before touching storage, so a bad token never
     * removes an existing one.
     */
    fun saveToken(token: Token): Completable =
        if (totpValidator.isInvalidSecret(token.tokenValue)) {
            Completable.error(TotpInvalidError)
        } else {
            // Existing Internal tokens with the same issuer, user id and login are deleted before
            // the insert, leaving one entry per account.
            tokenRepository.findTokens(
                tokenSource = TokenSource.Internal,
                tokenIssuer = token.tokenIssuer,
                tokenUserId = token.tokenUserId,
                tokenUserLogin = token.userLogin
            ).flatMapCompletable(TokenIdsRemover(this))
                .andThen(Completable.fromCallable(InsertTokenCallable(tokenRepository, token)))
        }

    /**
     * Codes use the corrected clock, so they follow the time offset kept by the time corrector.
     */
    fun generateToken(tokenId: String, tokenValue: String, tokenIssuer: String, source: TokenSource, tokenUserId: String, tokenUserLogin: String): TotpPassword {
        val currentTime = dateInteractor.currentCorrectedTimeMillis()
        // Internal tokens are signed with HMAC-SHA1 and push tokens with HMAC-SHA256; a new
        // TokenSource needs a branch here.
        val signerAlgorithm = when (source) {
            TokenSource.Internal -> "HmacSHA1"
            TokenSource.Push -> "HmacSHA256"
        }
        // The pair holds the code first and the refresh moment second.
        val code = totpGenerator.codeValue(currentTime, tokenValue, signerAlgorithm)
        return TotpPassword(
            id = tokenId,
            value = code.first,
            issuer = tokenIssuer,
            source = source,
            tokenUserId = tokenUserId,
            tokenUserLogin = tokenUserLogin,
            refreshAt = code.second,
            refreshPeriod = totpGenerator.refreshPeriodMillis
        )
    }

    private object InternalTokenFilter : Predicate<Token> {
        override fun test(item: Token): Boolean {
            return item.tokenSource == TokenSource.Internal
        }
    }

    private object TokenListMapper : Function<List<Token>, Observable<Token>> {
        /**
         * The double-bang only asserts a non-null platform type; an empty list yields an empty
         * Observable.
         */
        override fun apply(source: List<Token>) = Observable.fromIterable(source)!!
    }
}
