/*
 * OkHttp interceptor that adds a bearer Authorization header to every outgoing request.
 */
package app.core2;

import app.chat.ChatModelKeysKt;
import app.core3.GenreCatalog2;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // The token is read again on each request. addHeader appends rather than replacing any
        // Authorization header already present.
        requestBuilder.addHeader("Authorization", "Bearer " + ChatModelKeysKt.getApiToken(GenreCatalog2.INSTANCE).getValue());
        return chain.proceed(requestBuilder.build());
    }
}
