package app.core2;

import app.core3.GenreCatalog2;
import net.HttpRequest;
import net.HttpResponseData;
import net.InterceptorChain;
import net.RequestBuilder;
import net.RequestInterceptor;
import netchain.ChainImpl;

/**
 * Adds a bearer token header to every request before passing it down the chain.
 */
public final class AuthInterceptor implements RequestInterceptor {
    @Override
    public final HttpResponseData intercept(InterceptorChain chain) {
        ChainImpl realChain = (ChainImpl) chain;
        RequestBuilder requestBuilder = realChain.request.newBuilder();
        // The token is read on each request, so a changed token applies to the next call.
        requestBuilder.addHeader("Authorization", "Bearer " + ((String) GenreCatalog2.apiToken.getValue()));
        return realChain.proceed(new HttpRequest(requestBuilder));
    }
}
