/*
 * Sets the app up at process start. onCreate starts Firebase when no instance exists, activates
 * the metrics library, replaces the Timber trees and starts Koin with appModule. appModule
 * registers the app's singletons, three view model factories, a Room database and a PushModule,
 * and the singletons are built on first request. The flags in BuildState, read through the
 * companion, choose the debug log tree and the push environment.
 */
package ru.brirolor.connect

import android.app.Application
import androidx.room.Room
import app.api.ApiHeadersInterceptor
import app.crash.CrashlyticsTree
import app.di.AppPreferencesDefinition
import app.di.AppUpdateDefinition
import app.di.ApplicationErrorHandlerDefinition
import app.di.ApprovalPushHandlerFactory
import app.di.AuthUseCasesDefinition
import app.di.ChunkEmitterDefinition
import app.di.ConfigFactory
import app.di.DatabaseRepositoryDefinition
import app.di.DateCorrectionDefinition
import app.di.DeviceIdStoreDefinition
import app.di.EndpointProviderDefinition
import app.di.EnvironmentInfoProviderDefinition
import app.di.EnvironmentInfoSummaryDefinition
import app.di.GsonDefinition
import app.di.GsonHolderDefinition
import app.di.MessageDispatcherFactory
import app.di.NotificationHelperFactory
import app.di.NotificationsConstantsDefinition
import app.di.OkHttpClientDefinition
import app.di.PlaceholderHolderDefinition
import app.di.PlatformServicesDefinition
import app.di.ReportFactory
import app.di.RetrofitDefinition
import app.di.SecretFormatCheckerDefinition
import app.di.ServiceHolderDefinition
import app.di.ServiceInterceptorDefinition
import app.di.ServiceRepositoryDefinition
import app.di.TimeCorrectorDefinition
import app.di.TokenHolderDefinition
import app.di.TokenManagerDefinition
import app.di.TokenRegisterPresenterFactory
import app.di.TotpGeneratorDefinition
import app.di.UpdateViewModelFactory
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
        /**
         * With these values isDebug is true and isProduction false, so the debug tree is planted
         * and PushModule gets Environment.TEST.
         */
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
        // Activates the metrics library with the key kept in the string resources.
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build())

        // Removes any planted trees first, so a repeated onCreate does not log each line twice.
        Timber.uprootAll()
        // CrashlyticsTree is always planted; the debug tree only when isDebug is set.
        Timber.plant(CrashlyticsTree())
        if (isDebug) Timber.plant(Timber.DebugTree())

        // startKoin fails while a global Koin is running, so stopping it first lets onCreate start
        // a fresh container.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }

    /**
     * Built when App is constructed, before onCreate runs, so the lambda below runs once per App
     * instance.
     */
    private val appModule = module {
        // One Holder shared by the chunk emitter definition and the config factory, so both work
        // on the same ChunkEmitter.
        val navigation = Holder(ChunkEmitter())
        single(definition = ChunkEmitterDefinition(navigation))
        single(definition = ConfigFactory(navigation))
        single(definition = GsonHolderDefinition)
        single(definition = AppPreferencesDefinition)
        single(definition = AppUpdateDefinition)
        single(definition = NotificationHelperFactory)
        single(definition = ApplicationErrorHandlerDefinition)
        single(definition = DateCorrectionDefinition)
        single(definition = MessageDispatcherFactory)
        single { ResourceMessenger(get()) }
        single(definition = AuthUseCasesDefinition)
        single(definition = DeviceIdStoreDefinition)
        single(definition = DatabaseRepositoryDefinition)
        single(definition = EndpointProviderDefinition)
        single(definition = PlaceholderHolderDefinition)
        single(definition = TotpGeneratorDefinition)
        single(definition = GsonDefinition)
        single(definition = EnvironmentInfoSummaryDefinition)
        single(definition = EnvironmentInfoProviderDefinition)
        single(definition = OkHttpClientDefinition)
        single(definition = PlatformServicesDefinition)
        single(definition = TokenManagerDefinition)
        single(definition = TokenHolderDefinition)
        single(definition = RetrofitDefinition)
        single(definition = ServiceInterceptorDefinition)
        single(definition = ServiceRepositoryDefinition)
        single(definition = SecretFormatCheckerDefinition)
        // Registered as single, so NotificationsConstantsDefinition runs once and its instance is
        // shared.
        single(definition = NotificationsConstantsDefinition)
        single(definition = ApprovalPushHandlerFactory)
        single(definition = ServiceHolderDefinition)
        single(definition = TimeCorrectorDefinition)
        // viewModel definitions give each ViewModelStore owner its own instance, kept across
        // configuration changes.
        viewModel(definition = TokenRegisterPresenterFactory)
        viewModel(definition = ReportFactory)
        viewModel(definition = UpdateViewModelFactory)
        single {
            // Database file "database"; all of Database.migrations are registered, since Room
            // throws on open when an upgrade path is missing.
            Room.databaseBuilder(get(), Database::class.java, "database")
                .addMigrations(*Database.migrations.toTypedArray())
                .build()
        }
        single {
            // isProduction is false in this build, so this picks Environment.TEST.
            val environment = if (isProduction) Environment.PRODUCTION else Environment.TEST
            // SecurePreferences and ApiHeadersInterceptor are fetched from the container when
            // PushModule is first requested, so both must be resolvable by then.
            PushModule(PushConfig(PushConfig.PreferencesStorage(get<SecurePreferences>()), environment,
                NoOpDelegate(), listOf(get<ApiHeadersInterceptor>())))
        }
    }
}
