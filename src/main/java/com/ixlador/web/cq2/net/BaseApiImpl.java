/*
 * Builds one Retrofit instance over one OkHttp client with 15 s connect and 30 s read and write
 * timeouts. The constructor first calls the overridable addInterceptor(), which by default
 * installs a logging interceptor, and only then builds the client. Interceptors must therefore be
 * added before construction finishes, through setInterceptor or addInterceptorToken called from an
 * override. Retrofit gets scalar and Gson converters and an RxJava2 call adapter.
 */
package com.ixlador.web.cq2.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import boby.com.common.utils.L;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One OkHttp client and one Retrofit per instance. Subclasses add their interceptors in
 * addInterceptor(), which runs once, before the client is built.
 */
public class BaseApiImpl implements BaseApi {
    /**
     * Field initializers run before the constructor body, so the builder already exists when
     * addInterceptor() is called.
     */
    private final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);
    /**
     * Built once in the constructor and never replaced, so getRetrofit returns the same instance
     * each time.
     */
    private final Retrofit retrofit;

    public BaseApiImpl(String baseUrl) {
        // An override of addInterceptor runs before the subclass's own fields are initialized, so
        // it must not read them.
        addInterceptor();
        // httpBuilder.build() captures the interceptors added so far. Interceptors added to the
        // builder after this line do not reach this client.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpBuilder.build())
                // String results get the raw body; everything else is parsed by Gson.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Logs each request's method, URL and status.
     */
    protected void addInterceptor() {
        // proceed() runs first so that the status code is known. If it throws, nothing is logged
        // and the exception passes to the caller.
        setInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                L.d(request.method() + " " + request.url() + " -> " + response.code());
                return response;
            }
        });
    }

    /**
     * Adds the TokenInterceptor singleton. It only takes effect when called before the client is
     * built, in practice from an addInterceptor override.
     */
    protected void addInterceptorToken() {
        setInterceptor(TokenInterceptor.getInstance());
    }

    @Override
    public OkHttpClient.Builder setInterceptor(Interceptor interceptor) {
        return httpBuilder.addInterceptor(interceptor);
    }

    @Override
    public Retrofit getRetrofit() {
        return retrofit;
    }
}
