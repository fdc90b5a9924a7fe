/*
 * Wires the push feature from a PushConfig. On first access it builds a Retrofit PushApi for the
 * environment's base URL, on an OkHttp client with the configured interceptors, Gson conversion
 * and RxJava2 call types. It then hands that API, the credentials and two repositories to a single
 * PushInteractor. Both repositories share the same PushStorage from the config.
 */
package app.push

import app.push.api.PushApi
import app.push.interactor.PushInteractor
import app.push.repository.PushMessageRepository
import app.push.repository.PushRepository
import app.push.repository.PushTokenRepository
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PushModule(
    private val config: PushConfig
) {

    /**
     * Built once on first read and reused after that, so interceptors must already be in the
     * config's collection by then.
     */
    val pushInteractor: PushInteractor by lazy {

        val environment = config.environment
        val interceptors = config.interceptors

        val pushApi = Retrofit.Builder()
            .baseUrl(environment.baseUrl)
            .client(OkHttpClient.Builder()
                .apply {
                    // Sets three client timeouts: 30 seconds for reading, 20 seconds for
                    // connecting and writing.
                    readTimeout(30L, TimeUnit.SECONDS)
                    writeTimeout(20L, TimeUnit.SECONDS)
                    connectTimeout(20L, TimeUnit.SECONDS)
                    // Interceptors are added in the collection's iteration order, and OkHttp runs
                    // them in that order.
                    for (interceptor in interceptors) {
                        addInterceptor(interceptor)
                    }
                }
                .build()
            )
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(PushApi::class.java)

        PushInteractor(
            pushRepository = PushRepository(pushApi = pushApi),
            pushMessageRepository = PushMessageRepository(config.storage),
            pushTokenRepository = PushTokenRepository(config.storage),
            pushCredentials = config.credentials
        )
    }

}
