package ru.brirolor.connect

import android.app.Application
import androidx.room.Room
import app.api.ApiHeadersInterceptor
import app.crash.CrashlyticsTree
import app.di.ApiClientDefinition
import app.di.AppPreferencesDefinition
import app.di.AppUpdateDefinition
import app.di.ApplicationFactory
import app.di.ApplicationStorageDefinition
import app.di.CacheRepositoryDefinition
import app.di.ClientFactory
import app.di.ConfigFactory
import app.di.ControllerDefinition
import app.di.DataSourceDefinition
import app.di.DatabaseRepositoryDefinition
import app.di.EndpointProviderDefinition
import app.di.ErrorHandlerDefinition
import app.di.ExecutorDefinition
import app.di.GsonDefinition
import app.di.NetworkInfoDefinition
import app.di.NetworkInterceptorDefinition
import app.di.OkHttpClientDefinition
import app.di.PlatformServicesDefinition
import app.di.PresenterDefinition
import app.di.PresenterFactory2
import app.di.ProviderDefinition
import app.di.ReleaseNotesDefinition
import app.di.ReportFactory
import app.di.RetrofitDefinition
import app.di.ServiceInterceptorDefinition
import app.di.ServiceRepositoryDefinition
import app.di.StorageFactory
import app.di.StubDefinition
import app.di.SyncDefinition
import app.di.SyncServiceFactory
import app.di.UserRepositoryDefinition
import app.di.ViewModelFactoryDefinition
import app.di.modules.util.NoOpDelegate
import app.push.Environment
import app.push.PushConfig
import app.prefs.SecurePreferences
import app.push.PushModule
import app.snackbar.ResourceMessenger
import app.util.queue.ChunkEmitter
import app.util.queue.Holder
import com.google.firebase.FirebaseApp
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import ru.brirolor.connect.repository.Database
import timber.log.Timber

class App : Application() {

    /**
     * The build's kind; this build is a debug one.
     */
    object BuildState {
        val DEBUG = true
        val STAGING = false
        val PRODUCTION = false
    }

    companion object AppCompanion {
        val isDebug = BuildState.DEBUG
        val isDevelopment = BuildState.STAGING
        val isProduction = BuildState.PRODUCTION

        /**
         * The splash screen refuses emulators unless this is set.
         */
        val allowEmulators = false
    }

    override fun onCreate() {
        super.onCreate()
        // Content providers that would do this are not run everywhere, so it is done here.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build())

        Timber.uprootAll()
        Timber.plant(CrashlyticsTree())
        if (isDebug) Timber.plant(Timber.DebugTree())

        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }

    private val appModule = module {
        val navigation = Holder(ChunkEmitter())
        single(definition = ProviderDefinition(navigation))
        single(definition = ConfigFactory(navigation))
        single(definition = ApiClientDefinition)
        single(definition = AppPreferencesDefinition)
        single(definition = AppUpdateDefinition)
        single(definition = ApplicationFactory)
        single(definition = ApplicationStorageDefinition)
        single(definition = CacheRepositoryDefinition)
        single(definition = ClientFactory)
        single { ResourceMessenger(get()) }
        single(definition = ControllerDefinition)
        single(definition = DataSourceDefinition)
        single(definition = DatabaseRepositoryDefinition)
        single(definition = EndpointProviderDefinition)
        single(definition = ErrorHandlerDefinition)
        single(definition = ExecutorDefinition)
        single(definition = GsonDefinition)
        single(definition = NetworkInfoDefinition)
        single(definition = NetworkInterceptorDefinition)
        single(definition = OkHttpClientDefinition)
        single(definition = PlatformServicesDefinition)
        single(definition = PresenterDefinition)
        single(definition = ReleaseNotesDefinition)
        single(definition = RetrofitDefinition)
        single(definition = ServiceInterceptorDefinition)
        single(definition = ServiceRepositoryDefinition)
        single(definition = StubDefinition)
        single(definition = SyncDefinition)
        single(definition = SyncServiceFactory)
        single(definition = UserRepositoryDefinition)
        single(definition = ViewModelFactoryDefinition)
        viewModel(definition = PresenterFactory2)
        viewModel(definition = ReportFactory)
        viewModel(definition = StorageFactory)
        single {
            Room.databaseBuilder(get(), Database::class.java, "database")
                .addMigrations(*Database.migrations.toTypedArray())
                .build()
        }
        single {
            val environment = if (isProduction) Environment.PRODUCTION else Environment.TEST
            PushModule(PushConfig(PushConfig.PreferencesStorage(get<SecurePreferences>()), environment,
                NoOpDelegate(), listOf(get<ApiHeadersInterceptor>())))
        }
    }
}
