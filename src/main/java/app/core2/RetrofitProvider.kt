package app.core2

import app.chat.ChatService
import app.core3.CertPins
import app.core3.GenreCatalog2
import app.core3.ViewUtils
import app.online.MainRepository
import app.online.MainService
import app.online.RemoteData
import app.text.StringFormatter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Dagger provider that builds the network clients and services, selected by [id].
 */
class RetrofitProvider(
    private val component: ServiceComponent,
    private val id: Int
) : ea.c_2 {
    override fun get(): Any = when (this.id) {
        0 -> {
            val serviceFactory = component.settingsProvider.get() as bc.P_2
            val service: ChatService = serviceFactory.b(ChatService::class.java)
            service
        }
        1 -> {
            val baseUrl = StringFormatter.concat("https://", GenreCatalog2.apiHost.value as String, "/")
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            val gsonBuilder = GsonBuilder()
            gsonBuilder.j = true
            val gson = gsonBuilder.a()
            val retrofitBuilder = a4.n_2(4)
            val converterFactory = cc.a_2(gson)
            (retrofitBuilder.c as ArrayList<Any>).add(converterFactory)
            val httpUrl = Cb.z_2()
            httpUrl.g(null, baseUrl)
            retrofitBuilder.j(httpUrl.a())
            val clientBuilder = Cb.G_2()
            val pinner = CertPins.pinSetLazy3.value as Cb.o_2
            if (!pinner.equals(clientBuilder.v)) {
                clientBuilder.C = null
            }
            clientBuilder.v = pinner
            val timeUnitM = TimeUnit.MINUTES
            clientBuilder.b(3L, timeUnitM)
            clientBuilder.c(3L, timeUnitM)
            val interceptor = RequestInterceptor()
            clientBuilder.c.add(interceptor)
            retrofitBuilder.a = Cb.H_2(clientBuilder)
            retrofitBuilder.k()
        }
        2 -> {
            val remoteData = component.prefsProvider.get() as RemoteData
            MainRepository(remoteData)
        }
        3 -> {
            val mainService = component.themeProvider.get() as MainService
            RemoteData(mainService)
        }
        4 -> {
            val serviceFactory = component.chatProvider.get() as bc.P_2
            val service: MainService = serviceFactory.b(MainService::class.java)
            service
        }
        5 -> {
            val baseUrl = ViewUtils.baseUrl("")
            val retrofitBuilder = a4.n_2(4)
            val gson = Gson()
            val converterFactory = cc.a_2(gson)
            (retrofitBuilder.c as ArrayList<Any>).add(converterFactory)
            val httpUrl = Cb.z_2()
            httpUrl.g(null, baseUrl)
            retrofitBuilder.j(httpUrl.a())
            retrofitBuilder.k()
        }
        else -> throw AssertionError(this.id)
    }
}
