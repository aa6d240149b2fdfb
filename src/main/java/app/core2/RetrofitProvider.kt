package app.core2

import app.chat.ChatService
import app.chat.apiHost
import app.core3.CertPins
import app.core3.GenreCatalog2
import app.core3.ViewUtils
import app.online.MainRepository
import app.online.MainService
import app.online.RemoteData
import app.text.StringFormatter
import com.at.components.options.Options
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Dagger provider that builds the network clients and services, selected by [id].
 */
class RetrofitProvider(
    private val component: ServiceComponent,
    private val id: Int
) : dagger.internal.Provider<Any> {
    override fun get(): Any = when (this.id) {
        0 -> {
            val serviceFactory = component.chatRetrofitProvider.get() as Retrofit
            val service: ChatService = serviceFactory.create(ChatService::class.java)
            service
        }
        1 -> {
            // The chat service's address setting, else the hidden host (one that reads blank is
            // a name that never resolves, so calls fail as they do offline).
            val baseUrl = Options.chatServiceUrl.ifEmpty { StringFormatter.concat("https://", GenreCatalog2.apiHost.value.ifEmpty { "host.invalid" }, "/") }
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            val gsonBuilder = GsonBuilder()
            gsonBuilder.setLenient()
            val gson = gsonBuilder.create()
            val retrofitBuilder = Retrofit.Builder()
            val converterFactory = GsonConverterFactory.create(gson)
            retrofitBuilder.addConverterFactory(converterFactory)
            retrofitBuilder.baseUrl(baseUrl)
            val clientBuilder = OkHttpClient.Builder()
            val pinner = CertPins.pinSetLazy3.value as CertificatePinner
            clientBuilder.certificatePinner(pinner)
            val timeUnitM = TimeUnit.MINUTES
            clientBuilder.connectTimeout(3L, timeUnitM)
            clientBuilder.readTimeout(3L, timeUnitM)
            val interceptor = AuthInterceptor()
            clientBuilder.addInterceptor(interceptor)
            retrofitBuilder.client(clientBuilder.build())
            retrofitBuilder.build()
        }
        2 -> {
            val remoteData = component.remoteDataProvider.get() as RemoteData
            MainRepository(remoteData)
        }
        3 -> {
            val mainService = component.mainServiceProvider.get() as MainService
            RemoteData(mainService)
        }
        4 -> {
            val serviceFactory = component.mainRetrofitProvider.get() as Retrofit
            val service: MainService = serviceFactory.create(MainService::class.java)
            service
        }
        5 -> {
            val baseUrl = ViewUtils.baseUrl("")
            val retrofitBuilder = Retrofit.Builder()
            val gson = Gson()
            val converterFactory = GsonConverterFactory.create(gson)
            retrofitBuilder.addConverterFactory(converterFactory)
            retrofitBuilder.baseUrl(baseUrl)
            retrofitBuilder.build()
        }
        else -> throw AssertionError(this.id)
    }
}
