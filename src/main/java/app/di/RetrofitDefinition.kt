/*
 * Koin factory that builds a Retrofit instance from the scope's Gson, OkHttpClient and
 * TotpUrlProvider and returns the ApiService implementation it generates. Bodies are converted
 * with Gson, and calls can be returned as RxJava 2 types.
 */
package app.di

import app.api.ApiService
import app.di.modules.util.TotpUrlProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RetrofitDefinition : (Scope, ParametersHolder) -> ApiService {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiService {
        val gson: Gson = scope.get()
        val okHttpClient: OkHttpClient = scope.get()
        val urlProvider: TotpUrlProvider = scope.get()

        // Retrofit rejects a base URL that does not end with a slash, so build throws in that
        // case.
        val loginRetrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(urlProvider.getBaseUrl())
                .build()
        return loginRetrofit.create(ApiService::class.java)
    }

}
